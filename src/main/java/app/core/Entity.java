package app.core;

/**
 * Anything a GameObject holds: an Actor or a TriggerObject. The type is the id the level file
 * gives it.
 */
public abstract class Entity {
	private int type;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public abstract int getWidth();

	public abstract int getHeight();
}
