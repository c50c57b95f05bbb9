package app.gamescreen;

import menu.MenuEvent;
import menu.MenuListener;

/**
 * Handles popup events for CarShopScreen.
 */
final class WinMenuListener implements MenuListener {

    /** The menu we are handling option changes for */
    private final CarShopScreen menu;

    WinMenuListener(CarShopScreen menu) {
        super();
        this.menu = menu;
    }

    public final void onMenuEvent(MenuEvent event) {
        // Only type 0 events are handled, and only id 4 acts.
        if (event.getType() == 0) {
            switch (event.getItem().getId()) {
            case 4:
            	// Close the popup and refresh the screen
            	CarShopScreen.setPopupShown(menu, false);
                menu.refresh();
            	break;
            default:
                break;
            }
        }
    }

}
