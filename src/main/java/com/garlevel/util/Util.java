package com.garlevel.util;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers: scaling, random numbers, fixed-point cosine, hit tests, record store access and
 * key tests.
 */
public final class Util {

	private static final Random random = new Random();

	/**
	 * Returns value grown by percent of itself; a negative percent shrinks it.
	 */
	public static int scaleByPercent(int value, int percent) {
		return value + value * percent / 100;
	}

	/**
	 * Random number in [min, max], both inclusive. Returns min when max is not above min.
	 */
	public static int random(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + (random.nextInt() & 0x7fffffff) % (max - min + 1);
	}

	/**
	 * Cosine of an angle in degrees, in 14-bit fixed point (16384 = 1.0). Uses Bhaskara's sine
	 * approximation, which is off by less than 0.2%.
	 */
	public static int cos(int degrees) {
		int x = ((degrees + 90) % 360 + 360) % 360;
		int sign = 1;
		if (x >= 180) {
			x -= 180;
			sign = -1;
		}
		int p = x * (180 - x);
		return sign * (p << 16) / (40500 - p);
	}

	/**
	 * Whether two rectangles overlap.
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Whether the point (px, py) lies in the rectangle, edges included.
	 */
	public static boolean isInRect(int rx, int ry, int rw, int rh, int px, int py) {
		return px >= rx && px <= rx + rw && py >= ry && py <= ry + rh;
	}

	/**
	 * Whether (x2, y2) is within range of (x1, y1).
	 */
	public static boolean isInRange(int x1, int y1, int range, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		return dx * dx + dy * dy <= range * range;
	}

	/**
	 * Direction from (x1, y1) to (x2, y2) in degrees 0..359, 0 = right and 90 = up the screen.
	 * Within each octant the angle is linear in the coordinate ratio (a few degrees off at most).
	 */
	public static int getAngle(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y1 - y2;
		int ax = Math.abs(dx);
		int ay = Math.abs(dy);
		if (ax == 0 && ay == 0) {
			return 0;
		}
		int a = ax >= ay ? 45 * ay / ax : 90 - 45 * ax / ay;
		if (dx < 0) {
			a = 180 - a;
		}
		if (dy < 0) {
			a = 360 - a;
		}
		return a % 360;
	}

	/**
	 * Moves current one step toward target, the short way round a cycle of count values.
	 */
	public static int rotateToward(int current, int target, int count) {
		if (current == target) {
			return current;
		}
		if ((target - current + count) % count <= count >> 1) {
			return (current + 1) % count;
		}
		return (current + count - 1) % count;
	}

	/**
	 * Draws a bar of the given size just above (x, y), filled in proportion to value / max.
	 */
	public static void drawLifeBar(Graphics g, int x, int y, int w, int h, int value, int max) {
		if (value < 0) {
			value = 0;
		} else if (value > max) {
			value = max;
		}
		g.setColor(0x000000);
		g.fillRect(x, y - h, w, h);
		g.setColor(0x00ff00);
		g.fillRect(x, y - h, value * w / max, h);
	}

	/**
	 * Reads record 1 of the record store named key. Returns null when it is missing or empty.
	 */
	public static byte[] readRecord(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			byte[] data = null;
			if (store.getNumRecords() > 0) {
				data = store.getRecord(1);
			}
			store.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes data as record 1 of the record store named key, creating it if needed.
	 */
	public static void writeRecord(String key, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Select: the centre soft key, 5, or any key the canvas maps to FIRE.
	 */
	public static boolean isSelectKey(int keyCode) {
		return keyCode == -5 || keyCode == -20 || keyCode == Canvas.KEY_NUM5 || CanvasHelper.getGameAction(keyCode) == Canvas.FIRE;
	}

	public static boolean isSelectKey(int keyCode, int gameAction) {
		return gameAction == Canvas.FIRE || isSelectKey(keyCode);
	}

	public static boolean isLeftSoftKey(int keyCode) {
		return keyCode == -6 || keyCode == -21;
	}

	public static boolean isRightSoftKey(int keyCode) {
		return keyCode == -7 || keyCode == -22;
	}

	/**
	 * Right soft key or the clear/back key.
	 */
	public static boolean isCancelKey(int keyCode) {
		return isRightSoftKey(keyCode) || keyCode == -8;
	}

	public static boolean isLeftKey(int keyCode, int gameAction) {
		return keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT;
	}

	public static boolean isRightKey(int keyCode, int gameAction) {
		return keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT;
	}

	public static boolean isUpKey(int keyCode, int gameAction) {
		return keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP;
	}

	public static boolean isDownKey(int keyCode, int gameAction) {
		return keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN;
	}
}
