/*
 * Runs a timed shield that kills live non-vehicle obstacles overlapping a box centred on the
 * scroller. The box is sized from sprite info 2627 of the powers effect. The constructor reads
 * that size and raises GameConfig.pulseActive. render recomputes the box's top-left corner on each
 * frame, and update tests objects against the box from the last render and lowers the flag when
 * time runs out.
 */
package effects;

import anim.AnimSprite;
import anim.EffectLoader;
import anim.SpriteInfo;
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
 * Pulse effect: kills obstacles inside the sprite's bounds around the player.
 */
public final class PulseEffect implements Effect {
    private boolean done = false;
    private AnimSprite sprite;
    private int counter;
    /**
     * Kill box: the corner comes from render and the size from the constructor; the size stays 0
     * if the sprite info lookup throws.
     */
    private int drawX, drawY, spriteWidth, spriteHeight;

    public PulseEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.shieldIconImage, -1, GameConfig.shieldPowerName, 0, 1);
        try {
            sprite = loader.loadSprite(2);
            sprite.reset();
            SpriteInfo info = EffectLoader.findById(GameScreen.getPowersEffect(), 2627);
            spriteWidth = info.getWidth();
            spriteHeight = info.getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GameConfig.pulseActive = true;
    }

    public final void render(Graphics g) {
        // Centres the box on the scroller: with scroller x 0, width 240 and spriteWidth 100, drawX
        // = 0 + 120 - 50 = 70.
        drawX = GameScreen.getInstance().getScroller().getX()
                + (GameScreen.getInstance().getScroller().getWidth() >> 1)
                - (spriteWidth >> 1);

        drawY = GameScreen.getInstance().getScroller().getY()
                + (GameScreen.getInstance().getScroller().getHeight() >> 1)
                - (spriteHeight >> 1);

        // The sprite is drawn at the box's centre point, so the drawn image and the kill area
        // share a centre.
        sprite.paintTransformed(g,
                GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                GameScreen.getInstance().getScroller().getY() + (GameScreen.getInstance().getScroller().getHeight() >> 1),
                true, app.car.CarController.getWheelRotation(), 0, 0, 0);
    }

    public final void update() {
        // The counter starts at 0, so the pulse kills for shieldDuration + 1 ticks before it ends.
        if (counter > GameConfig.shieldDuration) {
            counter = 0;
            sprite.reset();
            done = true;
            GameConfig.pulseActive = false;
            return;
        }

        counter++;

        // Each obstacle that overlaps the box takes damage equal to its hit points.
        for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
            GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);
            if (!(obj.getEntity() instanceof Actor)) continue;
            if (!(obj.getEntity() instanceof Obstacle)) continue;
            Obstacle o = (Obstacle) obj.getEntity();
            if (o instanceof Vehicle || o.isDead()) continue;

            if (Util.intersects(
                    obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                    obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                    drawX, drawY, spriteWidth, spriteHeight)) {
                o.takeDamage(o.getHitPoints());
            }
        }
    }

    public final boolean isDone() {
        return done;
    }
}
