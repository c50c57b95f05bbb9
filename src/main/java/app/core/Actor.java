package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * A level object with behaviour: road enemies, the ally and the power-up pickups.
 */
public abstract class Actor extends Entity {
	private boolean active = true;

	public abstract void reset();

	/**
	 * Draws the actor with its top-left corner at x, y on screen.
	 */
	public abstract void render(Graphics g, int x, int y);

	/**
	 * One frame of behaviour against the player car rectangle px, py, pw, ph. Returns the object
	 * when it touched the car, else null.
	 */
	public abstract GameObject advance(int px, int py, int pw, int ph, GameObject self);

	/**
	 * An inactive actor is dropped from the level by ObjectManager.
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}
}
