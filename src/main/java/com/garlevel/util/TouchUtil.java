package com.garlevel.util;

import com.garlevel.zombieroadrash.GameConfig;

/**
 * Touch areas of the play screen: its two halves and the shoot button.
 */
public final class TouchUtil {

	public static boolean isInLeftArea(int x, int y) {
		return x < GameConfig.screenWidth >> 1;
	}

	public static boolean isInRightArea(int x, int y) {
		return x > GameConfig.screenWidth >> 1;
	}

	/**
	 * The shoot button sits at the right edge, vertically centred.
	 */
	public static boolean isOnShootButton(int x, int y) {
		int w = GameConfig.shootImage.getImage().getWidth();
		int h = GameConfig.shootImage.getImage().getHeight();
		return Util.isInRect(GameConfig.screenWidth - w - (w >> 4), (GameConfig.screenHeight >> 1) - (h >> 1), w, h, x, y);
	}
}
