/*
 * Runs a timed wave whose kill area grows wider and reaches further above the scroller's top edge
 * on each tick. The area restarts from zero whenever the sprite's animation finishes. Growth rates
 * are fixed in the constructor from the scroller's y and the screen width. update recomputes the
 * anchor point, grows the area and kills live non-vehicle obstacles inside it. No GameConfig flag
 * is set.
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
 * Sweep effect: an area above the player that grows each tick and kills obstacles in it.
 */
public final class SweepEffect implements Effect {
    private boolean done = false;
    private AnimSprite sprite;
    private int counter;
    private int posX, posY, offsetX, offsetY;
    private final int speedX, speedY;

    public SweepEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.waveIconImage, -1, GameConfig.transmitterName, 0, 1);
        try {
            sprite = loader.loadSprite(5);
            sprite.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With scroller y 160 and screen width 240, the area reaches 10 pixels further up and
        // grows 120 / 11 = 10 pixels wider on each tick.
        speedY = GameScreen.getInstance().getScroller().getY() / 16;
        speedX = (GameConfig.screenWidth >> 1) / 11;
    }

    public final void render(Graphics g) {
        // Drawn on the horizontal centre, 3/8 of the scroller height below its top (height/4 +
        // height/8).
        sprite.paintTransformed(g,
                GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                GameScreen.getInstance().getScroller().getY()
                        + (GameScreen.getInstance().getScroller().getHeight() >> 2)
                        + (GameScreen.getInstance().getScroller().getHeight() >> 3),
                false, app.car.CarController.getWheelRotation(), 0, 0, 0
        );
    }

    public final void update() {
        if (counter > GameConfig.transmitterDuration) {
            counter = 0;
            sprite.reset();
            done = true;
            return;
        }

        counter++;

        posX = GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1);
        posY = GameScreen.getInstance().getScroller().getY();

        offsetX += speedX;
        offsetY += speedY;

        // Shrinking the area back to zero along with the sprite restart keeps the kill area in
        // step with the visible wave.
        if (sprite.isFinished()) {
            sprite.reset();
            offsetX = 0;
            offsetY = 0;
        }

        for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
            GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);
            if (!(obj.getEntity() instanceof Actor)) continue;
            if (!(obj.getEntity() instanceof Obstacle)) continue;

            Obstacle o = (Obstacle) obj.getEntity();
            if (o instanceof Vehicle || o.isDead()) continue;

            // The box is offsetX wide, centred on posX, and offsetY tall, ending at posY: after 5
            // ticks at speeds of 10 it spans posX - 25 to posX + 25 and posY - 50 to posY.
            if (Util.intersects(
                    obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                    obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                    posX - (offsetX >> 1), posY - offsetY,
                    offsetX, offsetY)) {
                o.takeDamage(o.getHitPoints());
            }
        }
    }

    public final boolean isDone() {
        return done;
    }
}
