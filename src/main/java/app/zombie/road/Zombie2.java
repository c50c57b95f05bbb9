/*
 * A roadside zombie that waits idle, starts a single throw when viewY comes within half a screen
 * height of its object, and hurls a falling item toward the far half of the screen. advance
 * detects the range and sets attacking. render picks the throw animation by screen side, and that
 * animation's frame 4 callback spawns the item. takeDamage also drops an item in place if the
 * zombie dies before its throw is released, using hitLanded to tell.
 */
package app.zombie.road;

import app.text.Animation;
import app.text.ElementListener;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.core.GameObject;
import javax.microedition.lcdui.Graphics;

public final class Zombie2 extends Obstacle implements ElementListener {
  private Animation deathAnim;
  private Animation idleAnim;
  private Animation walkAnim;
  private Animation farWalkAnim;
  private boolean attacking = false;
  /**
   * Counts throws started since reset; advance caps it at one.
   */
  private int hitCount = 0;
  /**
   * Set when the throw is released, so a later death drops no extra item.
   */
  private boolean hitLanded = false;
  private int[] offsets = new int[4];

  public Zombie2(int type, int size) {
    super(0, size);
    idleAnim = new Animation(GameScreen.getInstance().zombieCarThrower,
            0);
    deathAnim = new Animation(GameScreen.getInstance().effectSprites,
            1);
    walkAnim = new Animation(GameScreen.getInstance().zombieCarThrower,
            1);
    farWalkAnim = new Animation(GameScreen.getInstance().zombieCarThrower,
            3);
    walkAnim.setListener(this);
    farWalkAnim.setListener(this);
  }

  public final void reset() {
    deathAnim.reset();
    idleAnim.reset();
    walkAnim.reset();
    farWalkAnim.reset();
    destroyed = false;
    attacking = false;
    hitCount = 0;
    hitLanded = false;
  }

  public final void render(Graphics g, int dx, int dy) {
    x = dx + (getWidth() >> 1);
    y = dy + getHeight();

    if (destroyed) {
      deathAnim.render(g, x, y, 0, false);
      if (deathAnim.isFinished()) {
        deathAnim.reset();
        destroyed = true;
        setFlagged(false);
      }
    } else if (attacking) {
      // Zombies on the left half use the far walk animation and the rest use the normal one; both
      // animations have this object as listener and fire the throw.
      if (x + (getWidth() >> 1) < GameConfig.screenWidth >> 1) {
        farWalkAnim.render(g, x, y, 0, false);
      } else {
        walkAnim.render(g, x, y, 0, false);
      }
    } else {
      idleAnim.render(g, x, y, 0, true);
    }
  }

  public final int getHeight() {
    // Size comes from frame 4 of the sheet, the same frame whose collision rect positions the
    // throw.
    return GameScreen.getInstance().zombieCarThrower.getFrameHeight(4);
  }

  public final int getWidth() {
    return GameScreen.getInstance().zombieCarThrower.getFrameWidth(4);
  }

  public final GameObject advance(int viewX, int viewY, int viewWidth, int viewHeight, GameObject objActor) {
    GameObject obj = objActor;
    int playerY = viewY;
    Zombie2 me = this;

    if (me.destroyed) {
      me.attacking = false;
    } else {
      if (me.hitCount < 1) {
        // Range test example: with screenHeight 320, the throw starts when viewY and the object's
        // y plus offset differ by less than 160.
        if (Math.abs(playerY - (obj.getY() + obj.getOffsetY())) < GameConfig.screenHeight >> 1) {
          me.attacking = true;
          me.hitCount++;
        }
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

    // A scroller hit deals the zombie's full hitPoints, so the takeDamage override below leaves it
    // at zero and destroyed.
    if (checkCollision) {
      if (!obj.isIgnored()) {
        takeDamage(hitPoints);
      }
      return obj;
    }

    return null;
  }

  public final void onCycleEnd(Animation anim1) {
  }

  public final void onStepChange(Animation anim) {
    if (anim.getFrame() == 4) {
      this.offsets = GameScreen.getInstance().zombieCarThrower.getCollisionRect(4, offsets, 0);

      int px = this.x + offsets[0];
      int py = this.y + offsets[1];
      int sourcePX = px;
      Zombie2 activeObstacle = this;

      // Marked before spawning, so a later death in takeDamage skips its fallback drop.
      activeObstacle.hitLanded = true;
      LinePath path = new LinePath();
      int dir = 0;
      // throw towards the opposite half of the screen
      if (sourcePX + (getWidth() >> 1) < GameConfig.screenWidth >> 1) {

        // From the left half, the target x is random between half a screen past the zombie's right
        // edge and panelWidth, and the item uses rows 4 and 7.
        dir = Util.random(sourcePX
                + getWidth() + (GameConfig.screenWidth >> 1),
                GameConfig.panelWidth);
        // Start and end share the launch y, so the item travels horizontally.
        path.init(sourcePX, py, dir, py);
        Animation scrap = new Animation(
                GameScreen.getInstance().zombieCarThrower, 4);
        Animation spin = new Animation(
                GameScreen.getInstance().zombieCarThrower, 4);
        Animation drop = new Animation(
                GameScreen.getInstance().zombieCarThrower, 7);
        FallingItem item = new FallingItem(path, scrap, drop, spin,
                GameScreen.getInstance().zombieCarThrower);
        GameScreen.getInstance().addProjectile(item);
      } else {
        // From the right half, the target x is random between itemWidth and half a screen left of
        // the source, and the item uses rows 2 and 6.
        dir = Util.random(GameConfig.itemWidth,
                sourcePX - (GameConfig.screenWidth >> 1));
        path.init(sourcePX, py, dir, py);
        Animation scrap = new Animation(
                GameScreen.getInstance().zombieCarThrower, 2);
        Animation spin = new Animation(
                GameScreen.getInstance().zombieCarThrower, 2);
        Animation drop = new Animation(
                GameScreen.getInstance().zombieCarThrower, 6);
        FallingItem item = new FallingItem(path, scrap, drop, spin,
                GameScreen.getInstance().zombieCarThrower);
        GameScreen.getInstance().addProjectile(item);
      }
    }
  }

  public final void takeDamage(int hit) {
    hitPoints -= hit;
    // At zero or below, the zombie is destroyed and a coin is awarded; an item not yet thrown
    // drops on a path from its position up by one tileSize.
    if (hitPoints <= 0) {
      destroyed = true;
      GameScreen.getInstance().awardKillCoin();
      LinePath vehiclePath = null;
      if (!hitLanded) {
        vehiclePath = new LinePath();
        vehiclePath.init(x, y, x, y - GameConfig.tileSize);

        Animation scrap = new Animation(
                GameScreen.getInstance().zombieCarThrower, 2);
        Animation spin = new Animation(
                GameScreen.getInstance().zombieCarThrower, 2);
        Animation drop = new Animation(
                GameScreen.getInstance().zombieCarThrower, 6);
        FallingItem vehicle = new FallingItem(vehiclePath, scrap, drop,
                spin, GameScreen.getInstance().zombieCarThrower);
        GameScreen.getInstance().addProjectile(vehicle);
      }
    }
  }
}
