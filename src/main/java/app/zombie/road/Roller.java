/*
 * A roller obstacle that moves diagonally down the road each frame, at one of two angles chosen at
 * construction. It takes its own hitPoints in damage when it meets the scroller. advance both
 * moves it and, once it is destroyed, watches the death animation to unflag it; render only draws.
 */
package app.zombie.road;

import app.core.GameObject;
import app.text.Animation;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import javax.microedition.lcdui.Graphics;

public final class Roller extends Obstacle {
  private Animation walkAnim;
  private Animation deathAnim;
  private int drift;

  public Roller(int type, int size) {
    super(1, size);

    // Clamping keeps t at 0 or 1, which gives an angle of 45 or 135 degrees and picks the matching
    // row of the walk sprite.
    int t = Util.random(0, 2);
    if (t > 1) {
      t = 1;
    }
    // fixed-point cosine of the diagonal direction, scaled down to pixels
    drift = Util
            .cos(t * 90 + 45)
            >> 14;

    walkAnim = new Animation(GameScreen.getInstance().zombieDraggerLady, t);
    deathAnim = new Animation(GameScreen.getInstance().effectSprites,
            1);
  }

  public final void reset() {
    deathAnim.reset();
    walkAnim.reset();
    destroyed = false;
  }

  public final void render(Graphics graphics, int dx, int dy) {
    // The stored x is the horizontal centre of the frame and y is its bottom edge.
    x = dx + (getWidth() >> 1);
    y = dy + getHeight();

    if (destroyed) {
      deathAnim.render(graphics, x, y, 0, false);
    } else {
      sprite.paint(graphics, x, y, false);
      walkAnim.render(graphics, x, y, 0, true);
    }
  }

  public final int getHeight() {
    return GameScreen.getInstance().zombieDraggerLady.getFrameHeight(0);
  }

  public final int getWidth() {
    return GameScreen.getInstance().zombieDraggerLady.getFrameWidth(0);
  }

  public final GameObject advance(int viewX, int viewY, int viewWidth, int viewHeight, GameObject po) {
    applyOffset(po);
    GameObject obj = po;
    Roller me = this;

    // After destruction the roller moves with the scroll instead of on its own until the death
    // animation finishes.
    if (me.destroyed) {
      obj.setY(obj.getY() - GameConfig.getTargetScrollPosition());
      if (me.deathAnim.isFinished()) {
        me.deathAnim.reset();
        me.destroyed = true;
        me.setFlagged(false);
      }
    } else {
      obj.setX(obj.getX() + me.drift);
      // The vertical step is width minus the drift's magnitude; for example, width 10 and drift 3
      // move y down by 7.
      obj.setY(obj.getY() + (me.width - Math.abs(me.drift)));
    }

    if (GameConfig.isPaused) {
      return null;
    }

    boolean checkCollision = Util.intersects(GameScreen.getInstance().getScroller()
            .getBounds()[0], GameScreen.getInstance().getScroller().getBounds()[1],
            GameScreen.getInstance().getScroller().getBounds()[2], GameScreen
                    .getInstance().getScroller().getBounds()[3], obj.getX() + obj.getOffsetX(),
            obj.getY() + obj.getOffsetY(), getWidth(), getHeight());

    // Any scroller hit returns the object, but only a non-ignored hit costs the roller its full
    // hitPoints.
    if (checkCollision) {
      if (!obj.isIgnored()) {
        takeDamage(hitPoints);
      }
      return obj;
    }

    return null;
  }
}
