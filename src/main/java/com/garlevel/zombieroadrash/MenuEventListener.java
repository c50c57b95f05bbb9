package com.garlevel.zombieroadrash;

import app.core.MenuEvent;
import app.core.MenuListener;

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
            switch (menuEvent.getSource().getCommand()) {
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
