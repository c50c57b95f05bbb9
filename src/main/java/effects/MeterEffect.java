/*
 * Plays a repair animation while raising the car's durability toward Track.getLength(), which
 * serves as the full value. The constructor sizes a per-tick step. update adds that step on each
 * tick and ends the effect once the animation has finished. render draws only in game state 3.
 */
package effects;

import anim.AnimSprite;
import anim.SpriteLoader;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.Track;
import com.garlevel.zombieroadrash.ZombieGameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Repair effect: fills the meter in steps while the animation plays.
 */
public final class MeterEffect implements Effect {
    private AnimSprite sprite;
    private int frames;
    private int step;
    private boolean done;

    public MeterEffect(SpriteLoader loader) {
        done = false;

        GameScreen.getInstance().getMessageBox().show(GameConfig.repairIconImage, -1, GameConfig.repairName, 0, 1);

        try {
            sprite = loader.loadSprite(8);
            sprite.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The step is 40% of the track length spread over 10 ticks, capped at a tenth of the
        // missing durability: length 1000 and durability 900 give 40, which is then cut to 100 /
        // 10 = 10.
        step = Track.getLength() * 40 / 100 / 10;
        if (step * 10 > Track.getLength() - app.car.Vehicle.getDurability()) {
            step = (Track.getLength() - app.car.Vehicle.getDurability()) / 10;
        }
    }

    public final void render(Graphics g) {
        if (ZombieGameCanvas.getInstance().getGameState() == 3) {
            sprite.paintTransformed(g,
                    GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                    GameScreen.getInstance().getScroller().getY() + (GameScreen.getInstance().getScroller().getHeight() >> 1),
                    false,
                    app.car.CarController.getWheelRotation(),
                    0, 0, 0
            );
        }
    }

    public final void update() {
        // Once the animation has finished with durability at or past full, durability is set to
        // exactly the length by subtracting its current value and then adding the length.
        if (sprite.isFinished() && app.car.Vehicle.getDurability() >= Track.getLength()) {
            app.car.Vehicle.changeDurability(-app.car.Vehicle.getDurability());
            app.car.Vehicle.changeDurability(Track.getLength());
            done = true;
            sprite.reset();
            return;
        }

        // Otherwise the effect ends only after at least 10 ticks have passed and the animation has
        // finished; until then each tick below full adds another step.
        if (sprite.isFinished() && frames >= 10) {
            done = true;
            sprite.reset();
            return;
        }

        frames++;

        if (app.car.Vehicle.getDurability() < Track.getLength()) {
            app.car.Vehicle.changeDurability(step);
        }
    }

    public final boolean isDone() {
        return done;
    }
}
