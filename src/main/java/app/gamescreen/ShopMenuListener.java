/*
 * Handles selection events (type 0) from a WinMenu's menu by item id. Items 3 and 4 switch the
 * canvas to states 14 and 21, the latter after resetting stepCounter. Item 5 stops music, may
 * advance GameConfig.scrollOffset, then picks state 22 or 15. Each handled item then calls
 * controller.unload; other ids and event types are ignored.
 */
package app.gamescreen;

import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import menu.MenuEvent;
import menu.MenuListener;
import sound.MusicManager;

final class ShopMenuListener implements MenuListener {
	
	private final WinMenu controller;

	ShopMenuListener(WinMenu controller) {
		this.controller = controller;
	}

	public final void onMenuEvent(MenuEvent event) {
		if(event.getType() == 0) {
			switch (event.getItem().getId()) {
				case 3: {
					ZombieGameCanvas.getInstance().setGameState(14);
					this.controller.unload();
					break;
				}
					
				case 4: {
					ZombieGameCanvas.getInstance().stepCounter = 0;
					ZombieGameCanvas.getInstance().setGameState(21);
					this.controller.unload();
					break;
				}
					
				case 5: {
					MusicManager.getInstance().stop();
					// scrollOffset advances only from state 9 and while the next index stays below
					// PageSelector.unlockedCount. With 3 unlocked, offset 1 becomes 2, but 2
					// stays.
					if(ZombieGameCanvas.getInstance().getGameState() == 9 && GameConfig.scrollOffset + 1 < PageSelector.unlockedCount) {
						GameConfig.scrollOffset++;
					}
					if(GameConfig.baseDelta >= 400) {
						GameScreen.getInstance().unload();
						ZombieGameCanvas.getInstance().setGameState(22);
					}else {
						ZombieGameCanvas.getInstance().setGameState(15);
					}
				
					ZombieGameCanvas.getInstance().stepCounter = 0;
					this.controller.unload();
					break;
				}
					
			}
		}
		
	}
}
