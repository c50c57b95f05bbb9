/*
 * Shows the jet-car message, draws a sprite at the scroller's centre, and keeps
 * GameConfig.overlayActive raised from construction until update has counted past jetCarDuration.
 */
package effects;

import anim.AnimSprite;
import anim.SpriteLoader;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Timed overlay effect; sets GameConfig.overlayActive while running.
 */
public final class OverlayEffect implements Effect {
    private boolean done = false;
    private AnimSprite sprite;
    private int counter;

    public OverlayEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.carRocketIconImage, -1, GameConfig.jetCarName, 0, 1);
        try {
            sprite = loader.loadSprite(10);
            sprite.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The flag is raised on construction and lowered only in update's finishing branch.
        GameConfig.overlayActive = true;
    }

    public final void render(Graphics g) {
        // Drawn while the overlayActive flag this class sets and clears is on.
        if (GameConfig.overlayActive) {
            // Drawn centred on the scroller with rotation 0, unlike the other effects here, which
            // pass the wheel rotation.
            sprite.paintTransformed(g,
                    GameScreen.getInstance().getScroller().getX() + (GameScreen.getInstance().getScroller().getWidth() >> 1),
                    GameScreen.getInstance().getScroller().getY() + (GameScreen.getInstance().getScroller().getHeight() >> 1),
                    true,
                    0, 0, 0, 0);
        }
    }

    public final void update() {
        // The counter starts at 0, so the effect lasts jetCarDuration + 1 ticks before it
        // finishes.
        if (counter > GameConfig.jetCarDuration) {
            // With jetCarDuration 50, the flag drops on the 52nd update call.
            counter = 0;
            sprite.reset();
            done = true;
            GameConfig.overlayActive = false;
        } else {
            counter++;
        }
    }

    public final boolean isDone() {
        return done;
    }
}
