/*
 * An on-road item actor with two states. Before a hit, render draws the icon, the background image
 * and the looping idle sprite. After a hit it plays the hit sprite instead and sets finished once
 * that sprite ends. advance marks the item hit when the object's offset position, with the icon's
 * size, overlaps the scroller bounds. After a hit it moves the object up by the target scroll
 * position each call. It returns the object only once finished is set; in every other case it
 * returns null.
 */
package effects;

import anim.AnimSprite;
import com.garlevel.util.Util;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.core.Actor;
import app.core.GameObject;

import javax.microedition.lcdui.Graphics;

public final  class ObstacleItem extends Actor {
	private boolean finished = false;
	private ImageLoadInfo image;
	private AnimSprite idleAnim;
	private AnimSprite hitAnim;
	private ImageLoadInfo background;
	private boolean hit = false;
	public ObstacleItem(ImageLoadInfo background) {

		this.background = background;
		image = GameConfig.powerupIconImage;
		try {
			idleAnim = GameScreen.getPowersEffect().loadSprite(12);
			idleAnim.reset();
			hitAnim = GameScreen.getPowersEffect().loadSprite(18);
			hitAnim.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void render(Graphics g, int x, int y) {
		if (hit) {
			hitAnim.paint(g, x + (image.getImage().getWidth() >> 1), y
					+ (image.getImage().getHeight() >> 1), false);
			if (hitAnim.isFinished()) {
				finished = true;
			}
		} else {
			g.drawImage(image.getImage(), x, y, 0);

			// The background's top-left is shifted by half of (background size minus icon size).
			// Example: a 20-wide icon and a 40-wide background give x + 20 - 10 = x + 10.
			g.drawImage(
					background.getImage(),
					x
							+ (background.getImage().getWidth() >> 1)
							- (image.getImage().getWidth() >> 1),
					y
							+ (background.getImage().getHeight() >> 1)
							- (image.getImage().getHeight() >> 1), 0);
			idleAnim.paint(g, x + (image.getImage().getWidth() >> 1), y
					+ (image.getImage().getHeight() >> 1), true);
		}
	}

	/**
	 * Marks the item as hit when the object overlaps the scroller bounds.
	 * Returns the object once the hit animation has finished.
	 */
	public GameObject advance(int px, int py, int pw, int ph, GameObject gameObject) {
		// A paused frame returns before the hit test and the post-hit movement, so neither runs.
		if (GameConfig.isPaused) {
			return null;
		}
		if (this.finished) {
			return gameObject;
		}
		if (hit) {

			gameObject
					.setY(gameObject.getY() - GameConfig.getTargetScrollPosition());
		}
		if (Util.intersects(
				GameScreen.getInstance().getScroller().getBounds()[0],
				GameScreen.getInstance().getScroller().getBounds()[1],
				GameScreen.getInstance().getScroller().getBounds()[2],
				GameScreen.getInstance().getScroller().getBounds()[3],

				gameObject.getX() + gameObject.getOffsetX(),
				gameObject.getY() + gameObject.getOffsetY(), getWidth(),
				getHeight())) {
			try {
				hit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;

	}

	public int getHeight() {
		return image.getImage().getHeight();

	}

	public int getWidth() {
		return image.getImage().getWidth();

	}
}
