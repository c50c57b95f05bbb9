package controls;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the control's width, each line centred.
 */
public class MultiLineTextControl extends TextControl {

	public void paint(Graphics g, int ax, int ay) {
		paintImage(g, ax, ay);
		font.setColor(color);
		font.drawWrapped(g, text, ax, ay, getWidth(), getHeight(), Graphics.TOP | Graphics.HCENTER);
	}
}
