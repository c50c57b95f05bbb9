package com.garlevel.util;

/**
 * Walks a straight line from a start point to an end point, a given number of pixels at a time
 * along its major axis. A new path is empty and already finished.
 */
public final class LinePath {

	private int startX, startY, endX, endY;
	private int x, y;
	private int length;
	private int position;

	/**
	 * Restarts the path at (x1, y1), heading for (x2, y2).
	 */
	public void init(int x1, int y1, int x2, int y2) {
		startX = x = x1;
		startY = y = y1;
		endX = x2;
		endY = y2;
		length = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		position = 0;
	}

	/**
	 * Moves dist pixels along the line, stopping at its end.
	 */
	public void advance(int dist) {
		position += dist;
		if (position > length) {
			position = length;
		}
		if (length > 0) {
			x = startX + (endX - startX) * position / length;
			y = startY + (endY - startY) * position / length;
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isFinished() {
		return position >= length;
	}

	public int getEndX() {
		return endX;
	}

	public int getEndY() {
		return endY;
	}
}
