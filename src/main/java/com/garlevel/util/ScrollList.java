package com.garlevel.util;

import app.text.BitmapFont;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A box of wrapped text that scrolls by drag. An arrow shows below when more text lies below,
 * and flipped at the top when more lies above.
 */
public final class ScrollList {
	private final String[] lines;
	private final BitmapFont font;
	private final int width, height, maxScroll;
	private final Image arrow;
	private int scroll, pressY, pressScroll;

	/** The flags are not used. */
	public ScrollList(String text, BitmapFont font, int width, int height, Image arrow, int flags) {
		this.font = font;
		this.width = width;
		this.height = height;
		this.arrow = arrow;
		lines = font.wrap(text, width, -1);
		maxScroll = Math.max(0, lines.length * font.getLineHeight() - height);
	}

	public void paint(Graphics g, int x, int y) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		font.drawLines(g, lines, x, y - scroll, width, lines.length * font.getLineHeight(), Graphics.TOP | Graphics.HCENTER);
		g.setClip(cx, cy, cw, ch);
		if (scroll < maxScroll) {
			g.drawImage(arrow, x + (width >> 1), y + height, Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (scroll > 0) {
			g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_ROT180, x + (width >> 1), y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void press(int y) {
		pressY = y;
		pressScroll = scroll;
	}

	public void drag(int x, int y) {
		scroll = Math.max(0, Math.min(maxScroll, pressScroll + pressY - y));
	}

	/** The drag ends with the press; nothing is kept. */
	public void release(int x, int y) {
	}
}
