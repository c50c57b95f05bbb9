package com.garlevel.util;

import javax.microedition.lcdui.Image;

/**
 * An image resource ("/" + name + ".png") that is loaded on demand and can be dropped again.
 */
public final class ImageLoadInfo {

	private String name;
	private Image image;

	/**
	 * Nothing is loaded yet. flags is 3 for the full-screen images, which are drawn as they are.
	 */
	public ImageLoadInfo(String name, byte flags) {
		this.name = name;
	}

	/**
	 * Loads the image unless it is loaded. A missing image becomes a blank 16x16 one.
	 */
	public void load() {
		if (image == null) {
			try {
				image = Image.createImage("/" + name + ".png");
			} catch (Exception e) {
				e.printStackTrace();
				image = Image.createImage(16, 16);
			}
		}
	}

	public void unload() {
		image = null;
	}

	/**
	 * The image, loaded first if needed. Never null.
	 */
	public Image getImage() {
		load();
		return image;
	}

	/**
	 * A still image has no animation to restart.
	 */
	public void reset() {
	}

	/**
	 * A still image has no animation to advance.
	 */
	public void update() {
	}
}
