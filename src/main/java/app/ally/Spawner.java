/*
 * Shared contract for ally spawners: update, render, reset, trigger, and a cooldown count with its
 * limit.
 */
package app.ally;

import javax.microedition.lcdui.Graphics;

public interface Spawner {

	public abstract void render(Graphics g);

	public abstract void update();
	
	public abstract void reset();

	public abstract void trigger();
	
	public abstract int getCooldown();

	public abstract int getCooldownLimit();
	
}
