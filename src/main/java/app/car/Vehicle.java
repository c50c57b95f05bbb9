package app.car;

import com.garlevel.zombieroadrash.Track;

/**
 * Base vehicle. Position is a centre point and the box is derived from width and height.
 * scrollOffset and carType are static, so constructing any vehicle overwrites carType for all of
 * them.
 */
public abstract class Vehicle {

	protected int centerX;
	protected int centerY;
	protected int width;
	protected int height;
	protected static int scrollOffset;
	public static int carType;

	public Vehicle(int type) {
		carType = type;
	}

	/**
	 * Restarts the track countdown at its full length; scroll() then changes it.
	 */
	public void updateTime() {
		scrollOffset = Track.getLength();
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

	public static void scroll(int amount) {
		scrollOffset += amount;
	}

	public static int getScrollOffset() {
		return scrollOffset;
	}

	public static void setCarType(int type) {
		if (carType != type) {
			carType = type;
		}
	}
}
