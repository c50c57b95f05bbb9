/*
 * Timed effect contract: update advances a tick, render draws, isDone reports completion.
 */
package effects;

import javax.microedition.lcdui.Graphics;

/**
 * Timed power-up effect.
 */
public interface Effect {
    void render(Graphics g);

    void update();

    boolean isDone();
}
