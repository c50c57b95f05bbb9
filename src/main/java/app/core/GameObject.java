package app.core;

/**
 * An object placed in the level: its screen position, draw offset and the entity it holds.
 */
public final class GameObject {
	private int x, y;
	private int offsetX, offsetY;
	private Entity entity;
	/** Set once the object's contact with the car has been reported */
	private boolean ignored;

	public GameObject(Entity entity, int x, int y, int offsetX, int offsetY) {
		this.entity = entity;
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final Entity getEntity() {
		return entity;
	}

	/**
	 * False once the actor it holds has finished; a TriggerObject is always active.
	 */
	public final boolean isActive() {
		return !(entity instanceof Actor) || ((Actor) entity).isActive();
	}

	public final boolean isIgnored() {
		return ignored;
	}

	public final void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}
}
