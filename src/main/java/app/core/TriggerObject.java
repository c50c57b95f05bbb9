package app.core;

import com.garlevel.util.ImageLoadInfo;

import javax.microedition.lcdui.Graphics;

/**
 * A still image on the road: scenery, a solid obstacle or the end marker. It is never an Actor.
 */
public final class TriggerObject extends Entity {
	/** Whether shots and the cutter can break it */
	public boolean active;
	private ImageLoadInfo image;

	public TriggerObject(ImageLoadInfo image) {
		this.image = image;
	}

	public final int getWidth() {
		return image.getImage().getWidth();
	}

	public final int getHeight() {
		return image.getImage().getHeight();
	}

	public final void render(Graphics g, int x, int y) {
		g.drawImage(image.getImage(), x, y, 0);
	}
}
