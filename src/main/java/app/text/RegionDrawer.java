/*
 * Draws a whole image with a Sprite transform picked from two bits. Bits 8 and 2 together give a
 * mirrored 180° turn, 2 alone a 180° turn and 8 alone a mirror; with neither, the image is drawn
 * as is.
 */
package app.text;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RegionDrawer {
	public static void drawImageRegion(Graphics g, Image img,
			int x, int y, int transform, int filter) {
		int rotationAngle = 0;
		if ((transform & 8) != 0 && (transform & 2) != 0) {
			rotationAngle = Sprite.TRANS_MIRROR_ROT180;
		} else if ((transform & 2) != 0) {
			rotationAngle = Sprite.TRANS_ROT180;
		} else if ((transform & 8) != 0) {
			rotationAngle = Sprite.TRANS_MIRROR;
		}
		g.drawRegion(img, 0, 0,
				img.getWidth(), img.getHeight(), rotationAngle, x, y, 0);
	}
}
