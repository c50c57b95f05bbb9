/*
 * A projectile that follows a LinePath and speeds up after its first eight updates. It clears what
 * it touches: obstacles other than vehicles lose all their hit points, and active trigger objects
 * are removed from the object list, with a rising animation spawned at their centre. It flies on
 * through whatever it hits and flags itself only once it leaves the screen at the top or the
 * sides. isHit() reports that flag to the holder.
 */
package app.ally;

import anim.EffectLoader;
import anim.AnimSprite;
import anim.SpriteInfo;

import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.RisingAnimation;

import manager.ObjectManager;
import app.core.Actor;
import app.core.GameObject;
import app.core.TriggerObject;
import app.zombie.road.Obstacle;
import app.zombie.road.Vehicle;

import javax.microedition.lcdui.Graphics;

public final class PathSprite {
   private AnimSprite sprite;
   private int hitWidth;
   private int hitHeight;
   private int posX;
   private int posY;
   private LinePath path;
   /**
    * Full per-update advance. An eighth of it is used during the slow start.
    */
   private final int maxSteps;
   private int ticks;
   private boolean hit = false;
   private int angle;

   public PathSprite(int startX, int startY, int unused, int speed, LinePath track, int direction) {
	  // Rotation later passed to paintTransformed: direction 90 gives 360, and 0 gives 450.
	  angle = 360 - (direction - 90);
      this.maxSteps = speed;
      this.path = track;
      this.posX = startX;
      this.posY = startY;

      // A load failure is only printed, which leaves sprite and the hit size unset.
      try {
         this.sprite = GameScreen.getPowersEffect().loadSprite(0);
         this.sprite.reset();
         SpriteInfo info = EffectLoader.findById(GameScreen.getPowersEffect(), 1687);
         this.hitWidth = info.getWidth();
         this.hitHeight = info.getHeight();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void render(Graphics g) {
      this.sprite.paintTransformed(g, this.posX, this.posY, false, angle, 0, 0, 0);
   }

   public final void update() {
      ++this.ticks;
      // moves slowly for the first ticks, then at full speed
      if (this.ticks > 8) {
         this.path.advance(this.maxSteps);
      } else {
         // ticks is incremented first, so ticks 1 to 8 advance by speed >> 3. For example, speed
         // 40 moves 5 per update, then 40.
         this.path.advance(this.maxSteps >> 3);
      }

      this.posX = this.path.getX();
      this.posY = this.path.getY();
      // The bottom edge is not checked, so only the top and the sides end the flight.
      if (this.posY < 0 || this.posX < 0 || this.posX > GameConfig.screenWidth) {
         this.hit = true;
         return;
      }

      // Walking the list backwards lets a trigger object be removed mid-loop without skipping
      // entries still to be checked.
      for(int i = ObjectManager.getInstance().getObjects().size() - 1; i >= 0; --i) {
         GameObject object;
         if ((object = (GameObject)ObjectManager.getInstance().getObjects().elementAt(i)).getEntity() instanceof Actor) {
            if (object.getEntity() instanceof Obstacle) {
               Obstacle target;
               if (!((target = (Obstacle)object.getEntity()) instanceof Vehicle) && !target.isDestroyed()) {
                  // The hit box takes posX and posY as its corner, without the half-size shift
                  // that TrackedSprite applies.
                  if (Util.intersects(object.getX() + object.getOffsetX(), object.getY() + object.getOffsetY(), object.getEntity().getWidth(), object.getEntity().getHeight(), this.posX, this.posY, this.hitWidth, this.hitHeight)) {
                     // Damage equals the target's remaining hit points. hit is not set, so the
                     // projectile passes on through.
                     target.takeDamage(target.getHitPoints());
                  }
               }
            }
         } else if (object.getEntity() instanceof TriggerObject) {
            TriggerObject trigger = (TriggerObject)object.getEntity();
            if (trigger.active) {
               if (Util.intersects(object.getX() + object.getOffsetX(), object.getY() + object.getOffsetY(), object.getEntity().getWidth(), object.getEntity().getHeight(), this.posX, this.posY, this.hitWidth, this.hitHeight)) {
                  try {
                     GameScreen.getInstance().getFloatingTexts().addElement(new RisingAnimation(GameScreen.getPowersEffect().loadSprite(16), object.getX() + object.getOffsetX() + (object.getEntity().getWidth() >> 1), object.getY() + object.getOffsetY() + (object.getEntity().getHeight() >> 1)));
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // The object leaves the manager list only after its animation position has been
                  // read from it.
                  ObjectManager.getInstance().getObjects().removeElement(object);
               }
            }
         }
      }

   }

   public final boolean isHit() {
      return this.hit;
   }
}
