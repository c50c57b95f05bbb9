package com.garlevel.util;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps the game canvas so that static code can ask it for game actions.
 */
public final class CanvasHelper {

	private static Canvas canvas;

	/**
	 * One-time platform setup. The standard soft-key codes need none.
	 */
	public static void init() {
	}

	public static void setCanvas(Canvas c) {
		canvas = c;
	}

	/**
	 * The canvas's game action for keyCode, or 0 when there is none.
	 */
	public static int getGameAction(int keyCode) {
		try {
			return canvas.getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}
}
