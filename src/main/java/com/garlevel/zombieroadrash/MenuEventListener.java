package com.garlevel.zombieroadrash;

import menu.MenuEvent;
import menu.MenuListener;

/**
 * Forwards menu commands 2 and 3 to the tutorial screen.
 */
final class MenuEventListener implements MenuListener {

    /**
     * Called when a menu event is raised
     * @param menuEvent The event containing the source that raised it
     */
    public final void onMenuEvent(MenuEvent menuEvent) {
        // Only type-0 events are acted on: command 2 hides the tutorial, command 3 shows it, and
        // every other command is ignored.
        if (menuEvent.getType() == 0) {
            switch (menuEvent.getItem().getId()) {
                case 2:
                    TutorialScreen.hide();
                    break;
                case 3:
                    TutorialScreen.show();
                    break;
            }
        }
    }
}
