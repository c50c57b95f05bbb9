/*
 * A vehicle obstacle that sweeps left and right across the panel once its object passes a quarter
 * of the screen height. At each end of a sweep it dashes and fires a projectile aimed at the
 * scroller's position. advance drives the sweep through stage, movingDown and dashing. render
 * plays the run animation while dashing, and that animation's frame 7 callback launches the shot
 * from the position render stored. After four sweeps the vehicle only follows applyOffset, and
 * advance never reports a collision.
 */
package app.zombie.road;

import app.core.GameObject;
import app.projectile.Projectile;
import app.text.Animation;
import app.text.ElementListener;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import javax.microedition.lcdui.Graphics;

public final class Vehicle extends Obstacle implements ElementListener {
  private Animation deathAnim;
  private Animation runAnim;
  private Animation idleAnim;
  /**
   * Static, so the sweep step of 10 per call is shared by every vehicle.
   */
  private static int speed = 10;
  private boolean dashing = false;

  private boolean movingDown = true;
  /**
   * Holds the x coordinate during a sweep step, which is written back with setX.
   */
  private int offsetY = 0;
  /**
   * Counts completed sweeps; sweeping stops after four.
   */
  private int stage = 0;
  private int[] offsets = new int[4];
  private int level;

  public final int getLevel() {
    return this.level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public Vehicle(int type, int hp) {
    super(2, hp);
    idleAnim = new Animation(GameScreen.getInstance().zombieBat, 0);
    runAnim = new Animation(GameScreen.getInstance().zombieBat, 1);
    deathAnim = new Animation(GameScreen.getInstance().effectSprites, 0);
    runAnim.setListener(this);
  }

  public final void reset() {
    deathAnim.reset();
    idleAnim.reset();
    runAnim.reset();
    destroyed = false;
    dashing = false;
    movingDown = true;
    stage = 0;
  }

  public final void render(Graphics g, int dx, int dy) {
    x = dx + (getWidth() >> 1);
    y = dy - (getHeight() >> 1);

    if (destroyed) {
      deathAnim.render(g, x, y, 0, false);
      if (deathAnim.isFinished()) {
        deathAnim.reset();
        destroyed = true;
        setFlagged(false);
      }
    } else if (dashing) {
      // The run animation plays once; when it ends, dashing ends and the idle animation resumes.
      runAnim.render(g, x, y, 0, false);
      if (runAnim.isFinished()) {
        runAnim.reset();
        dashing = false;
      }
    } else {
      idleAnim.render(g, x, y, 0, true);
    }

    // Frame 6 of the same sheet is drawn on top in every state.
    GameScreen.getInstance().zombieBat.drawFrame(g, 6, x, y, 0);
  }

  public final int getHeight() {
    return GameScreen.getInstance().zombieBat.getFrameHeight(0);
  }

  public final int getWidth() {
    return GameScreen.getInstance().zombieBat.getFrameWidth(0);
  }

  public final GameObject advance(int viewX, int viewY, int viewWidth, int viewHeight, GameObject po) {
    GameObject obj = po;
    Vehicle me = this;

    // While the menu is open or the game paused, the vehicle only drifts down; it sways again after.
    if (GameConfig.isMenuOpen) {
      me.dashing = false;
      me.applyOffset(obj);
      return null;
    } else if (GameConfig.isPaused) {
      me.dashing = false;
      me.applyOffset(obj);
      return null;
    }

    if (me.dashing) {
      obj.setY(obj.getY() - GameConfig.getTargetScrollPosition());
    } else if (me.stage < 4 && obj.getY() + obj.getOffsetY() > (GameConfig.screenHeight >> 2)) {
      obj.setY(obj.getY() - GameConfig.getTargetScrollPosition());

      me.offsetY = obj.getX();

      if (me.movingDown) {
        me.offsetY -= speed;
        // Left-end example: x 30 with speed 10 gives 20, which is not above an itemWidth of 24, so
        // x clamps to 24, the direction flips, stage rises and a dash starts.
        if (me.offsetY <= GameConfig.itemWidth) {
          me.movingDown = false;
          me.offsetY = GameConfig.itemWidth;
          me.stage++;
          me.dashing = true;
        }
      } else {
        me.offsetY += speed;
        // The right end is reached when the sprite's right edge touches panelWidth; x is then
        // clamped so the sprite ends flush with it.
        if (me.offsetY + me.getWidth() >= GameConfig.panelWidth) {
          me.movingDown = true;
          me.offsetY = GameConfig.panelWidth - me.getWidth();
          me.stage++;
          me.dashing = true;
        }
      }

      obj.setX(me.offsetY);
    } else {
      me.applyOffset(obj);
    }

    return null;
  }

  public final void onCycleEnd(Animation anim1) {
  }

  public final void onStepChange(Animation anim) {
    // Only runAnim has this listener, so shots fire on frame 7 of the dash; that frame's collision
    // rect gives the launch point's offset from the render position.
    if (anim.getFrame() == 7) {
      this.offsets = GameScreen.getInstance().zombieBat.getCollisionRect(7, this.offsets, 0);
      int px = this.x + this.offsets[0];
      int py = this.y + this.offsets[1];
      int sourcePX = px;
      Vehicle activeObstacle = this;
      int endPX = GameScreen.getInstance().getScroller()
              .getX();
      int endPY = GameScreen.getInstance().getScroller()
              .getY();
      Animation startAnim = new Animation(GameScreen.getInstance().effectSprites, 5);
      Animation endAnim = new Animation(GameScreen.getInstance().effectSprites, 4);

      // If the scroller's centre is right of the screen centre, the shot aims at the scroller's
      // right edge instead of its left x.
      if (endPX + (GameScreen.getInstance().getScroller()
              .getWidth()
              >> 1) > GameConfig.screenWidth
              >> 1) {
        endPX += GameScreen.getInstance().getScroller()
                .getWidth();
      }

      Projectile device = new Projectile(sourcePX, py, endPX, endPY, startAnim, endAnim);
      GameScreen.getInstance().addActor(device, activeObstacle);
    }
  }

  public final int getY() {
    return this.y;
  }

  public final int getX() {
    return this.x;
  }
}
