package anim;

/**
 * A size record of an effect bank: a hit box or a layout size.
 */
public final class SpriteInfo {
	final int id;
	private int width;
	private int height;

	SpriteInfo(int id, int width, int height) {
		this.id = id;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
