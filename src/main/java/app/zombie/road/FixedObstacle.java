/*
 * Draws a stationary obstacle and tests it against the scroller's bounds. render anchors the
 * obstacle at the bottom centre of its frame. It draws the idle animation until the obstacle is
 * destroyed, then plays the warn effect once and deactivates itself. advance shifts the object
 * passed in by the scroll amount once destroyed, or hands it to applyOffset otherwise. It then
 * returns the object when the obstacle's box at that object's offset position overlaps the
 * scroller bounds.
 */
package app.zombie.road;

import app.text.Animation;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.core.GameObject;

import javax.microedition.lcdui.Graphics;

public final class FixedObstacle extends Obstacle {
	private Animation idleAnim;
	private Animation	warnAnim;


	public FixedObstacle(int p_lane, int p_posY) {
		super(1, p_posY);

		this.idleAnim = new Animation(GameScreen.getInstance().zombieDraggerLady, 2);

		this.warnAnim = new Animation(GameScreen.getInstance().effectSprites, 1);
	}


	/**
	 * Clears destroyed and rewinds both animations so the obstacle draws intact again.
	 */
	public final void reset() {
		this.warnAnim.reset();
		this.idleAnim.reset();
		this.destroyed = false;
	}


	/**
	 * p_x and p_y arrive as the frame's top-left and become the bottom-centre anchor stored in x
	 * and y; for example a 40 by 60 frame at (100, 200) is drawn at (120, 260).
	 */
	public final void render(Graphics g, int p_x, int p_y) {
		 p_x +=  (this.getWidth() >> 1);
		 p_y +=  this.getHeight();

		 this.x = p_x;
		 this.y = p_y;

		if (this.destroyed) {
			this.warnAnim.render(g, p_x, p_y, 0, false);

			// The obstacle stays active until the one-shot effect ends.
			if (this.warnAnim.isFinished()) {
				this.warnAnim.reset();
				this.destroyed = true;
				this.setActive(false);
			}
		} else {
			sprite.paint(g, p_x, p_y, false);
			this.idleAnim.render(g, p_x, p_y, 0, true);
		}
	}


	/**
	 * Frame 4 of zombieDraggerLady sizes both the drawing anchor and the collision box.
	 */
	public final int getHeight() {
		return GameScreen.getInstance().zombieDraggerLady.getFrameHeight(4);
	}


	public final int getWidth() {
		return GameScreen.getInstance().zombieDraggerLady.getFrameWidth(4);
	}


	public final GameObject advance(int p_x, int p_y, int p_w, int p_h, GameObject p_object) {
		GameObject object = p_object;
		Obstacle self = this;

		if (self.destroyed) {
			object.setY(object.getY() - GameConfig.getTargetScrollPosition());
		} else {
			self.applyOffset(object);
		}

		// When paused, the position update above still runs but no hit is reported.
		if (GameConfig.isPaused)
			return null;

		// Bounds are read as x, y, width, height, and the obstacle's box is placed at the object's
		// position plus its offset.
		if (Util.intersects(GameScreen.getInstance().getScroller().getBounds()[0],
				GameScreen.getInstance().getScroller().getBounds()[1],
				GameScreen.getInstance().getScroller().getBounds()[2],
				GameScreen.getInstance().getScroller().getBounds()[3],
				p_object.getX() + p_object.getOffsetX(), p_object.getY() + p_object.getOffsetY(), self.getWidth(), self.getHeight())) {

			// Only a contact not reported yet destroys it. Later the hit is still returned, but the
			// obstacle stays intact.
			if (!p_object.isIgnored()) {
				self.takeDamage(self.hitPoints);
			}

			return p_object;
		}

		return null;
	}
}
