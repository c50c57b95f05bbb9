/*
 * Handles selection events (type 0) from the lose menu. Item 2 resets the canvas step counter and
 * switches to game state 21. Item 3 switches to state 14. Either way the lose menu is unloaded
 * afterwards.
 */
package app.gamescreen;

import com.garlevel.zombieroadrash.ZombieGameCanvas;
import menu.MenuEvent;
import menu.MenuListener;

final class LoseMenuListener  implements MenuListener{
	
	
	private final LoseMenu menu;

    LoseMenuListener(LoseMenu menu) {
        this.menu= menu;
    }

    public final void onMenuEvent(MenuEvent event) {
        if (event.getType() == 0) {
            switch (event.getItem().getId()) {
                case 2:
                	ZombieGameCanvas.getInstance().stepCounter = 0;
                	ZombieGameCanvas.getInstance().setGameState(21);
	    				menu.unload();
                    break;
                case 3:
                	ZombieGameCanvas.getInstance().setGameState(14);
                	
		    				menu.unload();
		    				break;
               
            }
        }
    }
}
