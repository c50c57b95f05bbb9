/*
 * Runs a timed power-up that kills each live non-vehicle obstacle overlapping a box the size of
 * the scroller, placed at the scroller's position. The constructor shows the nitro message, loads
 * the sprite and raises GameConfig.collisionActive. update counts ticks and lowers the flag once
 * the count passes nitroDuration. update reads the position that render last stored, so render
 * must keep running for the box to follow the player.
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
 * Kills obstacles that overlap the player while active.
 */
public final class CollisionEffect implements Effect {
    private boolean done = false;
    private AnimSprite sprite;
    /**
     * Ticks elapsed; each kill adds 10, so kills shorten the effect.
     */
    private int counter;
    /**
     * Scroller position captured in render and read by update's overlap test; both stay 0 until
     * the first render.
     */
    private int posX, posY;

    public CollisionEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.nitroIconImage, -1, GameConfig.nitroName, 0, 1);
        try {
            sprite = loader.loadSprite(3);
            sprite.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GameConfig.collisionActive = true;
    }

    public final void render(Graphics g) {
        posX = GameScreen.getInstance().getScroller().getX();
        posY = GameScreen.getInstance().getScroller().getY();

        sprite.paintTransformed(g,
                GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                GameScreen.getInstance().getScroller().getY() + (GameScreen.getInstance().getScroller().getHeight() >> 1),
                true,
                app.car.CarController.getWheelRotation(),
                0, 0, 0);
    }

    public final void update() {
        // The count starts at 0, so with nitroDuration 100 and no kills the effect ends on the
        // 102nd call.
        if (counter > GameConfig.nitroDuration) {
            counter = 0;
            sprite.reset();
            done = true;
            GameConfig.collisionActive = false;
        } else {
            counter++;

            for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
                GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);
                if (!(obj.getEntity() instanceof Actor)) continue;
                if (!(obj.getEntity() instanceof Obstacle)) continue;

                Obstacle o = (Obstacle) obj.getEntity();
                if (o instanceof Vehicle || o.isDead()) continue;

                if (Util.intersects(
                        obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                        obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                        posX, posY,
                        GameScreen.getInstance().getScroller().getWidth(),
                        GameScreen.getInstance().getScroller().getHeight())) {

                    // Damage equal to the remaining hit points kills the obstacle; three kills in
                    // one call move the count 30 ticks closer to the end.
                    o.takeDamage(o.getHitPoints());
                    counter += 10;
                }
            }
        }
    }

    public final boolean isDone() {
        return done;
    }
}
