/*
 * Drives a helper unit on the road: it slides down until the player's car comes close, follows a
 * LinePath to a point beside the car, plays a strike animation, then retreats upward while its
 * lifetime runs down. advance is the per-update step. It moves the unit and the passed GameObject,
 * scans ObjectManager for obstacles that are not vehicles and are within range, turns through
 * eight facing sectors toward the target and damages it once facing it. render draws the animation
 * that the approaching, attacking and lifetime state selects, and records the position that
 * advance uses on its next call.
 */
package app.ally;

import app.text.Animation;
import app.text.AnimationSet;
import app.text.ResourceFile;
import app.zombie.road.Obstacle;
import app.zombie.road.Vehicle;
import com.garlevel.util.Util;
import com.garlevel.util.LinePath;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import anim.AnimSprite;
import anim.EffectLoader;
import app.core.Actor;
import app.core.GameObject;
import manager.ObjectManager;

import javax.microedition.lcdui.Graphics;

public final class AllyUnit extends Actor {
	private int damage;
	/**
	 * speed and range are static, so every AllyUnit shares them and each constructor overwrites
	 * the values for all units; range ends up as 100 scaled by the screen width.
	 */
	private static int speed;
	private static int range;
	private int state;
	private GameObject target;
	private int[] sectors;
	private int sectorAngle;
	private ResourceFile imageSet;
	private AnimationSet spriteSet;
	private AnimSprite mainSprite;
	private LinePath tracker;
	private Animation idleEffect;
	private Animation startEffect;
	private Animation approachEffect;
	private Animation strikeEffect;
	private AnimSprite shadowSprite;
	private boolean approaching;
	private boolean retreating;
	private boolean attacking;
	private boolean finished;
	private boolean hasTarget;
	/**
	 * lifetime counts down only while retreating; once it is below zero, render plays mainSprite
	 * to its end and then sets finished, which stops all further updates in advance.
	 */
	private int lifetime;
	private int frame;
	/**
	 * posX and posY are written by render, so the range checks and the bounds test in advance use
	 * the position from the last drawn frame.
	 */
	private int posX, posY;
	private int currentSector, targetSector;
	/** Downhill step per update while the unit waits for the car. */
	private int scrollSpeed = 1;

