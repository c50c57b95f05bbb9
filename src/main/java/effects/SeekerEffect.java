/*
 * Runs a timed electric shock. On each tick it finds live non-vehicle obstacles near the top
 * centre of the scroller and hands each one, with start and end points, to a ParticleManager. The
 * manager owns the particles: render paints them after the effect sprite, and update advances them
 * on every call, including the finishing one. No GameConfig flag is set.
 */
package effects;

import anim.AnimSprite;
import anim.SpriteLoader;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.zombie.road.Vehicle;
import app.zombie.road.Obstacle;
import app.core.Actor;
import app.core.GameObject;

import javax.microedition.lcdui.Graphics;

/**
 * Sends particles from the player to obstacles within range.
 */
public final class SeekerEffect implements Effect {
    private boolean done = false;
    private AnimSprite sprite;
    private int counter;
    private app.particles.ParticleManager trail;

    private int targetX, targetY;
    /**
     * Size of the search box: half the screen size, so a 240-wide screen gives a 120-wide box.
     */
    private int halfWidth, halfHeight;
    private SpriteLoader loader;

    public SeekerEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.electricShockIconImage, -1, GameConfig.electricShockName, 0, 1);
        try {
            this.loader = loader;
            sprite = this.loader.loadSprite(13);
            sprite.reset();
            halfWidth = GameConfig.screenWidth >> 1;
            halfHeight = GameConfig.screenHeight >> 1;
            trail = new app.particles.ParticleManager(loader);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void render(Graphics g) {
        sprite.paintTransformed(g,
                GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                GameScreen.getInstance().getScroller().getY() + (GameScreen.getInstance().getScroller().getHeight() >> 1),
                true,
                app.car.CarController.getWheelRotation(),
                0, 0, 0
        );
        trail.paint(g);
    }

    public final void update() {
        if (counter > GameConfig.electricShockDuration) {
            counter = 0;
            sprite.reset();
            done = true;
        } else {
            counter++;
            // The search box is centred on the scroller's horizontal middle and its top edge; with
            // halfWidth 120 it spans targetX - 60 to targetX + 60.
            targetX = GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1);
            targetY = GameScreen.getInstance().getScroller().getY();

            for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
                GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);
                if (!(obj.getEntity() instanceof Actor)) continue;
                if (!(obj.getEntity() instanceof Obstacle)) continue;

                Obstacle o = (Obstacle) obj.getEntity();
                if (o instanceof Vehicle || o.isDead()) continue;

                if (Util.intersects(
                        obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                        obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                        targetX - (halfWidth >> 1), targetY - (halfHeight >> 1),
                        halfWidth, halfHeight)) {

                    // Called on every tick that an obstacle overlaps, so an obstacle that stays in
                    // range gets one spawn call per tick; the end point adds the obstacle's own y
                    // offset.
                    trail.spawn(targetX, targetY,
                            obj.getX() + obj.getOffsetX(),
                            obj.getY() + obj.getOffsetY() + o.getYOffset(),
                            o, loader);
                }
            }
        }

        // Runs outside the branch, so particles already in flight keep moving on the tick the
        // effect ends.
        trail.update();
    }

    public final boolean isDone() {
        return done;
    }
}
