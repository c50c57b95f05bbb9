/*
 * Routes main menu events to game actions by event type and item id. A type 0 event for item 4
 * switches to game state 22. Type 4 events for items 6, 7 and 8 switch to state 10, toggle music,
 * or show the tutorial screen. All other ids and types are ignored.
 */
package app.gamescreen;

import com.garlevel.zombieroadrash.ZombieGameCanvas;
import menu.MenuBuilder;
import menu.MenuEvent;
import menu.MenuListener;
import controls.MenuItem;
import sound.MusicManager;

final class MainMenuListener implements MenuListener {

    /** The menu we are handling option changes for */
    private final MainMenu menu;

    MainMenuListener(MainMenu menu) {
        super();
        this.menu = menu;
    }

    public final void onMenuEvent(MenuEvent event) {
    	if (event.getType() == 0) {
    		switch (event.getItem().getId()) {
            case 4:        
            	ZombieGameCanvas.getInstance().setGameState(22);
                break;
            default:
            	// No command
                break;
    		}
    	} else if ( event.getType() == 4) {
    		switch (event.getItem().getId()) {
            case 6:            
            	 ZombieGameCanvas.getInstance().setGameState(10);
                break;
            // The check mark is set from the music state read after the toggle, so item 7 ends up
            // checked exactly when music is now off.
            case 7:
                // Toggle music and update the check state
                MusicManager.getInstance().toggle();
                ((MenuItem)MenuBuilder.findControl(menu.menu, 7)).setChecked(!MusicManager.getInstance().isOn());
                break;
            case 8:
                ZombieGameCanvas.showTutorialScreen();
                break;
            default:
            	// No command
                break;
    		}
    	}

    }

}
