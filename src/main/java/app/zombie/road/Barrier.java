/*
 * A barrier obstacle that stays idle until its object scrolls past a trigger line, then charges
 * and damages other obstacles it overlaps. It takes damage equal to its own hitPoints when it
 * meets the scroller. render stores its draw position in x and y, and advance uses those values as
 * the barrier's box, so render must run before advance for the sweep to see current coordinates.
 * The triggered flag links the two methods: advance sets it, render switches to the alert
 * animation, and a scroller hit clears it.
 */
package app.zombie.road;

import app.core.Actor;
import app.core.GameObject;
import manager.ObjectManager;
import app.text.Animation;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import javax.microedition.lcdui.Graphics;

public final class Barrier extends Obstacle {
  private Animation deathAnim;
  private Animation alertAnim;
  private Animation idleAnim;

  /**
   * Set in advance once the object passes the trigger line; cleared by reset or by a scroller hit.
   */
  private boolean triggered = false;

  public Barrier(int type, int size) {
    super(1, size);
    idleAnim = new Animation(GameScreen.getInstance().zombieDog, 0);
    deathAnim = new Animation(GameScreen.getInstance().effectSprites, 0);
    alertAnim = new Animation(GameScreen.getInstance().zombieDog, 1);
  }

  public final void reset() {
    deathAnim.reset();
    idleAnim.reset();
    destroyed = false;
    triggered = false;
  }

  public final void render(Graphics g, int dx, int dy) {
    x = dx;
    y = dy;

    // Animations are drawn at the sprite's centre, half a frame in from the corner passed in.
    int px = dx + (getWidth() >> 1);
    int py = dy + (getHeight() >> 1);
    if (destroyed) {
      deathAnim.render(g, px, py, 0, false);
      // When the one-shot death animation ends, it is rewound and setFlagged(false) is called, so
      // the death plays once per destruction.
      if (deathAnim.isFinished()) {
        deathAnim.reset();
        destroyed = true;
        setFlagged(false);
      }
    } else if (triggered) {
      alertAnim.render(g, px, py, 0, true);
    } else {
      idleAnim.render(g, px, py, 0, true);
    }
  }

  public final int getHeight() {
    return GameScreen.getInstance().zombieDog.getFrameHeight(0);
  }

  public final int getWidth() {
    return GameScreen.getInstance().zombieDog.getFrameWidth(0);
  }

  public final GameObject advance(int viewX, int viewY, int viewWidth, int viewHeight, GameObject po) {
    int offset = viewHeight;
    int target = viewY;
    GameObject obj = po;
    Barrier me = this;

    // While the menu is open or the game is paused, a triggered barrier skips both the sweep and
    // applyOffset.
    if (me.triggered && !GameConfig.isMenuOpen && !GameConfig.isPaused) {
      obj.setY(obj.getY() - GameConfig.getTargetScrollPosition());
      int lane = me.x;
      int ty = me.y;
      Barrier bar = me;
      GameObject sou = null;
      Obstacle obs = null;

      // damage every other obstacle the charging barrier runs into
      for (int i = ObjectManager.getInstance().getObjects().size() - 1; i >= 0; --i) {
        sou = (GameObject) ObjectManager.getInstance().getObjects().elementAt(i);

        if (!(sou.getEntity() instanceof Actor)) {
          continue;
        }
        if (!(sou.getEntity() instanceof Obstacle)) {
          continue;
        }

        obs = (Obstacle) sou.getEntity();

        if (obs instanceof Barrier) {
          continue;
        }
        if (obs instanceof Vehicle) {
          continue;
        }
        if (obs.isDestroyed()) {
          continue;
        }

        // The other obstacle's box is its object position plus offset; the barrier's box starts at
        // the x and y stored by render.
        boolean hit = Util
                .intersects(sou.getX() + sou.getOffsetX(), sou.getY() + sou.getOffsetY(), sou
                        .getEntity().getWidth(), sou.getEntity().getHeight(), lane, ty, bar
                        .getWidth(), bar.getHeight());

        if (hit)
          obs.takeDamage(bar.hitPoints);
      }
    } else if (!me.destroyed) {
      // The trigger line is a quarter of the view height below viewY; for example, viewY 0 and
      // viewHeight 320 trigger once the object's y plus offset exceeds 80.
      if (obj.getY() + obj.getOffsetY() > target + (offset >> 2)) {
        me.triggered = true;
      }
      me.applyOffset(obj);
    }

    if (GameConfig.isPaused) {
      return null;
    }

    boolean checkCollision = Util.intersects(GameScreen.getInstance().getScroller()
            .getBounds()[0], GameScreen.getInstance().getScroller().getBounds()[1],
            GameScreen.getInstance().getScroller().getBounds()[2], GameScreen
                    .getInstance().getScroller().getBounds()[3], obj.getX() + obj.getOffsetX(),
            obj.getY() + obj.getOffsetY(), getWidth(), getHeight());
    // Any scroller hit returns the object, even an ignored one, but only a non-ignored hit deals
    // the barrier's own hitPoints and stops the charge.
    if (checkCollision) {
      if (!obj.isIgnored()) {
        takeDamage(hitPoints);
        triggered = false;
      }
      return obj;
    }

    return null;
  }

  public final boolean isTriggered() {
    return triggered;
  }
}
