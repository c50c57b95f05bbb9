/*
 * A spinner obstacle that walks in one of eight directions picked at construction. Each step moves
 * it horizontally by a cosine drift and vertically by the rest of its width, and it takes its own
 * hitPoints in damage when it meets the scroller. render draws the walk animation or the one-shot
 * death animation, and unflags the spinner once the death ends; advance moves it and tests the
 * collision.
 */
package app.zombie.road;

import app.core.GameObject;
import app.text.Animation;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import javax.microedition.lcdui.Graphics;

public final class Spinner extends Obstacle {
  private Animation walkAnim;
  private Animation deathAnim;
  private int variant;
  private int drift;

  public Spinner(int type, int size) {
    super(1, size);
    // The clamp keeps variant in 0..7, which selects both the heading and the row of the
    // all-direction sprite.
    variant = Util.random(0, 8);
    if (variant >= 8) {
      variant = 7;
    }

    // one of eight directions; fixed-point cosine scaled down to pixels
    drift = Util.cos(variant * 45) >> 14;
    walkAnim = new Animation(GameScreen.getInstance().zombieAllDirection,
            variant);
    deathAnim = new Animation(GameScreen.getInstance().effectSprites, 1);
  }

  public final void reset() {
    deathAnim.reset();
    walkAnim.reset();
    destroyed = false;
  }

  public final void render(Graphics graphics, int dx, int dy) {
    x = dx + (getWidth() >> 1);
    y = dy + getHeight();

    if (destroyed) {
      deathAnim.render(graphics, x, y, 0, false);
      if (deathAnim.isFinished()) {
        deathAnim.reset();
        destroyed = true;
        setFlagged(false);
      }
    } else {
      sprite.paint(graphics, x, y, false);
      walkAnim.render(graphics, x, y, 0, true);
    }
  }

  public final int getHeight() {
    return GameScreen.getInstance().zombieAllDirection.getFrameHeight(0);
  }

  public final int getWidth() {
    return GameScreen.getInstance().zombieAllDirection.getFrameWidth(0);
  }

  public final GameObject advance(int viewX, int viewY, int viewWidth, int viewHeight, GameObject po) {
    GameObject obj = po;
    Spinner me = this;

    obj.setX(obj.getX() + me.drift);
    // Variants 5 to 7 step up the screen and 0 to 4 step down; each step is width minus the
    // drift's magnitude.
    if (me.variant > 4) {
      obj.setY(obj.getY() - (me.width - Math.abs(me.drift)));
    } else {
      obj.setY(obj.getY() + (me.width - Math.abs(me.drift)));
    }
    // A destroyed spinner keeps its own motion and also moves up by the scroll amount.
    if (me.destroyed) {
      obj.setY(obj.getY() - GameConfig.getTargetScrollPosition());
    }

    // The movement above runs even while paused; only the collision test is skipped.
    if (GameConfig.isPaused) {
      return null;
    }

    boolean checkCollision = Util.intersects(GameScreen.getInstance().getScroller()
            .getBounds()[0], GameScreen.getInstance().getScroller().getBounds()[1],
            GameScreen.getInstance().getScroller().getBounds()[2], GameScreen
                    .getInstance().getScroller().getBounds()[3], obj.getX() + obj.getOffsetX(),
            obj.getY() + obj.getOffsetY(), getWidth(), getHeight());
    if (checkCollision) {
      if (!obj.isIgnored()) {
        takeDamage(hitPoints);
      }
      return obj;
    }

    return null;
  }
}
