/*
 * Draws and measures text with either a platform Font or glyphs from a ResourceFile sheet,
 * depending on the constructor used. With a platform font, calls go straight to Font and Graphics.
 * Otherwise measuring and drawing go through TextLayout, which looks each character up in charset
 * and reads its size from glyphs. The colour from setColor is applied on each draw. combiningChars
 * lists characters that add no advance of their own, so they share the preceding glyph's advance.
 */
package app.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

	private Font platformFont;
	ResourceFile glyphs;
	public String charset = "";
	public int spaceWidth = 0;
	public int lineHeight = 0;
	public static int instanceCount = 0;
	/**
	 * Size of TextLayout's line buffers, so at most this many lines can be laid out.
	 */
	static int maxCharCount = 140;
	private int color;
	private int[] combiningChars;

	/**
	 * Space width is half the width of module 0 (a width of 12 gives 6), and the line height is
	 * the sheet's maxHeight.
	 */
	public BitmapFont(byte[] data, String charset, boolean flag) {
		glyphs = new ResourceFile();
		glyphs.load(data, true);
		this.charset = charset;
		spaceWidth = glyphs.moduleWidths[0] >> 1;
		lineHeight = glyphs.maxHeight;
	}

	public final int[] getCombiningChars() {
		return combiningChars;
	}

	public final void setCombiningChars(int[] combiningChars) {
		this.combiningChars = combiningChars;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public BitmapFont(Font platformFont) {
		this.platformFont = platformFont;
	}

	public final int measureHeight(String text) {
		// Blank text and platform fonts use the line height; otherwise the result is the tallest
		// glyph in the text.
		if (text == null || text.trim().length() == 0
				|| platformFont != null) {
			return getLineHeight();
		}
		return TextLayout.maxCharHeight(
				this, text);
	}

	public final int getLineHeight() {
		if (platformFont != null) {
			return platformFont.getHeight();
		}
		return lineHeight;
	}

	public final int measureCharHeight(char ch) {
		if (platformFont != null) {
			return platformFont.getHeight();
		}
		return TextLayout.charHeight(
				this, ch);
	}

	public final int measureCharWidth(char ch) {
		if (platformFont != null) {
			return platformFont.charWidth(ch);
		}
		return TextLayout.charWidth(
				this, ch);
	}

	/**
	 * With a bitmap font, each character missing from charset adds -1, because charWidth returns
	 * -1 for it.
	 */
	public final int measureWidth(String text) {
		if (platformFont != null) {
			return platformFont.stringWidth(text);
		}
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += measureCharWidth(text.charAt(i));
		}
		return width;
	}

	public final void drawText(Graphics g, String text, int x, int y,
			int anchor) {
		if (platformFont != null) {
			g.setColor(color);
			g.drawString(text, x, y, anchor);
			System.out.println(new StringBuffer().append("string is ;;")
					.append(text).toString());
		} else {
			glyphs.setColor(color);
			TextLayout.drawString(
					this, g, text, x, y, anchor);
		}
	}

	/**
	 * Both font kinds wrap through TextLayout.
	 */
	public final String[] wrap(String text, int maxWidth, int flags) {
		return TextLayout.wrapText(
				this, text, maxWidth);
	}

	public final void drawLines(Graphics g, String[] lines, int x, int y,
			int width, int height, int anchor) {
		if (platformFont != null) {
			g.setColor(color);
			g.setFont(platformFont);
			// The bitmap layout's block and line alignment, at the platform font's line height
			if ((anchor & Graphics.BASELINE) != 0) {
				y += (height - lines.length * getLineHeight()) >> 1;
			}
			if ((anchor & Graphics.BOTTOM) != 0) {
				y += height - lines.length * getLineHeight();
			}
			for (int i = 0; i < lines.length; i++, y += getLineHeight()) {
				int lineX = x;
				// RIGHT pushes each line to the right side of the box, and HCENTER centres it
				// within width.
				if ((anchor & Graphics.RIGHT) != 0) {
					lineX += width - measureWidth(lines[i]);
				}
				if ((anchor & Graphics.HCENTER) != 0) {
					lineX += (width - measureWidth(lines[i])) >> 1;
				}
				g.drawString(lines[i], lineX, y, Graphics.TOP | Graphics.LEFT);
			}
			return;
		} else {
			glyphs.setColor(color);
		}
		TextLayout.drawLines(
				this, g, lines, x, y, width, height, anchor);
	}

	public final int drawWrapped(Graphics g, String text, int x, int y,
			int width, int height, int anchor) {
		// The platform path wraps and draws with the methods above and returns the line count. The
		// bitmap path returns TextLayout's count, which is -1 after an exception.
		if (platformFont != null) {
			String[] lines = wrap(text, width, 0);
			drawLines(g, lines, x, y, width, height, anchor);
			return lines.length;
		} else {
			glyphs.setColor(color);
		}
		return TextLayout.drawWrapped(
				this, g, text, x, y, width, height, anchor);
	}

	public final void setSpaceWidth(int width) {
		this.spaceWidth = width;
	}
}
