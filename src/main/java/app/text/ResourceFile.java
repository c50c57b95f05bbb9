package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet read from a plain-text .GT or .effect file: palette images, modules cut from them,
 * frames made of module parts and collision rects, and animations made of timed frame steps. The
 * static members read any resource into bytes and split plain-text resources into tokens.
 */
public final class ResourceFile {
	/** Module images, [palette][module]; null once released. */
	private Image[][] modules;
	private int paletteCount;
	private int palette;
	int[] moduleWidths;
	int[] moduleHeights;
	/** The largest module height: a font's line height. */
	int maxHeight;
	/** Part count of each frame. */
	int[] frameCounts;
	/** Module, x offset, y offset and flip flags of each part, [frame][part]. */
	int[][] frameModules;
	int[][] frameDx;
	int[][] frameDy;
	int[][] frameFlags;
	/** Collision rects of each frame, x, y, w, h relative to the anchor, 4 ints per rect. */
	private int[][] frameRects;
	/** Sheet frame and ticks of each step, [animation][step]. */
	int[][] animFrames;
	int[][] animTicks;

	/**
	 * Reads a resource into bytes, or returns null if it is missing or unreadable.
	 */
	public static byte[] open(String path) {
		try {
			InputStream in = "".getClass().getResourceAsStream(path);
			return in == null ? null : readAll(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a stream to its end into bytes, and closes it.
	 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Splits plain text into whitespace-separated tokens; '#' starts a comment that runs to the end
	 * of the line.
	 */
	public static String[] tokenize(byte[] data) {
		Vector tokens = new Vector();
		int start = -1;
		for (int i = 0; i <= data.length; i++) {
			int c = i < data.length ? data[i] & 0xff : ' ';
			if (c <= ' ' || c == '#') {
				if (start >= 0) {
					tokens.addElement(new String(data, start, i - start));
					start = -1;
				}
				while (c == '#' && i < data.length && data[i] != '\n') {
					i++;
				}
			} else if (start < 0) {
				start = i;
			}
		}
		String[] result = new String[tokens.size()];
		tokens.copyInto(result);
		return result;
	}

	/**
	 * Parses the sheet. Keywords: image, module x y w h, frame, part module dx dy [flags],
	 * rect x y w h, anim, step frame ticks; other tokens (such as .effect info lines) are skipped.
	 * cutModules cuts the module images at once (every caller passes true).
	 */
	public void load(byte[] data, boolean cutModules) {
		String[] t = tokenize(data);
		Vector images = new Vector();
		Vector mods = new Vector();
		Vector frames = new Vector();
		Vector rects = new Vector();
		Vector anims = new Vector();
		for (int i = 0; i < t.length; i++) {
			if (t[i].equals("image")) {
				images.addElement(t[++i]);
			} else if (t[i].equals("module")) {
				mods.addElement(ints(t, i, 4));
				i += 4;
			} else if (t[i].equals("frame")) {
				frames.addElement(new Vector());
				rects.addElement(new Vector());
			} else if (t[i].equals("part")) {
				// the flags are optional
				int n = i + 4 < t.length && isNumber(t[i + 4]) ? 4 : 3;
				((Vector) frames.lastElement()).addElement(ints(t, i, n));
				i += n;
			} else if (t[i].equals("rect")) {
				((Vector) rects.lastElement()).addElement(ints(t, i, 4));
				i += 4;
			} else if (t[i].equals("anim")) {
				anims.addElement(new Vector());
			} else if (t[i].equals("step")) {
				((Vector) anims.lastElement()).addElement(ints(t, i, 2));
				i += 2;
			}
		}
		moduleWidths = new int[mods.size()];
		moduleHeights = new int[mods.size()];
		for (int m = 0; m < mods.size(); m++) {
			int[] v = (int[]) mods.elementAt(m);
			moduleWidths[m] = v[2];
			moduleHeights[m] = v[3];
			maxHeight = Math.max(maxHeight, v[3]);
		}
		int count = frames.size();
		frameCounts = new int[count];
		frameModules = new int[count][];
		frameDx = new int[count][];
		frameDy = new int[count][];
		frameFlags = new int[count][];
		frameRects = new int[count][];
		for (int f = 0; f < count; f++) {
			Vector parts = (Vector) frames.elementAt(f);
			Vector boxes = (Vector) rects.elementAt(f);
			frameCounts[f] = parts.size();
			frameModules[f] = new int[parts.size()];
			frameDx[f] = new int[parts.size()];
			frameDy[f] = new int[parts.size()];
			frameFlags[f] = new int[parts.size()];
			for (int k = 0; k < parts.size(); k++) {
				int[] v = (int[]) parts.elementAt(k);
				frameModules[f][k] = v[0];
				frameDx[f][k] = v[1];
				frameDy[f][k] = v[2];
				frameFlags[f][k] = v[3];
			}
			frameRects[f] = new int[boxes.size() * 4];
			for (int r = 0; r < boxes.size(); r++) {
				System.arraycopy(boxes.elementAt(r), 0, frameRects[f], r * 4, 4);
			}
		}
		animFrames = new int[anims.size()][];
		animTicks = new int[anims.size()][];
		for (int a = 0; a < anims.size(); a++) {
			Vector steps = (Vector) anims.elementAt(a);
			animFrames[a] = new int[steps.size()];
			animTicks[a] = new int[steps.size()];
			for (int s = 0; s < steps.size(); s++) {
				animFrames[a][s] = ((int[]) steps.elementAt(s))[0];
				animTicks[a][s] = ((int[]) steps.elementAt(s))[1];
			}
		}
		paletteCount = images.size();
		if (cutModules) {
			modules = new Image[paletteCount][mods.size()];
			for (int p = 0; p < paletteCount; p++) {
				try {
					Image image = Image.createImage((String) images.elementAt(p));
					for (int m = 0; m < mods.size(); m++) {
						int[] v = (int[]) mods.elementAt(m);
						modules[p][m] = Image.createImage(image, v[0], v[1], v[2], v[3], 0);
					}
				} catch (IOException e) {
					// a missing image leaves its modules undrawn
					System.out.println("missing image " + images.elementAt(p));
				}
			}
		}
	}

	/** Parses the n numbers after token i into a 4-int record. */
	private static int[] ints(String[] t, int i, int n) {
		int[] v = new int[4];
		for (int k = 0; k < n; k++) {
			v[k] = Integer.parseInt(t[i + 1 + k]);
		}
		return v;
	}

	private static boolean isNumber(String token) {
		char c = token.charAt(0);
		return c == '-' || (c >= '0' && c <= '9');
	}

	/**
	 * Drops the images; the sheet's sizes and rects stay readable. Safe to call twice.
	 */
	public void release() {
		modules = null;
	}

	/** Width of the bounding box of the frame's parts. */
	public int getFrameWidth(int frame) {
		return extent(frameDx[frame], frameModules[frame], moduleWidths);
	}

	/** Height of the bounding box of the frame's parts. */
	public int getFrameHeight(int frame) {
		return extent(frameDy[frame], frameModules[frame], moduleHeights);
	}

	private static int extent(int[] offsets, int[] parts, int[] sizes) {
		int min = 0;
		int max = 0;
		for (int k = 0; k < parts.length; k++) {
			if (k == 0 || offsets[k] < min) {
				min = offsets[k];
			}
			if (k == 0 || offsets[k] + sizes[parts[k]] > max) {
				max = offsets[k] + sizes[parts[k]];
			}
		}
		return max - min;
	}

	/** Draws every part of the frame at the anchor (x, y) plus the part's offset. */
	public void drawFrame(Graphics g, int frame, int x, int y, int flags) {
		for (int k = 0; k < frameCounts[frame]; k++) {
			drawAnimationFrame(g, frame, k, x, y, flags);
		}
	}

	/**
	 * Fills out with rect index of the frame (x, y, w, h relative to the anchor; zeros if the frame
	 * has no such rect) and returns it; a null out is allocated.
	 */
	public int[] getCollisionRect(int frame, int[] out, int index) {
		if (out == null) {
			out = new int[4];
		}
		for (int k = 0; k < 4; k++) {
			out[k] = index * 4 + k < frameRects[frame].length ? frameRects[frame][index * 4 + k] : 0;
		}
		return out;
	}

	/** Selects the palette image to draw with, falling back to palette 0. */
	void setColor(int color) {
		palette = color >= 0 && color < paletteCount ? color : 0;
	}

	/** Draws only the given part of the frame, at (x, y) plus the part's offset. */
	void drawAnimationFrame(Graphics g, int frame, int part, int x, int y, int flags) {
		if (modules != null && palette < modules.length) {
			Image image = modules[palette][frameModules[frame][part]];
			if (image != null) {
				RegionDrawer.drawImageRegion(g, image, x + frameDx[frame][part],
						y + frameDy[frame][part], frameFlags[frame][part] ^ flags, 0);
			}
		}
	}
}
