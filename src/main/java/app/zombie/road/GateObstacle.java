/*
 * Runs a gate obstacle through idle, dragging, holding and exploding states, kept in the flags
 * attacking, finished and destroyed. advance is called with a box (p_x, p_y, p_w, p_h) and an
 * object. It starts a drag when the object is below the box's middle and horizontally near, claims
 * a free slot from enemySlots or itemSlots by side, then steps a LinePath. While holding, it pins
 * the object beside the box and damages other obstacles and active triggers it touches. render
 * picks its animation from the same flags, and reset or a returned hit releases the claimed slot.
 */
package app.zombie.road;

import app.car.RoadSegment;
import app.text.Animation;
import app.text.ElementListener;
import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.core.Actor;
import app.core.GameObject;
import app.core.TriggerObject;
import manager.ObjectManager;

import javax.microedition.lcdui.Graphics;

/**
 * Obstacle that, once the object passed to advance comes close, drags it along a LinePath
 * to a slot and then holds it beside the gate. leftAnim and rightAnim report completion through
 * onCycleEnd.
 */
public final class GateObstacle extends Obstacle implements ElementListener {
	private Animation	idleAnim;
	private Animation	warnAnim;

	private Animation	rightAnim;
	private Animation	leftAnim;

	private Animation	fallAnim;

	/**
	 * attacking is true while the drag runs and finished while the object is held; both are false
	 * before the drag.
	 */
	private boolean		attacking	= false;
	private boolean		finished	= false;

	/**
	 * Null until a drag starts; the end of advance uses it to tell a gate that has not engaged
	 * from one that has.
	 */
	private LinePath	motion;
	private boolean		facingLeft	= true;

	/**
	 * Static and rescaled in the constructor, so all gates share the most recently scaled values.
	 */
	private static int	moveSpeed	= 15;
	private static int	scoreDelta	= 2;

	/**
	 * The claimed slot; its getValue is the y offset below p_y where the drag path ends.
	 */
	private RoadSegment	target;


	public GateObstacle(int p_lane, int p_posY) {
		super(0, p_posY);
		moveSpeed = GameConfig.scaleForHeight(15);
		scoreDelta = GameConfig.scaleForHeight(2);

		idleAnim = new Animation(GameScreen.getInstance().zombieBonnetHanger, 8);
		warnAnim = new Animation(GameScreen.getInstance().effectSprites, 1);

		leftAnim = new Animation(GameScreen.getInstance().zombieBonnetHanger, 11);
		// Only the two side animations report cycle ends, which drive onCycleEnd.
		leftAnim.setListener(this);

		rightAnim = new Animation(GameScreen.getInstance().zombieBonnetHanger, 10);
		rightAnim.setListener(this);

		fallAnim = new Animation(GameScreen.getInstance().zombieBonnetHanger, 9);
	}


	/**
	 * finished starts false, so the idle animation shows until the car comes close and is
	 * dragged. A slot claimed by an earlier drag is released.
	 */
	public final void reset() {
		this.warnAnim.reset();
		this.idleAnim.reset();
		this.destroyed = false;
		this.attacking = false;
		this.finished = false;
		this.motion = null;
		// Unflagging lets a later drag claim this slot again.
		if (this.target != null) {
			this.target.setFlagged(false);
		}
		this.target = null;
	}


	/**
	 * x and y keep the frame's top-left while drawing uses the bottom centre; finished takes
	 * precedence over destroyed, and destroyed over attacking.
	 */
	public final void render(Graphics g, int p_x, int p_y) {
		p_x += (this.getWidth() >> 1);
		p_y += this.getHeight();

		this.x = p_x - (this.getWidth() >> 1);
		this.y = p_y - this.getHeight();

		if (this.finished) {
			if (this.facingLeft) {
				this.leftAnim.render(g, p_x, p_y, 0, true);

			} else {
				this.rightAnim.render(g, p_x, p_y, 0, true);

			}
		} else if (this.destroyed) {
			if (this.facingLeft) {
				// Facing left, the effect is drawn one full width left of the anchor.
				this.warnAnim.render(g, p_x - this.getWidth(), p_y, 0, false);
			} else {
				this.warnAnim.render(g, p_x, p_y, 0, false);
			}

			if (this.warnAnim.isFinished()) {
				this.warnAnim.reset();
				this.destroyed = true;
				this.setActive(false);
			}
		} else if (this.attacking) {
			this.fallAnim.render(g, p_x, p_y, 0, true);
		} else {
			this.idleAnim.render(g, p_x, p_y, 0, true);
		}
	}


