package controls;

import app.text.BitmapFont;
import menu.InGameMenu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every menu control. (x, y) is the anchor point in screen pixels, relative to the
 * parent; a width or height of 0 means the natural size.
 */
public abstract class HideableItem {
	public int id;
	public int x, y, width, height;
	public int anchor = Graphics.TOP | Graphics.LEFT;
	/** Event type fired when the control is activated; -1 = not focusable. */
	public int eventType = -1;
	public boolean visible = true;
	public boolean focused;
	/** Normal image and the image shown while focused. */
	public Image image, selectedImage;
	public BitmapFont font;
	public int color;
	public InGameMenu parent;

	public int getId() {
		return id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width > 0 ? width : naturalWidth();
	}

	public int getHeight() {
		return height > 0 ? height : naturalHeight();
	}

	protected int naturalWidth() {
		return image == null ? 0 : image.getWidth();
	}

	protected int naturalHeight() {
		return image == null ? 0 : image.getHeight();
	}

	/** Left edge relative to the parent, from the anchor point. */
	public int getLeft() {
		return (anchor & Graphics.HCENTER) != 0 ? x - (getWidth() >> 1) : (anchor & Graphics.RIGHT) != 0 ? x - getWidth() : x;
	}

	/** Top edge relative to the parent, from the anchor point. */
	public int getTop() {
		return (anchor & Graphics.VCENTER) != 0 ? y - (getHeight() >> 1) : (anchor & Graphics.BOTTOM) != 0 ? y - getHeight() : y;
	}

	/** Draws the control with its top-left corner at (ax, ay) on screen. */
	public abstract void paint(Graphics g, int ax, int ay);

	/**
	 * Draws the image (the focused one while focused) centred in the control's box. A focused
	 * control without a focused image gets a frame instead.
	 */
	protected void paintImage(Graphics g, int ax, int ay) {
		Image img = focused && selectedImage != null ? selectedImage : image;
		if (img != null) {
			g.drawImage(img, ax + ((getWidth() - img.getWidth()) >> 1), ay + ((getHeight() - img.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
		}
		if (focused && selectedImage == null) {
			g.setColor(0xffd300);
			g.drawRect(ax, ay, getWidth() - 1, getHeight() - 1);
		}
	}

	/** Draws one line of text centred in the control's box. */
	protected void paintText(Graphics g, String text, int ax, int ay) {
		font.setColor(color);
		font.drawText(g, text, ax + ((getWidth() - font.measureWidth(text)) >> 1), ay + ((getHeight() - font.getLineHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
	}
}
