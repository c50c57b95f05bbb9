package anim;

import app.text.Animation;
import app.text.ResourceFile;

import javax.microedition.lcdui.Graphics;

/**
 * One sprite of an effect bank, with its own playback state. MIDP cannot rotate images freely, so
 * the angle arguments are accepted and the sprite is drawn unrotated.
 */
public final class AnimSprite extends Animation {

	AnimSprite(ResourceFile sheet, int index) {
		super(sheet, index);
	}

	/** Draws the current frame and advances, like Animation.render. */
	public void paint(Graphics g, int x, int y, boolean loop) {
		render(g, x, y, 0, loop);
	}

	/** Like paint; the angle and the other arguments are not applied. */
	public void paintTransformed(Graphics g, int x, int y, boolean loop, int angle, int a, int b,
			int c) {
		render(g, x, y, 0, loop);
	}

	/**
	 * Draws the given step without advancing, so the sprite serves as a gauge. A step outside the
	 * sprite draws nothing: the car's gauge passes one past the end once durability is below zero.
	 */
	public void paintFrame(Graphics g, int x, int y, int angle, int a, int b, int c, int step) {
		if (step >= 0 && step < getStepCount()) {
			renderStep(g, x, y, step);
		}
	}

	/** Number of steps. */
	public int getFrameCount() {
		return getStepCount();
	}
}
