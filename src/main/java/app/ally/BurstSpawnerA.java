/*
 * Fires volleys of TrackedSprite shots from two points, each a quarter of the scroller width
 * either side of the player, fanned around a target x shifted by the steering cosine. trigger()
 * starts a volley only when no shot is alive and the cooldown has passed, and fires one wave at
 * once. update() then moves the shots, drops those flagged as hit, counts the cooldown up and
 * fires the remaining waves every third tick. All state except tick is static, so every instance
 * shares one shot list and one cooldown.
 */
package app.ally;

import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import app.car.CarController;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BurstSpawnerA implements Spawner {
   private static int spawnCount;
   private static Vector items;
   private static int cooldown;
   private static int shotHealth;
   private static int burstsLeft;
   /**
    * Follow-up waves per volley: with maxCount 2, a trigger yields three waves in all.
    */
   private static int maxCount;
   private int tick;

   static {
      // Starting at the limit lets the first update push cooldown past it, so trigger can fire
      // after one update.
      cooldown = GameConfig.rifleCooldown;
   }

   /**
    * Each construction overwrites these statics and replaces the shared shot list. The second
    * argument is ignored.
    */
   public BurstSpawnerA(int count, int unused) {
	   maxCount = count;
	   spawnCount = 1;
      items = new Vector();
      shotHealth = GameConfig.scaleForHeight(20);
   }

   public final void reset() {
      items.removeAllElements();
      burstsLeft = 0;
      this.tick = 0;
      cooldown = GameConfig.rifleCooldown;
   }

   public final void render(Graphics g) {
      for(int idx = items.size() - 1; idx >= 0; --idx) {
         ((TrackedSprite)items.elementAt(idx)).render(g);
      }

  }

   public final void update() {
      for(int idx = 0; idx < items.size(); ++idx) {
         ((TrackedSprite)items.elementAt(idx)).update();
         // Stepping idx back after a removal revisits the slot the next shot shifted into, so no
         // shot is skipped.
         if (((TrackedSprite)items.elementAt(idx)).isHit()) {
            items.removeElementAt(idx);
            --idx;
         }
      }

      ++cooldown;
      if (burstsLeft > 0) {
         // Only reset() clears tick, so the first follow-up wave after a trigger can come fewer
         // than three ticks later.
         ++this.tick;
         if (this.tick % 3 == 0) {
            --burstsLeft;
            spawnWave(spawnCount);
         }
      }
   }

   public final void trigger() {
	   // cooldown must exceed the limit, not just equal it. With a limit of 30, the next volley
	   // needs 31 updates after the last one.
	   if (items.isEmpty() && cooldown > GameConfig.rifleCooldown) {
		   cooldown = 0;
		   burstsLeft = maxCount;

		   spawnWave(spawnCount);
	   }
   }
   
   private static void spawnWave(int amount) {
      // Fan spacing is half the screen width split by the path count, e.g. (240 >> 1) / 1 = 120.
      // It doubles for each further pair.
      int step = (GameConfig.screenWidth >> 1) / amount;
      int leftStart = GameScreen.getInstance().getScroller().getPlayerCenterX() - (GameScreen.getInstance().getScroller().getWidth() >> 2);
      int rightStart = GameScreen.getInstance().getScroller().getPlayerCenterX() + (GameScreen.getInstance().getScroller().getWidth() >> 2);
      LinePath[] trackLeft = new LinePath[amount];
      LinePath[] trackRight = new LinePath[amount];
 
      for(int h = 0; h < amount; ++h) {
         trackLeft[h] = new LinePath();
         trackRight[h] = new LinePath();
      }

      // steering offset in 14-bit fixed point
      int leftTarget = leftStart + (Util.cos(CarController.getSteerAngle()) * leftStart >> 14);
      int rightTarget = rightStart + (Util.cos(CarController.getSteerAngle()) * rightStart >> 14);
      // Path 0 of each side heads straight for its target. With leftStart 60 and a cosine of 8192
      // (half of 1 << 14), the target is 60 + 30 = 90.
      trackLeft[0].init(leftStart, GameScreen.getInstance().getScroller().getY(), leftTarget, -1);
      trackRight[0].init(rightStart, GameScreen.getInstance().getScroller().getY(), rightTarget, -1);

      // Further paths come in pairs at target + step and target - step, so amount must be odd for
      // h + 1 to stay in range. With amount 1, only path 0 exists.
      for(int h = 1; h < amount; h += 2) {
         trackLeft[h].init(leftStart, GameScreen.getInstance().getScroller().getY(), leftTarget + step, -1);
         trackLeft[h + 1].init(leftStart, GameScreen.getInstance().getScroller().getY(), leftTarget - step, -1);
         trackRight[h].init(rightStart, GameScreen.getInstance().getScroller().getY(), rightTarget + step, -1);
         trackRight[h + 1].init(rightStart, GameScreen.getInstance().getScroller().getY(), rightTarget - step, -1);
         step += step;
      }

      addShots(leftStart, GameScreen.getInstance().getScroller().getY(), trackLeft);
      addShots(rightStart, GameScreen.getInstance().getScroller().getY(), trackRight);
   }

   /**
    * shotHealth goes in as the speed argument, so it sets how far each shot's path advances per
    * update. The 100 fills the ignored parameter.
    */
   private static void addShots(int startX, int startY, LinePath[] tracks) {
      for(int i = tracks.length - 1; i >= 0; --i) {
         items.addElement(new TrackedSprite(startX, startY, 100, shotHealth, tracks[i]));
      }

   }

   /**
    * Counts updates since the last volley. Set against getCooldownLimit(), it shows how far the
    * recharge has come.
    */
   public final int getCooldown() {
	   return cooldown;
  }
   
   public final int getCooldownLimit() {
	   return GameConfig.rifleCooldown;
  }
}
