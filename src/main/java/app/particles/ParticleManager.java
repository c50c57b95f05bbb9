package app.particles;

import anim.SpriteLoader;

import app.zombie.road.Obstacle;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleManager {

    private Vector effects = new Vector();

    /**
     * 
     * <p>
     * Constructs a new manager instance.
     * </p>
     * 
     * @param bank
     */
    public ParticleManager(SpriteLoader bank) {
    }

    /**
     * 
     * <p>
     * Draws the particles
     * </p>
     * 
     * @param graphics
     */
    public final void paint(Graphics graphics) {
        // Drawn from last to first, so the oldest effect ends up on top.
        int i = effects.size() - 1;
        while (i >= 0) {
            LineEffect line = (LineEffect) effects.elementAt(i);
            line.paint(graphics);
            i--;
        }
    }

    /**
     * 
     * <p>
     * Removes the finished effects and regenerates the remaining ones.
     * </p>
     * 
     */
    public final void update() {
        int i = 0;
        while (i < effects.size()) {
            if (((LineEffect) effects.elementAt(i)).isFinished()) {
                // Step back so the element shifted into slot i is not skipped. Finished effects
                // are not regenerated.
                effects.removeElementAt(i);
                i--;
            } else
                ((LineEffect) effects.elementAt(i)).generate();
            i++;
        }

    }

    /**
     * 
     * <p>
     * Spawns a new particle effect towards the given obstacle, or moves the origin of the
     * running effects if the obstacle is already flagged.
     * </p>
     * 
     * @param x
     * @param y
     * @param touchX
     * @param touchY
     * @param obstacle
     * @param bank
     */
    public final void spawn(int x, int y, int touchX, int touchY, Obstacle obstacle,
            SpriteLoader bank) {
        // A dead obstacle is ignored. A live flagged one already has an effect, so instead every
        // running effect restarts from (x, y) toward its own obstacle.
        if ((obstacle.isDead()) || (obstacle.isFlagged())) {
            if (!obstacle.isDead()) {
                for (int i = 0; i < effects.size(); i++) {
                    ((LineEffect) effects.elementAt(i)).setOrigin(x, y);
                }
            }
            return;
        }

        // The flag keeps it to one effect per obstacle.
        obstacle.setFlagged(true);
        LineEffect line = null;
        try {
            line = new LineEffect(obstacle, bank.loadSprite(14));
            // create an animated effect
        } catch (Exception e) {
            e.printStackTrace();
        }

        line.setBounds(x, y, touchX, touchY);

        effects.addElement(line);
    }
}
