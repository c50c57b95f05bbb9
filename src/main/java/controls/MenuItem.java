/*
 * A button that stacks a background image, a centred icon and optional text in one box. When no
 * width or height is set, the box fits the largest of the three.
 */
package controls;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button: background image, an icon (another one while checked) and optional text, all centred.
 */
public class MenuItem extends HideableItem {
	public Image icon, checkedIcon;
	public boolean checked;
	public String text;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setText(String text) {
		this.text = text;
	}

	protected int naturalWidth() {
		// For example, a 30 px background, a 24 px icon and 50 px text give a natural width of 50.
		int w = Math.max(super.naturalWidth(), icon == null ? 0 : icon.getWidth());
		return text == null ? w : Math.max(w, font.measureWidth(text));
	}

	protected int naturalHeight() {
		int h = Math.max(super.naturalHeight(), icon == null ? 0 : icon.getHeight());
		return text == null ? h : Math.max(h, font.getLineHeight());
	}

	public void paint(Graphics g, int ax, int ay) {
		paintImage(g, ax, ay);
		// An item without a checked icon keeps its normal icon while checked.
		Image i = checked && checkedIcon != null ? checkedIcon : icon;
		if (i != null) {
			// The icon is anchored at the box centre; a 40 by 20 box at (ax, ay) puts it at (ax +
			// 20, ay + 10).
			g.drawImage(i, ax + (getWidth() >> 1), ay + (getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		if (text != null) {
			paintText(g, text, ax, ay);
		}
	}
}
