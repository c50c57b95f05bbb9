package app.text;

import java.util.Enumeration;

/**
 * Splits text into lines no wider than maxWidth, breaking at spaces and newlines. A word wider than
 * maxWidth gets a line of its own.
 */
final class LineWrapper implements Enumeration {
	private BitmapFont font;
	private String text;
	private int maxWidth;
	private int pos;

	LineWrapper(BitmapFont font, String text, int maxWidth) {
		this.font = font;
		this.text = text;
		this.maxWidth = maxWidth;
	}

	public boolean hasMoreElements() {
		return pos < text.length();
	}

	public Object nextElement() {
		int start = pos;
		int end = start;
		for (int i = start;;) {
			int j = i;
			while (j < text.length() && text.charAt(j) != ' ' && text.charAt(j) != '\n') {
				j++;
			}
			// a word that overflows starts the next line, unless it is the first of this one
			if (end > start && font.measureWidth(text.substring(start, j)) > maxWidth) {
				break;
			}
			end = j;
			if (j == text.length() || text.charAt(j) == '\n') {
				break;
			}
			i = j + 1;
		}
		pos = end + 1;
		return text.substring(start, end);
	}
}
