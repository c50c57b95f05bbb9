/*
 * Turns menu events from the gun shop screen into navigation, key forwarding and gun-slot
 * purchases or choices. Type 0 events for item 42 or 43 set a new game state and unload the
 * screen's menus. Type 4 events either pass a key code to the control with id 3 in the screen's
 * menu or act on one of four gun slots. A slot read as '0' is paid for out of GameConfig.baseDelta
 * when the balance covers its cost, and a slot read as '1' is chosen without charge. A '0' slot
 * the balance can't cover raises the screen's popup instead.
 */
package app.gamescreen;

import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.MenuEvent;
import menu.MenuListener;

final class ItemPurchaseListener implements MenuListener {
   private final GunShopScreen screen;

   ItemPurchaseListener(GunShopScreen screen) {
      this.screen = screen;
   }

   public final void onMenuEvent(MenuEvent event) {
      if(event.getType() == 0) {
         switch(event.getItem().getId()) {
         case 42:
            ZombieGameCanvas.getInstance().setGameState(22);
            this.screen.unloadMenus();
            return;
         case 43:
            ZombieGameCanvas.getInstance().setGameState(15);
            this.screen.unloadMenus();
         default:
            return;
         }
      } else if(event.getType() == 4) {
         switch(event.getItem().getId()) {
         case 16:
            InGameMenu menu;
            (menu = (InGameMenu)MenuBuilder.findControl(GunShopScreen.getMenu(this.screen), 3)).onKeyPressed(2, 2);
            return;
         case 18:
            InGameMenu otherMenu;
            (otherMenu = (InGameMenu)MenuBuilder.findControl(GunShopScreen.getMenu(this.screen), 3)).onKeyPressed(5, 5);
            return;
         case 19:
            // 49 is the character '1'. Slot 0 has no purchase branch, so in any other state the
            // event does nothing.
            if(GunShopScreen.gunAt(0) == 49) {
               this.screen.updateGun(0, '2');
               GameConfig.selectedIndex = 0;
               return;
            }
            break;
         case 54:
            // 48 is the character '0'. The cost of 400 comes off baseDelta before the balance is
            // written under ZombieGameCanvas.xpKey as decimal text, so a balance of 1000 is stored
            // as "600". The screen's active flag is set only on a purchase.
            if(GunShopScreen.gunAt(1) == 48 && GameConfig.baseDelta >= 400) {
               this.screen.updateGun(1, '2');
               GameConfig.selectedIndex = 1;
               this.screen.active = true;
               GameConfig.baseDelta -= 400;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               return;
            }

            if(GunShopScreen.gunAt(1) == 49) {
               this.screen.updateGun(1, '2');
               GameConfig.selectedIndex = 1;
               return;
            }

            // Reached only with a '0' slot the balance can't cover, since every affordable case
            // returned above. The popup flag is set before show() so that the redraw includes it.
            if(GunShopScreen.gunAt(1) == 48 && GameConfig.baseDelta < 400) {
               GunShopScreen.setPopupShown(this.screen, true);
               this.screen.show();
               return;
            }
            break;
         case 66:
            // Slot 2 repeats the pattern at 1500, debiting and saving before it marks the slot.
            // Slot 3 below costs 2000.
            if(GunShopScreen.gunAt(2) == 48 && GameConfig.baseDelta >= 1500) {
               GameConfig.baseDelta -= 1500;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               this.screen.active = true;
               this.screen.updateGun(2, '2');
               GameConfig.selectedIndex = 2;
               return;
            }

            if(GunShopScreen.gunAt(2) == 49) {
               this.screen.updateGun(2, '2');
               GameConfig.selectedIndex = 2;
               return;
            }

            if(GunShopScreen.gunAt(2) == 48 && GameConfig.baseDelta < 1500) {
               GunShopScreen.setPopupShown(this.screen, true);
               this.screen.show();
               return;
            }
            break;
         case 78:
            if(GunShopScreen.gunAt(3) == 48 && GameConfig.baseDelta >= 2000) {
               GameConfig.baseDelta -= 2000;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               this.screen.active = true;
               this.screen.updateGun(3, '2');
               GameConfig.selectedIndex = 3;
               return;
            }

            if(GunShopScreen.gunAt(3) == 49) {
               this.screen.updateGun(3, '2');
               GameConfig.selectedIndex = 3;
               return;
            }

            if(GunShopScreen.gunAt(3) == 48 && GameConfig.baseDelta < 2000) {
               GunShopScreen.setPopupShown(this.screen, true);
               this.screen.show();
            }
         }
      }

   }
}
