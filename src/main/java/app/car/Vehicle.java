package app.car;

import com.garlevel.zombieroadrash.Track;

/**
 * Base vehicle. Position is a centre point and the box is derived from width and height.
 * durability and carType are static, so constructing any vehicle overwrites carType for all of
 * them.
 */
public abstract class Vehicle {

	protected int centerX;
	protected int centerY;
	protected int width;
	protected int height;
	protected static int durability;
	public static int carType;

	public Vehicle(int type) {
		carType = type;
	}

	/**
	 * Restores full durability; changeDurability() then changes it.
	 */
	public void restart() {
		durability = Track.getLength();
	}

	public final int getY() {
		return centerY - (height >> 1);
	}

	public final int getX() {
		return centerX - (width >> 1);
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	protected final void moveVertical(int amount) {
		centerY += amount;
	}

	public static void changeDurability(int amount) {
		durability += amount;
	}

	public static int getDurability() {
		return durability;
	}

	public static void setCarType(int type) {
		if (carType != type) {
			carType = type;
		}
	}
}
