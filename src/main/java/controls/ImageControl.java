/*
 * A control that only draws its image through the base painter; setImage also changes its natural
 * size.
 */
package controls;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture.
 */
public class ImageControl extends HideableItem {

	public void setImage(Image image) {
		this.image = image;
	}

	public void paint(Graphics g, int ax, int ay) {
		paintImage(g, ax, ay);
	}
}
