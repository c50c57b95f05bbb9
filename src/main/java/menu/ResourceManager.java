package menu;

import app.text.BitmapFont;

import javax.microedition.lcdui.Image;

/**
 * Numbered image and font slots that a menu file names. MenuBuilder reads them while it builds,
 * so the slots can be refilled for the next menu.
 */
public final class ResourceManager {
	private static ResourceManager instance;
	private final Image[] images = new Image[16];
	private final BitmapFont[] fonts = new BitmapFont[4];

	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public void setImage(int slot, Image image) {
		images[slot] = image;
	}

	public void setFont(int slot, BitmapFont font) {
		fonts[slot] = font;
	}

	public Image getImage(int slot) {
		return images[slot];
	}

	public BitmapFont getFont(int slot) {
		return fonts[slot];
	}

	/** Empties every slot. */
	public void clear() {
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
		for (int i = 0; i < fonts.length; i++) {
			fonts[i] = null;
		}
	}
}
