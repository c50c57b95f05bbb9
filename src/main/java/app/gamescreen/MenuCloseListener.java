/*
 * Handles a type 0 event for item 4 by clearing the gun shop screen's popup flag and calling
 * show(), so the screen redraws without it.
 */
package app.gamescreen;

import menu.MenuEvent;
import menu.MenuListener;

final class MenuCloseListener implements MenuListener {
   private final GunShopScreen screen;

   MenuCloseListener(GunShopScreen screen) {
      this.screen = screen;
   }

   public final void onMenuEvent(MenuEvent event) {
      if(event.getType() == 0 && event.getItem().getId() == 4) {
         GunShopScreen.setPopupShown(this.screen, false);
         this.screen.show();
      }

   }
}