	/**
	 * Constructor: initialize fields, load assets.
	 */
	public AllyUnit(int duration) {
		sectors = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
		posX = 0;
		posY = 0;
		range = 100;
		state = 0;
		frame = sectors[0];
		hasTarget = false;
		damage = 20;
		attacking = false;
		approaching = false;
		retreating = false;
		finished = false;

		try {
			shadowSprite = GameScreen.getPowersEffect().loadSprite(27);
			shadowSprite.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		lifetime = duration;
		ResourceFile ally_image = GameScreen.getInstance().gunMan;
		this.imageSet = ally_image;
		startEffect = new Animation(GameScreen.getInstance().effectSprites, 1);
		idleEffect = new Animation(imageSet, 17);
		speed = GameConfig.scaleForHeight(15);
		range = GameConfig.scaleForWidth(100);
		sectorAngle = 360 / sectors.length;
		spriteSet = new AnimationSet(imageSet);
		try {
			// The effect file is loaded once and kept on GameScreen, so later units reuse the same
			// active power effect instead of reopening the file.
			if (GameScreen.getInstance().getActivePowerEffect() == null) {
				GameScreen.getInstance()
						.setActivePowerEffect(EffectLoader.load(ResourceFile.open("/allies_effect.effect")));
			}
			mainSprite = GameScreen.getInstance().getActivePowerEffect().loadSprite(0);
			mainSprite.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset unit state to default.
	 */
	public final void reset() {
		mainSprite.reset();
		state = 0;
		// After reset, frame and currentSector both start at 1, while the constructor leaves
		// currentSector at 0.
		frame = currentSector = 1;
		hasTarget = false;
		startEffect.reset();
		attacking = false;
		approaching = false;
		retreating = false;
	}

	/**
	 * Draw method
	 */
	public final void render(Graphics canvas, int x, int y) {
		posX = x;
		// The anchor point is pushed down by half the frame height, and the shadow is drawn a
		// further quarter height below it.
		posY = y + (getHeight() >> 1);
		if (lifetime < 0) {
			if (mainSprite.isFinished()) {
				finished = true;
			} else {
				idleEffect.render(canvas, posX, posY, 0, false);
				mainSprite.paint(canvas, posX, posY, false);
			}
			return;
		} else {
			if (attacking) {
				startEffect.render(canvas, posX, posY, 0, false);
				if (startEffect.isFinished()) {
					startEffect.reset();
					attacking = true;
					setActive(false);
				}
			} else if (approaching) {
				if (approachEffect != null) {
					approachEffect.render(canvas, posX, posY, 0, false);
				} else if (strikeEffect != null) {
					strikeEffect.render(canvas, posX, posY, 0, false);
					if (strikeEffect.isFinished()) {
						approaching = false;
						retreating = true;
					}
				}
			} else {
				shadowSprite.paint(canvas, posX, posY + (getHeight() >> 2), false);
				switch (state) {
				case 0:
					// Each facing sector owns two animations: state 0 (turning) draws index
					// 2*frame+1 and state 1 (firing) draws 2*frame, so frame 3 uses animations 7
					// and 6.
					spriteSet.getAnimation((frame << 1) + 1).render(canvas, posX, posY, 0, true);
					break;
				case 1:
					spriteSet.getAnimation(frame << 1).render(canvas, posX, posY, 0, true);
					break;
				default:
					break;
				}
			}

		}
		// The life bar shows lifetime measured against GameConfig.maxOffsetLimit.
		Util.drawLifeBar(canvas, posX, posY, getWidth(), getHeight() >> 1, lifetime, GameConfig.maxOffsetLimit);

	}

	public final int getHeight() {
		return GameScreen.getInstance().gunMan.getFrameHeight(8);
	}

	public final int getWidth() {
		return GameScreen.getInstance().gunMan.getFrameWidth(8);
	}

	// Maps the angle towards the target onto one of the facing sectors
	private int sectorOf(int originX, int originY, int targetX, int targetY) {
		// Example with eight sectors (sectorAngle 45): angle 10 gives -13 and sector 0; angle 100
		// gives 77, and 77/45 = 1 gives sector 2; angle 350 gives 327/45 = 7, capped at sector 7.
		int angle = Util.getAngle(originX, originY, targetX, targetY) - 23;
		if (angle < 0) {
			return 0;
		} else {
			return angle / sectorAngle >= sectors.length - 1 ? sectors.length - 1 : angle / sectorAngle + 1;
		}
	}

	// ===== Update Methods =====

	/**
	 * Update method of unit
	 */
	public final GameObject advance(int originX, int originY, int targetX, int targetY, GameObject gameObject) {
		// While paused nothing moves, and a retreating unit has its lifetime forced to -1 so
		// render plays its exit animation.
		if (GameConfig.isPaused) {
			if (retreating)
				lifetime = -1;
			return null;
		}

		active: if (!finished) {
			// A retreating unit stays on the destination column and moves up with the road scroll
			// until lifetime runs out.
			if (retreating) {
				lifetime--;
				gameObject.setY(gameObject.getY() - GameConfig.getTargetScrollPosition());
				gameObject.setX(originX + (targetX >> 1));
				if (lifetime < 0)
					break active;
			} else {
				if (approaching) {
					gameObject.setY(gameObject.getY() - GameConfig.getTargetScrollPosition());
				}
				// The approach starts once. It needs no path yet, the unit's anchor past a quarter
				// of targetY below originY, and the car's center within range horizontally; the
				// side the unit is on picks animation 18 or 20.
				if ((tracker == null) && (gameObject.getY() + gameObject.getOffsetY()) > originY + (targetY >> 2) &&
					range > Math.abs(GameScreen.getInstance().getScroller().getPlayerCenterX() - gameObject.getX())) {
					GameScreen.getInstance().getMessageBox().show(imageSet, 0, GameConfig.alliesDescription, 0, 1);
					approaching = true;
					if (gameObject.getX() < originX)
						approachEffect = new Animation(imageSet, 18);
					else
						approachEffect = new Animation(imageSet, 20);
					tracker = new LinePath();
					tracker.init(gameObject.getX(), gameObject.getY() + gameObject.getOffsetY(), originX + (targetX >> 1),
							originY + (targetY >> 2));
				} else if (tracker == null) {
					// Before the approach the unit just slides down the road by scrollSpeed on
					// each update.
					gameObject.setY(gameObject.getY() + scrollSpeed);
				} else if (approachEffect != null) {
					tracker.advance(speed);
					gameObject.setX(tracker.getX());
					gameObject.setY(tracker.getY() - gameObject.getOffsetY());
					// Until the path ends, it is re-aimed from the new position at the same
					// destination on each update. On arrival the approach animation is swapped for
					// its strike animation, which render plays before setting retreating.
					if (tracker.isFinished()) {
						if (approachEffect.getId() == 18)
							strikeEffect = new Animation(imageSet, 19);
						else
							strikeEffect = new Animation(imageSet, 21);
						approachEffect = null;
					} else
						tracker.init(gameObject.getX(), gameObject.getY() + gameObject.getOffsetY(),
								originX + (targetX >> 1), originY + (targetY >> 2));
				}
			}
			// Turning happens on every update, even without a target, so the unit keeps rotating
			// toward the last targetSector.
			currentSector = Util.rotateToward(currentSector, targetSector, sectors.length);

			if (!hasTarget) {
				// The scan does not stop at the first hit. Every intact non-vehicle obstacle in
				// range takes damage once, and because the list is walked backwards, the one with
				// the lowest index ends up as target.
				for (int i = ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
					GameObject object = (GameObject) ObjectManager.getInstance().getObjects().elementAt(i);
					if (object.getEntity() instanceof Actor && !(object.getEntity() instanceof AllyUnit)) {
						if (object.getEntity() instanceof Obstacle) {
							Obstacle obstacle = (Obstacle) object.getEntity();
							if (!(obstacle instanceof Vehicle) && !obstacle.isDestroyed()
									&& Util.isInRange(posX, posY, range, object.getX() + object.getOffsetX(),
											object.getY() + object.getOffsetY())) {
								obstacle.takeDamage(damage);
								target = object;
								state = 0;
								hasTarget = true;
							}
						}
					}
				}
			}

			switch (state) {
			default:
				break;
			case 0: {
				if (hasTarget && target != null) {
					Obstacle obstacle = (Obstacle) target.getEntity();
					int targetXEnd = target.getX() + target.getOffsetX();
					int targetYEnd = target.getY() + target.getOffsetY();
					// A target that is destroyed, inactive or out of range is dropped, and the
					// next update scans again.
					if (obstacle.isDestroyed() || !target.isActive()
							|| !Util.isInRange(posX,  posY, range,  targetXEnd,  targetYEnd)) {
						hasTarget = false;
						target = null;
						state = 0;
						break;
					}
					targetSector = sectorOf(posX, posY, targetXEnd, targetYEnd);
					frame = currentSector;
					// Firing waits until the turning has lined the facing up with the target
					// sector.
					if (currentSector == targetSector) {
						state = 1;
					}
				}
				break;
			}
			case 1: {
				if (hasTarget && target != null) {
					Obstacle obstacle = (Obstacle) target.getEntity();
					int targetXEnd = target.getX() + target.getOffsetX();
					int targetYEnd = target.getY() + target.getOffsetY();
					if (obstacle.isDestroyed() || !target.isActive()
							|| !Util.isInRange(posX,  posY, range,  targetXEnd,  targetYEnd)) {
						hasTarget = false;
						target = null;
						state = 0;
						break;
					}
					targetSector = sectorOf(posX, posY, targetXEnd, targetYEnd);
					frame = currentSector;
					// In state 1 the target takes damage on every update until it is dropped.
					obstacle.takeDamage(damage);
				}
				break;
			}
			}
		}

		// advance hands the object back only when the unit overlaps the scroller bounds; every
		// other path returns null.
		int[] scrollerBounds = GameScreen.getInstance().getScroller().getBounds();
		if (Util.intersects(
			scrollerBounds[0],
			scrollerBounds[1],
			scrollerBounds[2], 
			scrollerBounds[3],
			posX, posY, 
			getWidth(),
			getHeight())) {
			if (approaching || retreating) {
				// An approach cut short by the overlap jumps straight to the strike animation and
				// snaps to the path's end height.
				if (!attacking && approachEffect != null) {
					if (approachEffect.getId() == 18)
						strikeEffect = new Animation(imageSet, 19);
					else
						strikeEffect = new Animation(imageSet, 21);
					gameObject.setY(tracker.getEndY() - gameObject.getOffsetY());
					approachEffect = null;
				}
				// While approaching or retreating, the object is returned only if it is not
				// ignored and lies either fully left of GameConfig.itemWidth or at or beyond
				// GameConfig.panelWidth; a unit still sliding down is returned at once.
				if (!gameObject.isIgnored() && (gameObject.getX() + getWidth() <= GameConfig.itemWidth
						|| gameObject.getX() >= GameConfig.panelWidth)) {
					retreating = false;
					attacking = true;
					return gameObject;
				}
			} else {
				retreating = false;
				attacking = true;
				return gameObject;
			}
			return null;
		}

		return null;
	}

}
