package com.garlevel.zombieroadrash;

/**
 * Mutable x/y pair. The no-argument constructor leaves both at 0.
 */
public final class ScreenPoint {

	private int pointX;
	private int pointY;

	public ScreenPoint(int x, int y) {
		this.pointX = x;
		this.pointY = y;
	}

	public ScreenPoint() {

	}

	/**
	 * @return the x
	 */
	public int getPointX() {
		return pointX;
	}

	/**
	 * @return the y
	 */
	public int getPointY() {
		return pointY;
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setPointX(int x) {
		this.pointX = x;
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setPointY(int y) {
		this.pointY = y;
	}

	public String toString() {
		// Starts with a newline, so each point prints on its own line.
		return "\n x: " + pointX + "       y: " + pointY;
	}

}
