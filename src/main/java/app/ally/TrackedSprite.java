/*
 * A shot that advances a fixed distance along a LinePath each update. It stops at the first
 * non-vehicle obstacle it overlaps, or when it leaves the screen at the top or the sides, and then
 * flags itself through isHit(). Its sprite is drawn centred on the path point and rotated by the
 * car's wheel rotation.
 */
package app.ally;

import anim.AnimSprite;
import anim.EffectLoader;
import anim.SpriteInfo;

import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import app.car.CarController;
import manager.ObjectManager;
import app.core.Actor;
import app.core.GameObject;
import app.zombie.road.Obstacle;
import app.zombie.road.Vehicle;

import javax.microedition.lcdui.Graphics;

public final class TrackedSprite {
   private AnimSprite sprite;
   private int width;
   private int height;
   private int posX;
   private int posY;
   private final int step;
   private final int damage = 100;
   private LinePath path;
   private boolean hit = false;

   /**
    * The third argument is ignored. speed becomes the per-update path advance, and the start
    * position is replaced by the path's own on the first update.
    */
   public TrackedSprite(int coordA, int coordB, int unused, int speed, LinePath tracked) {
      this.step = speed;
      this.path = tracked;

      try {
         this.sprite = GameScreen.getPowersEffect().loadSprite(17);
         this.sprite.reset();
         SpriteInfo info = EffectLoader.findById(GameScreen.getPowersEffect(), 2473);
         this.width = info.getWidth();
         this.height = info.getHeight();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.posX = coordA;
      this.posY = coordB;
   }

   public final void render(Graphics g) {
      this.sprite.paintTransformed(g, this.posX, this.posY, true, CarController.getWheelRotation(), 0, 0, 0);
   }

   public final void update() {
      this.path.advance(this.step);
      this.posX = this.path.getX();
      this.posY = this.path.getY();
      // Only y below 0, or x outside 0..screenWidth, ends the shot, so x equal to screenWidth
      // still counts as on screen.
      if (this.posY < 0 || this.posX < 0 || this.posX > GameConfig.screenWidth) {
         this.hit = true;
         return;
      }

      for(int i = ObjectManager.getInstance().getObjects().size() - 1; i >= 0; --i) {
         GameObject object;
         // Every overlapping non-vehicle obstacle in this pass takes damage, because the loop
         // keeps going after hit is set.
         if ((object = (GameObject)ObjectManager.getInstance().getObjects().elementAt(i)).getEntity() instanceof Actor && object.getEntity() instanceof Obstacle) {
            Obstacle target;
            if (!((target = (Obstacle)object.getEntity()) instanceof Vehicle) && !target.isDestroyed()) {
               // the sprite position is its centre
               if (Util.intersects(object.getX() + object.getOffsetX(), object.getY() + object.getOffsetY(), object.getEntity().getWidth(), object.getEntity().getHeight(), this.posX - (this.width >> 1), this.posY - (this.height >> 1), this.width, this.height)) {
                  target.takeDamage(this.damage);
                  this.hit = true;
               }
            }
         }
      }

   }

   public final boolean isHit() {
      return this.hit;
   }
}
