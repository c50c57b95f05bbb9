/*
 * Lays out bitmap-font text for BitmapFont. Each character's index in charset selects a module
 * through frame 0 of the glyph sheet, which gives its size and its drawing. Single lines are drawn
 * at an anchor, while wrapped text goes through LineWrapper and is drawn inside a box. Spaces
 * advance by spaceWidth, and '^' has no size. A combining character adds no advance, so a base
 * glyph and the marks after it share one advance. charWidths is a static buffer shared by
 * drawLines and drawWrapped.
 */
package app.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class TextLayout {
	/**
	 * Holds the measured width of each buffered line for the alignment pass.
	 */
	private static int[] charWidths = new int[BitmapFont.maxCharCount];

	static int maxCharHeight(BitmapFont font, String str) {
		int maxHeight = 0;
		for (int i = 0; i < str.length(); i++) {
			if (font.measureCharHeight(str.charAt(i)) > maxHeight) {
				maxHeight = font.measureCharHeight(str.charAt(i));
			}
		}
		return maxHeight;
	}

	static int charHeight(BitmapFont font, char ch) {
		// '^' has zero height, and a space reports spaceWidth as its height. A character missing
		// from charset, or past frame 0's count, gives -1.
		if (ch == '^') {
			return 0;
		}
		if (ch == ' ') {
			return font.spaceWidth;
		}
		int index = font.charset.indexOf(ch);
		if (index < 0 || index >= font.glyphs.frameCounts[0]) {
			return -1;
		}
		// Frame 0 maps a charset index to a module, and the module's height is the glyph's height.
		int idx = font.glyphs.frameModules[0][index];
		return font.glyphs.moduleHeights[idx];
	}

	static int charWidth(BitmapFont font, char ch) {
		// Combining characters are checked first, so a combining mark that is also in charset
		// still measures 0.
		if (isComposing(font, ch)) {
			return 0;
		}
		if (ch == '^' || ch == '\n') {
			return 0;
		}
		if (ch == ' ') {
			return font.spaceWidth;
		}
		int index = font.charset.indexOf(ch);
		if (index < 0 || index >= font.glyphs.frameCounts[0]) {
			return -1;
		}
		int idx = font.glyphs.frameModules[0][index];
		return font.glyphs.moduleWidths[idx];
	}

	static void drawString(BitmapFont font, Graphics g, String str, int x,
			int y, int anchor) {
		int x0 = x;
		int y0 = y;
		boolean composeFlag = false;
		int composeCount = 0;
		if ((anchor & Graphics.VCENTER) != 0) {
			throw new RuntimeException(
					"Please use 'BASELINE' instead of 'VCENTER'");
		}
		// RIGHT moves the start left by the full width and HCENTER by half, so x becomes the right
		// edge or the centre.
		if ((anchor & Graphics.RIGHT) != 0) {
			x0 -= font.measureWidth(str);
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			x0 -= font.measureWidth(str) >> 1;
		}
		// BASELINE moves the text up by half the line height, e.g. 8 for a 16-pixel line; BOTTOM
		// moves it up a full line.
		if ((anchor & Graphics.BASELINE) != 0) {
			y0 -= font.lineHeight >> 1;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y0 -= font.lineHeight;
		}
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch == ' ') {
				x0 += font.spaceWidth;
			} else {
				// A character missing from charset is skipped without advancing x.
				int index = font.charset.indexOf(str.charAt(i));
				if (index >= 0 && index < font.glyphs.frameCounts[0]) {
					font.glyphs.drawAnimationFrame(g, 0, index, x0, y0, 0);
					boolean composing = false;
					// If the next character is combining, the advance is held back and counted. At
					// the last mark, the pen moves by the width of the base glyph composeCount
					// places back. So for "e" plus one mark, the mark is drawn at e's x, and then
					// x advances by e's width.
					if (str.length() > i + 1) {
						composing = isComposing(font, str.charAt(i + 1));
					}
					if (!composing) {
						if (composeFlag) {
							x0 += font.measureCharWidth(
									str.charAt(i - composeCount));
							composeFlag = false;
							composeCount = 0;
						} else {
							x0 += font.measureCharWidth(str.charAt(i));
						}
					} else {
						composeFlag = true;
						composeCount++;
					}
				}
			}
		}
	}

	/**
	 * Splits on every delim and keeps empty pieces between delimiters but drops a trailing empty
	 * piece, so "a\n\nb\n" gives a, an empty string and b.
	 */
	private static String[] split(String str, String delim) {
		Vector list = new Vector();
		int pos;
		for (pos = str.indexOf(delim); pos != -1; pos = str.indexOf(delim)) {
			list.addElement(str.substring(0, pos));
			str = str.substring(pos + delim.length(), str.length());
		}
		if (str.length() > 0) {
			list.addElement(str);
		}
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.elementAt(i).toString();
		}
		return result;
	}

	/**
	 * Linear scan of combiningChars; with none set, no character is combining.
	 */
	private static boolean isComposing(BitmapFont font, char ch) {
		int[] composeChars = font.getCombiningChars();
		if (composeChars != null) {
			for (int i = 0; i < composeChars.length; i++) {
				if (composeChars[i] == ch) {
					return true;
				}
			}
		}
		return false;
	}

	static String[] wrapText(final BitmapFont font, String text, int maxWidth) {
		// Room for maxCharCount lines. A LineWrapper segment containing newlines is split, and
		// each piece becomes its own line.
		char[][] lines = new char[BitmapFont.maxCharCount][];
		int count = 0;
		LineWrapper wrapper = new LineWrapper(
				font, text, maxWidth);
		while (wrapper.hasMoreElements()) {
			String segment = wrapper.nextElement().toString();
			if (segment.indexOf("\n") != -1) {
				String[] split = split(segment, "\n");
				for (int j = 0; j < split.length; j++) {
					String s = split[j];
					lines[count++] = s.toCharArray();
				}
			} else {
				lines[count++] = segment.toCharArray();
			}
		}
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = new String(lines[i]);
		}
		return result;
	}

	static void drawLines(BitmapFont font, Graphics g, String[] lines, int x,
			int y, int width, int height, int anchor) {
		try {
			int x0 = x;
			int y0 = y;
			boolean composeFlag = false;
			int composeCount = 0;
			if ((anchor & Graphics.VCENTER) != 0) {
				throw new RuntimeException(
						"Please use 'BASELINE' instead of 'VCENTER'");
			}
			// Lines and widths are buffered first so BASELINE and BOTTOM can shift the whole
			// block. Three lines of 16 in a 100-high box move down (100 - 48) / 2 = 26 for
			// BASELINE, or 52 for BOTTOM.
			char[][] buffer = new char[BitmapFont.maxCharCount][];
			int bufferCount = 0;
			for (int i = 0; i < lines.length; i++) {
				buffer[bufferCount] = lines[i].toCharArray();
				charWidths[bufferCount++] = font.measureWidth(lines[i]);
			}
			if ((anchor & Graphics.BASELINE) != 0) {
				y0 += (height - bufferCount * font.lineHeight) >> 1;
			}
			if ((anchor & Graphics.BOTTOM) != 0) {
				y0 += height - bufferCount * font.lineHeight;
			}
			for (int row = 0; row < bufferCount; row++) {
				int lineX = x0;
				if ((anchor & Graphics.RIGHT) != 0) {
					lineX += width - charWidths[row];
				}
				if ((anchor & Graphics.HCENTER) != 0) {
					lineX += (width - charWidths[row]) >> 1;
				}
				for (int k = 0; k < buffer[row].length; k++) {
					if (buffer[row][k] == ' ') {
						lineX += font.spaceWidth;
					} else {
						int charIndex = font.charset
								.indexOf(buffer[row][k]);
						// A character missing from charset, other than '^', stops all further
						// drawing. '^' is not drawn but still advances by its width of 0.
						if ((charIndex < 0 || charIndex >= font.glyphs.frameCounts[0])
								&& buffer[row][k] != '^') {
							return;
						}
						if (buffer[row][k] != '^') {
							font.glyphs.drawAnimationFrame(g, 0, charIndex,
									lineX, y0, 0);
						}
						boolean composing = false;
						if (buffer[row].length > k + 1) {
							composing = isComposing(
									font, buffer[row][k + 1]);
						}
						if (!composing) {
							if (composeFlag) {
								lineX += font.measureCharWidth(
										buffer[row][k - composeCount]);
								composeFlag = false;
								composeCount = 0;
							} else {
								lineX += font.measureCharWidth(
										buffer[row][k]);
							}
						} else {
							composeFlag = true;
							composeCount++;
						}
					}
				}
				// Rows step down by lineHeight from the aligned start.
				y0 += font.lineHeight;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws like drawLines, but wraps the text itself at width with LineWrapper. It returns the
	 * line count, even when drawing stops early at an unknown character; any exception, including
	 * VCENTER, returns -1.
	 */
	static int drawWrapped(BitmapFont font, Graphics g, String text, int x,
			int y, int width, int height, int anchor) {
		try {
			int x0 = x;
			int y0 = y;
			boolean composeFlag = false;
			int composeCount = 0;
			if ((anchor & Graphics.VCENTER) != 0) {
				throw new RuntimeException(
						"Please use 'BASELINE' instead of 'VCENTER'");
			}
			char[][] buffer = new char[BitmapFont.maxCharCount][];
			int bufferCount = 0;
			LineWrapper wrapper = new LineWrapper(
					font, text, width);
			while (wrapper.hasMoreElements()) {
				String segment = wrapper.nextElement().toString();
				// Newlines inside a segment give extra lines, each measured for alignment.
				if (segment.indexOf("\n") != -1) {
					String[] split = split(segment, "\n");
					for (int i = 0; i < split.length; i++) {
						String s = split[i];
						buffer[bufferCount] = s.toCharArray();
						charWidths[bufferCount++] = font.measureWidth(s);
					}
				} else {
					buffer[bufferCount] = segment.toCharArray();
					charWidths[bufferCount++] = font.measureWidth(segment);
				}
			}
			if ((anchor & Graphics.BASELINE) != 0) {
				y0 += (height - bufferCount * font.lineHeight) >> 1;
			}
			if ((anchor & Graphics.BOTTOM) != 0) {
				y0 += height - bufferCount * font.lineHeight;
			}
			for (int row = 0; row < bufferCount; row++) {
				int lineX = x0;
				if ((anchor & Graphics.RIGHT) != 0) {
					lineX += width - charWidths[row];
				}
				if ((anchor & Graphics.HCENTER) != 0) {
					lineX += (width - charWidths[row]) >> 1;
				}
				for (int k = 0; k < buffer[row].length; k++) {
					if (buffer[row][k] == ' ') {
						lineX += font.spaceWidth;
					} else {
						int charIndex = font.charset
								.indexOf(buffer[row][k]);
						if ((charIndex < 0 || charIndex >= font.glyphs.frameCounts[0])
								&& buffer[row][k] != '^') {
							return bufferCount;
						}
						if (buffer[row][k] != '^') {
							font.glyphs.drawAnimationFrame(g, 0, charIndex,
									lineX, y0, 0);
						}
						boolean composing = false;
						if (buffer[row].length > k + 1) {
							composing = isComposing(
									font, buffer[row][k + 1]);
						}
						if (!composing) {
							if (composeFlag) {
								lineX += font.measureCharWidth(
										buffer[row][k - composeCount]);
								composeFlag = false;
								composeCount = 0;
							} else {
								lineX += font.measureCharWidth(
										buffer[row][k]);
							}
						} else {
							composeFlag = true;
							composeCount++;
						}
					}
				}
				y0 += font.lineHeight;
			}
			return bufferCount;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
