/*
 * Maps menu events from the car shop screen onto navigation, key forwarding and the purchase or
 * choice of one of four car slots. Type 0 events for item 42 or 43 set game state 14 or 23 and
 * hide the screen. Type 4 events pass a key to the control with id 3 in the car menu or act on a
 * slot. A slot read as '0' is bought out of GameConfig.baseDelta when the balance covers its cost,
 * and a '1' slot is chosen for free. An unaffordable '0' slot raises the popup and refreshes the
 * screen. Each successful branch marks the slot '2' and calls Vehicle.setCarType with the slot's
 * index.
 */
package app.gamescreen;

import app.car.Vehicle;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.MenuEvent;
import menu.MenuListener;

final class StoreActionListener implements MenuListener {
   private final CarShopScreen screen;

   StoreActionListener(CarShopScreen screen) {
      this.screen = screen;
   }

   public final void onMenuEvent(MenuEvent event) {
      if(event.getType() == 0) {
         switch(event.getItem().getId()) {
         case 42:
            ZombieGameCanvas.getInstance().setGameState(14);
            this.screen.hide();
            return;
         case 43:
            ZombieGameCanvas.getInstance().setGameState(23);
            this.screen.hide();
         default:
            return;
         }
      } else if(event.getType() == 4) {
         switch(event.getItem().getId()) {
         case 16:
            InGameMenu menu;
            (menu = (InGameMenu)MenuBuilder.findControl(CarShopScreen.getCarMenu(this.screen), 3)).onKeyPressed(2, 2);
            return;
         case 18:
            InGameMenu otherMenu;
            (otherMenu = (InGameMenu)MenuBuilder.findControl(CarShopScreen.getCarMenu(this.screen), 3)).onKeyPressed(5, 5);
            return;
         case 19:
            // 49 is the character '1'. Slot 0 has no purchase branch, so in any other state the
            // event does nothing.
            if(CarShopScreen.carAt(0) == 49) {
               this.screen.updateCarSlot(0, '2');
               Vehicle.setCarType(0);
               return;
            }
            break;
         case 54:
            // 48 is the character '0'. The cost of 1000 comes off baseDelta before the balance is
            // written under xpKey as decimal text, so a balance of 2500 is stored as "1500". The
            // screen's animating flag is set only on a purchase.
            if(CarShopScreen.carAt(1) == 48 && GameConfig.baseDelta >= 1000) {
               this.screen.updateCarSlot(1, '2');
               Vehicle.setCarType(1);
               this.screen.animating = true;
               GameConfig.baseDelta -= 1000;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               return;
            }

            if(CarShopScreen.carAt(1) == 49) {
               this.screen.updateCarSlot(1, '2');
               Vehicle.setCarType(1);
               return;
            }

            // Reached only with a '0' slot the balance can't cover, since every affordable case
            // returned above. The popup flag is set before refresh so that it shows.
            if(CarShopScreen.carAt(1) == 48 && GameConfig.baseDelta < 1000) {
               CarShopScreen.setPopupShown(this.screen, true);
               this.screen.refresh();
               return;
            }
            break;
         case 66:
            // Slot 2 repeats the pattern at a cost of 2000, and slot 3 below costs 3000.
            if(CarShopScreen.carAt(2) == 48 && GameConfig.baseDelta >= 2000) {
               this.screen.updateCarSlot(2, '2');
               Vehicle.setCarType(2);
               this.screen.animating = true;
               GameConfig.baseDelta -= 2000;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               return;
            }

            if(CarShopScreen.carAt(2) == 49) {
               this.screen.updateCarSlot(2, '2');
               Vehicle.setCarType(2);
               return;
            }

            if(CarShopScreen.carAt(2) == 48 && GameConfig.baseDelta < 2000) {
               CarShopScreen.setPopupShown(this.screen, true);
               this.screen.refresh();
               return;
            }
            break;
         case 78:
            if(CarShopScreen.carAt(3) == 48 && GameConfig.baseDelta >= 3000) {
               this.screen.updateCarSlot(3, '2');
               Vehicle.setCarType(3);
               this.screen.animating = true;
               GameConfig.baseDelta -= 3000;
               Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
               return;
            }

            if(CarShopScreen.carAt(3) == 49) {
               this.screen.updateCarSlot(3, '2');
               Vehicle.setCarType(3);
               return;
            }

            if(CarShopScreen.carAt(3) == 48 && GameConfig.baseDelta < 3000) {
               CarShopScreen.setPopupShown(this.screen, true);
               this.screen.refresh();
            }
         }
      }

   }
}
