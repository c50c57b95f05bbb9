/*
 * Fires a two-stage volley. trigger() launches one shot per side, from a quarter of the scroller
 * width either side of the player, and keeps each of those paths as a head. On the next update() a
 * fan of three shots per side starts from where the heads have got to. The heads are the live
 * paths of the first shots, so advancing them moves those shots as well. Shots, cooldown, heads
 * and counters are static and shared by all instances. update() also drops hit shots and counts
 * the cooldown up.
 */
package app.ally;

import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import app.car.CarController;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BurstSpawnerB implements Spawner {
   private static int spawnCount;
   private static Vector items;
   private static int cooldown;
   private static int shotHealth;
   /**
    * Path of the first left shot. trigger() sets it before any follow-up wave reads it, and
    * rightHead mirrors it on the right.
    */
   private static LinePath leftHead;
   private static LinePath rightHead;
   private static int burstsLeft;
   private static int maxCount;
   private int tick;

   static {
	   cooldown = GameConfig.shotgunCooldown;
   }

   /**
    * maxCount is fixed at 1 whatever count is passed, so each trigger gets exactly one follow-up
    * wave.
    */
   public BurstSpawnerB(int count, int unused) {
	   maxCount = 1;
	   spawnCount = 1;
      items = new Vector();
      shotHealth = GameConfig.scaleForHeight(25);
   }

   public final void reset() {
      items.removeAllElements();
      burstsLeft = 0;
      this.tick = 0;
      cooldown = GameConfig.shotgunCooldown;
   }

   public final void render(Graphics g) {
      for(int idx = items.size() - 1; idx >= 0; --idx) {
         ((TrackedSprite)items.elementAt(idx)).render(g);
      }

  }

   public final void update() {
      for(int idx = 0; idx < items.size(); ++idx) {
         ((TrackedSprite)items.elementAt(idx)).update();
         if (((TrackedSprite)items.elementAt(idx)).isHit()) {
            // Removing a shot and then stepping idx back keeps the shot that slides into this slot
            // from being skipped.
            items.removeElementAt(idx);
            --idx;
         }
      }

      ++cooldown;
      if (burstsLeft > 0) {
         ++this.tick;
         // This test always holds, so the follow-up wave fires on the first update after trigger.
         if (0 == 0) {
            --burstsLeft;
            int extraCount = spawnCount + 2;
            // Spacing over three paths: with screenWidth 240, (120 - 30) / 3 = 30 either side of
            // the target.
            int step = ((GameConfig.screenWidth >> 1) - (GameConfig.screenWidth >> 3)) / extraCount;
            int leftStart = leftHead.getX();
            int rightStart = rightHead.getX();
            LinePath[] trackLeft = new LinePath[extraCount];
            LinePath[] trackRight = new LinePath[extraCount];

            for(int h = 0; h < extraCount; ++h) {
               trackLeft[h] = new LinePath();
               trackRight[h] = new LinePath();
            }

            // Targets use the same steering-cosine offset as trigger(), but taken from the heads'
            // current x.
            int leftTarget = leftStart + (Util.cos(CarController.getSteerAngle()) * leftStart >> 14);
            int rightTarget = rightStart + (Util.cos(CarController.getSteerAngle()) * rightStart >> 14);
            
            // Path 0 starts at the heads' y before the advance below, while the side paths start
            // after it.
            trackLeft[0].init(leftStart, leftHead.getY(), leftTarget, -1);
            trackRight[0].init(rightStart, rightHead.getY(), rightTarget, -1);
            
            for(int h = 1; h < extraCount; h += 2) {
               // Advancing the heads by 25 also moves the first-wave shots riding on them. The
               // loop body runs once, because extraCount is 3.
               leftHead.advance(25);
               rightHead.advance(25);
               // Side paths get a start-y jitter from Util.random(-10, 10) and a target-x jitter
               // from Util.random(-5, 5), so the fan is uneven.
               trackLeft[h].init(leftStart, leftHead.getY() + Util.random(-10, 10), leftTarget + step + Util.random(-5, 5), -1);
               trackLeft[h + 1].init(leftStart, leftHead.getY() + Util.random(-10, 10), leftTarget - step + Util.random(-5, 5), -1);
               trackRight[h].init(rightStart, rightHead.getY() + Util.random(-10, 10), rightTarget + step + Util.random(-5, 5), -1);
               trackRight[h + 1]
                     .init(rightStart, rightHead.getY() + Util.random(-10, 10), rightTarget - step + Util.random(-5, 5), -1);
               step += step;
            }

            // The new shots are placed at the advanced head position until their first update
            // reads their own paths.
            addShots(leftStart, leftHead.getY(), trackLeft);
            addShots(rightStart, rightHead.getY(), trackRight);
         }
      }

   }

   public final void trigger() {
	   // Fires only when no shot is alive and cooldown is strictly above shotgunCooldown.
	   if (!(items.isEmpty() && cooldown > GameConfig.shotgunCooldown)) {
		   return;
	   }

	   cooldown = 0;
	   burstsLeft = maxCount;

	   // spawnCount is 1, so the pair loop below never runs and each side gets a single path,
	   // which becomes its head.
	   int count = spawnCount;
	   int step = (GameConfig.screenWidth >> 1) / count;
	   int leftStart = GameScreen.getInstance().getScroller().getPlayerCenterX() - (GameScreen.getInstance().getScroller().getWidth() >> 2);
	   int rightStart = GameScreen.getInstance().getScroller().getPlayerCenterX() + (GameScreen.getInstance().getScroller().getWidth() >> 2);
	   LinePath[] trackLeft = new LinePath[count];
	   LinePath[] trackRight = new LinePath[count];

	   for(int h = 0; h < count; ++h) {
	      trackLeft[h] = new LinePath();
	      trackRight[h] = new LinePath();
	   }

	   int leftTarget = leftStart + (Util.cos(CarController.getSteerAngle()) * leftStart >> 14);
	   int rightTarget = rightStart + (Util.cos(CarController.getSteerAngle()) * rightStart >> 14);
	   
	   trackLeft[0].init(leftStart, GameScreen.getInstance().getScroller().getY(), leftTarget, -1);
	   trackRight[0].init(rightStart, GameScreen.getInstance().getScroller().getY(), rightTarget, -1);

	   // the first paths lead the follow-up waves fired from update()
	   leftHead = trackLeft[0];
	   rightHead = trackRight[0];

	   for(int h = 1; h < count; h += 2) {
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
    * shotHealth is passed as the speed argument, so it sets each shot's per-update path advance.
    */
   private static void addShots(int startX, int startY, LinePath[] tracks) {
      for(int i = tracks.length - 1; i >= 0; --i) {
         items.addElement(new TrackedSprite(startX, startY, 100, shotHealth, tracks[i]));
      }

   }
   
   public final int getCooldown() {
	   return cooldown;
  }
   
   public final int getCooldownLimit() {
	   return GameConfig.shotgunCooldown;
  }
}