	public final int getHeight() {
		return GameScreen.getInstance().zombieBonnetHanger.getFrameHeight(23);
	}


	public final int getWidth() {
		return GameScreen.getInstance().zombieBonnetHanger.getFrameWidth(23);
	}


	public final GameObject advance(int p_x, int p_y, int p_w, int p_h, GameObject p_object) {
		if (GameConfig.isPaused)
			return null;
		// A destroyed gate stops holding the object, so advance falls through to the drag branch.
		if (this.destroyed)
			this.finished = false;

		if (this.finished) {
			p_object.setY(p_object.getY() - GameConfig.getTargetScrollPosition());
			if (this.facingLeft) {
				// Facing left, the object sits half the box's width left of p_x; facing right,
				// just past the box's right edge.
				p_object.setX(p_x - (p_w >> 1));
			} else {
				p_object.setX(p_x + p_w);
			}
			// Scans every managed object against the gate's hit box, which is its top-left x with
			// y lowered by half its height.
			for (int i = ObjectManager.getInstance().getObjects().size() - 1; i >= 0; --i) {
				GameObject p_o = ((GameObject) ObjectManager.getInstance().getObjects().elementAt(i));
				if (p_o.getEntity() instanceof Actor) {
					if (p_o.getEntity() instanceof Obstacle) {
						Obstacle tempObstacle = (Obstacle) p_o.getEntity();

						// other gates, vehicles and already destroyed obstacles are not hit
						if (!(tempObstacle instanceof GateObstacle) && !(tempObstacle instanceof Vehicle) && !tempObstacle.isDestroyed()
								&& Util.intersects(p_o.getX() + p_o.getOffsetX(), p_o.getY() + p_o.getOffsetY(), p_o.getEntity().getWidth(), p_o.getEntity().getHeight(),
										this.x, this.y + (this.getHeight() >> 1), this.getWidth(), this.getHeight())) {
							// Both sides take this gate's hitPoints, so the obstacle and the gate
							// are damaged by the same amount.
							tempObstacle.takeDamage(this.hitPoints);
							this.takeDamage(this.hitPoints);
							continue;
						}
					}
				} else {
					if (p_o.getEntity() instanceof TriggerObject) {
						TriggerObject t = (TriggerObject) p_o.getEntity();

						if (t.active &&
								Util.intersects(p_o.getX() + p_o.getOffsetX(), p_o.getY() + p_o.getOffsetY(), p_o.getEntity().getWidth(), p_o.getEntity().getHeight(),
										this.x, this.y + (this.getHeight() >> 1), this.getWidth(), this.getHeight())) {

							// Only an active trigger damages the gate, and the trigger itself is
							// left unchanged.
							this.takeDamage(this.hitPoints);
						}
					}
				}
			}

		} else {
			if (this.attacking) {
				p_object.setY(p_object.getY() - GameConfig.getTargetScrollPosition());
			}

			if (this.motion == null) {
				// A drag starts when the object's offset y is below the box's vertical centre and
				// its x is within 5/16 of the screen width of the box centre; for example, a 240
				// pixel screen gives 60 + 15 = 75 pixels.
				if (p_object.getY() + p_object.getOffsetY() > p_y + (p_h >> 1)
						&& Math.abs(p_object.getX() - (p_x + (p_w >> 1))) < (GameConfig.screenWidth >> 2) + (GameConfig.screenWidth >> 4)) {
					this.attacking = true;

					this.motion = new LinePath();

					// An object left of the box centre makes the gate face left and claim an enemy
					// slot; otherwise it faces right and claims an item slot.
					if (p_x + (p_w >> 1) > p_object.getX()) {
						this.facingLeft = true;

						for (int i = 0; i < GameConfig.enemySlots.length; i++) {
							if (!GameConfig.enemySlots[i].isFlagged()) {
								GameConfig.enemySlots[i].setFlagged(true);
								this.target = GameConfig.enemySlots[i];
								break;
							}
						}

						// When every slot is flagged, a random slot is reused without being
						// flagged.
						if (this.target == null) {
							this.target = GameConfig.enemySlots[Util.random(0, GameConfig.enemySlots.length - 1)];
						}
					} else {
						this.facingLeft = false;

						for (int i = 0; i < GameConfig.itemSlots.length; i++) {
							if (!GameConfig.itemSlots[i].isFlagged()) {
								GameConfig.itemSlots[i].setFlagged(true);
								this.target = GameConfig.itemSlots[i];
								break;
							}
						}

						if (this.target == null) {
							this.target = GameConfig.itemSlots[Util.random(0, GameConfig.itemSlots.length - 1)];
						}
					}

					// The path runs from the object's offset point to the box's right edge, at the
					// slot's offset below p_y.
					this.motion.init(p_object.getX(), p_object.getY() + p_object.getOffsetY(), p_x + p_w, p_y + this.target.getValue());
				} else {
					this.applyOffset(p_object);
				}
			} else {
				// When the path ends while the gate is not destroyed, it switches to holding on
				// this frame. motion stays set, so the checks at the end of advance keep using the
				// drag branch.
				if (this.motion.isFinished() && !this.destroyed) {
					this.attacking = false;
					this.finished = true;

				} else {

					// After each step, the path is rebuilt from the object's new point so that its
					// end follows the current p_x and p_y.
					this.motion.advance(moveSpeed);

					p_object.setX(this.motion.getX());
					// Offset y is subtracted so that the object's offset point, not its origin,
					// lies on the path.
					p_object.setY(this.motion.getY() - p_object.getOffsetY());

					if (!this.motion.isFinished()) {
						this.motion.init(p_object.getX(), p_object.getY() + p_object.getOffsetY(), p_x + p_w, p_y + this.target.getValue());
					}
				}
			}
		}

		// Before any drag, an overlap between the gate's box, shifted half a width left, and the
		// given box is a direct hit: the gate takes damage and the object is returned.
		if (this.motion == null && Util.intersects(this.x - (this.getWidth() >> 1), this.y, this.getWidth(), this.getHeight(), p_x, p_y, p_w, p_h)) {
			if (!this.attacking && !this.finished) {

				this.finished = false;
				this.takeDamage(this.hitPoints);

				if (this.target != null) {
					this.target.setFlagged(false);
				}

				return p_object;
			}
		} else if (this.motion != null) {
			// After a drag starts, the test box sits one width right and half a height lower when
			// facing left, or one width left and a full height lower when facing right.
			if (((!this.facingLeft) && Util.intersects(this.x - this.getWidth(), this.y + this.getHeight(), this.getWidth(), this.getHeight(), p_x, p_y, p_w, p_h))
					|| ((this.facingLeft) && (Util.intersects(this.x + this.getWidth(), this.y + (this.getHeight() >> 1), this.getWidth(), this.getHeight(), p_x, p_y, p_w, p_h)))) {

				// Contact ends the drag early by moving the object to the path's current x and its
				// end y.
				if (!this.finished && !this.destroyed) {
					this.attacking = false;
					this.finished = true;

					p_object.setX(this.motion.getX());
					p_object.setY(this.motion.getEndY() - p_object.getOffsetY());
				}

				// After the drag, an unreported object past itemWidth on the left or at panelWidth
				// on the right counts as a hit.
				if (!p_object.isIgnored() && (p_object.getX() + this.getWidth() <= GameConfig.itemWidth || p_object.getX() >= GameConfig.panelWidth)) {
					this.finished = false;
					this.takeDamage(this.hitPoints);

					if (this.target != null) {
						this.target.setFlagged(false);
					}

					return p_object;
				}
			}

		}

		return null;
	}


	/**
	 * These ids match the constructor: 11 is leftAnim, which pulls the car left, and 10
	 * is rightAnim, which pulls it right. Both scroll the road by minOffsetB.
	 */
	public final void onCycleEnd(Animation act) {
		// Each cycle moves the scroller by scoreDelta, negated for the left animation, and changes
		// the vehicle's durability by minOffsetB.
		if (act.getId() == 11) {
			GameScreen.getInstance().getScroller().moveBy(-scoreDelta);
			app.car.Vehicle.changeDurability(GameConfig.minOffsetB);
		} else if (act.getId() == 10) {
			GameScreen.getInstance().getScroller().moveBy(scoreDelta);
			app.car.Vehicle.changeDurability(GameConfig.minOffsetB);
		}
	}


	/**
	 * Step changes need no action here.
	 */
	public final void onStepChange(Animation act) {

	}
}
