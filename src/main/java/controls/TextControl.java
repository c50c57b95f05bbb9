/*
 * A single line of text drawn centred over an optional background image. Its natural size is at
 * least the text's width and the font's line height.
 */
package controls;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One line of text over an optional background image.
 */
public class TextControl extends HideableItem {
	public String text = "";

	public void setText(String text) {
		this.text = text;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	protected int naturalWidth() {
		return Math.max(super.naturalWidth(), font.measureWidth(text));
	}

	protected int naturalHeight() {
		return Math.max(super.naturalHeight(), font.getLineHeight());
	}

	public void paint(Graphics g, int ax, int ay) {
		paintImage(g, ax, ay);
		paintText(g, text, ax, ay);
	}
}
