/*
 * Drives the player's car. load() picks the sprite sheet for carType, and restart() resets
 * steering, position, durability and the road slot arrays. update() turns the held-direction flags
 * into a steering angle, a sideways move and fresh collision points, and draw() renders the start,
 * pause and driving animations. Input arrives through onPress/onRelease, steerByX/cancelSteer and
 * steer(); these only set flags, which the next update() reads. steerAngle runs from 80 to 100
 * with 90 straight, and carFrame moves in step with it from 0 to 20 with 10 straight. load() and
 * restart() must run before update() or draw(), which use the sprites they set up.
 */
package app.car;

import anim.AnimSprite;
import app.gamescreen.CarShopScreen;

import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ScreenPoint;
import com.garlevel.zombieroadrash.Track;
import com.garlevel.zombieroadrash.ZombieGameCanvas;

import app.text.AnimationSet;
import app.text.ResourceFile;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CarController extends Vehicle {

	/**
	 * Base sideways step per update; velocity is added to it.
	 */
	private static int baseSpeed = 1;

	/**
	 * Extra sideways step that each moving update recomputes from the cosine term. It is zeroed on
	 * restart, on any key release and when both directions are held.
	 */
	private int velocity = 0;
	private boolean leftHeld = false;
	private boolean rightHeld = false;
	/**
	 * Set while the car is clamped against the left or right road edge. draw() then loops
	 * animation 0 instead of the body frame, and update() takes collision points from frame 10.
	 */
	private boolean atBoundary = false;
	/**
	 * True while update() eases the angle back toward 90. New steering is blocked until the angle
	 * reaches 90.
	 */
	private boolean recentering = false;
	private AnimationSet animations;
	/**
	 * Checked only at the end of update(), after that update has already steered with the held
	 * flags.
	 */
	private boolean restartPending = false;
	/**
	 * Sprite frame of the car body, 0 to 20 with 10 straight, changed by the same steps as
	 * steerAngle.
	 */
	private int carFrame = 10;
	/**
	 * Screen x of collision rect 2, refreshed on each update.
	 */
	private int frontX;
	private ResourceFile collisionShape;
	/**
	 * Static, so every CarController and the static getters share one angle.
	 */
	private static int steerAngle = 90;
	private AnimSprite boostAnim;
	private AnimSprite reverseAnim;
	private AnimSprite wheelAnim;
	private AnimSprite idleAnim;
	private static int wheelFrame;
	/**
	 * Screen positions of collision rects 3 to 6. The objects are created on the first update and
	 * then moved in place.
	 */
	private ScreenPoint[] trailPoints = new ScreenPoint[4];
	/** Points of collision rects 0 and 1, where the cutter is mounted */
	private ScreenPoint[] mountPoints = new ScreenPoint[2];
	/**
	 * Reused by getBounds(), so each call returns the same array, overwritten.
	 */
	private int[] bounds = new int[4];

	public CarController() {
		super(CarShopScreen.findFirstCarIndex());
		// Three quarters of the screen height, e.g. 160 + 80 = 240 for a 320-pixel screen;
		// restart() moves it later.
		centerY = (GameConfig.screenHeight >> 1)
				+ (GameConfig.screenHeight >> 2);
	}

	public final void load() {
		CarController carController = this;
		// The previous sheet is released first, so switching car type does not keep two sheets
		// loaded.
		carController.unload();
		GameScreen.setSharedSprite(new ResourceFile());
		// Only types 0 to 3 load a file; any other carType leaves the new ResourceFile empty.
		switch (carType) {
		case 0:
			GameScreen.getSharedSprite().load(
					ResourceFile.open("/carherobasic.GT"), true);

			break;
		case 1:
			GameScreen.getSharedSprite().load(
					ResourceFile.open("/carherojeep.GT"), true);

			break;
		case 2:
			GameScreen.getSharedSprite().load(
					ResourceFile.open("/carherohummer.GT"), true);

			break;
		case 3:
			GameScreen.getSharedSprite().load(
					ResourceFile.open("/carherotruk.GT"), true);

			break;
		}
		// The car body, its animations and its collision rects all come from this one shared
		// sheet.
		collisionShape = GameScreen.getSharedSprite();
		carController.animations = new AnimationSet(
				GameScreen.getSharedSprite());
		// Size comes from frame 10, the straight frame, and stays fixed while the car steers.
		carController.width = GameScreen.getSharedSprite().getFrameWidth(10);
		carController.height = GameScreen.getSharedSprite().getFrameHeight(10);
	}

	public final void unload() {
		// The shared sheet is released only if one is set, so a second call leaves it alone.
		if (GameScreen.getSharedSprite() != null) {
			GameScreen.getSharedSprite().release();
			GameScreen.setSharedSprite(null);
		}
		animations = null;
		boostAnim = null;
		reverseAnim = null;
		wheelAnim = null;
		idleAnim = null;
	}

	public final void restart() {
		// Restores full durability before the effect sprites and the position are reset.
		super.restart();
		// If one load throws, the trace is printed and the remaining loads in the try are skipped,
		// but the position and steering resets below still run.
		try {
			boostAnim = GameScreen.getPowersEffect().loadSprite(9);
			boostAnim.reset();
			reverseAnim = GameScreen.getPowersEffect().loadSprite(11);
			reverseAnim.reset();
			wheelAnim = GameScreen.getPowersEffect().loadSprite(7);
			wheelAnim.reset();
			idleAnim = GameScreen.getPowersEffect().loadSprite(22);
			idleAnim.reset();

		} catch (Exception e) {
			e.printStackTrace();
		}

		steerAngle = 90;
		centerX = GameConfig.screenWidth >> 1;
		// Half the screen height plus the car height, e.g. 160 + 40 = 200 for a 320-pixel screen
		// and a 40-pixel car. It uses the height that load() set.
		centerY = (GameConfig.screenHeight >> 1) + getHeight();
		// Each slot's offset grows by a quarter of the car height before use, so a height of 40
		// gives -10, 0, 10 and 20. itemSlots must be at least as long as enemySlots.
		int offset = -(height >> 1);
		for (int i = 0; i < GameConfig.enemySlots.length; i++) {
			offset += height >> 2;
			GameConfig.enemySlots[i] = null;
			GameConfig.itemSlots[i] = null;
			GameConfig.enemySlots[i] = new RoadSegment(offset);
			GameConfig.itemSlots[i] = new RoadSegment(offset);

		}
		leftHeld = false;
		rightHeld = false;
		velocity = 0;
		atBoundary = false;
		recentering = false;
		carFrame = 10;
		steerAngle = 90;
	}

	public final void draw(Graphics g) {
		// Start sequence. While paused, animation 3 loops. Otherwise animation 2 plays once with
		// boostAnim; when it finishes, isPaused is set, so later frames show the loop.
		if (GameConfig.isGameStarted) {
			if (GameConfig.isPaused) {
				animations.getAnimation(3).render(g, centerX, centerY, 0, true);
				return;
			}
			if (animations.getAnimation(2).isFinished()) {
				GameConfig.isPaused = true;
				animations.getAnimation(2).reset();
				boostAnim.reset();
			} else {
				animations.getAnimation(2).render(g, centerX, centerY,
						0, false);
				// Rotation is 360 minus the offset from straight: angle 100 gives 350, and 80
				// gives 370.
				boostAnim.paintTransformed(g, centerX, centerY,
						false, 360 - (steerAngle - 90),
						0, 0, 0);
			}
			return;
		}
		// After the start, a pause plays animation 4 with reverseAnim once. It then clears
		// isPaused and falls through to normal drawing in the same frame.
		if (GameConfig.isPaused) {
			if (!animations.getAnimation(4).isFinished()) {
				animations.getAnimation(4).render(g, centerX,
						centerY, 0, false);
				reverseAnim.paintTransformed(g, centerX, centerY,
						false, 360 - (steerAngle - 90),
						0, 0, 0);
				return;
			} else {
				animations.getAnimation(4).reset();
				reverseAnim.reset();
				GameConfig.isPaused = false;
			}
		}
		// At a road edge, the looping animation 0 replaces the body frame.
		if (!atBoundary) {
			idleAnim.paintTransformed(g, centerX, centerY, true,
					getWheelRotation(), 0, 0, 0);
			collisionShape.drawFrame(g, carFrame, centerX, centerY, 0);
		} else {
			animations.getAnimation(0).render(g, centerX, centerY, 0,
					true);
		}
		// x is the durability each wheel frame stands for. With a maximum of 1000 and 10 frames, x is
		// 100: durability 450 gives frame 10 - 550/100 = 5. Nothing is drawn once durability
		// reaches 950. A sprite with zero frames would divide by zero.
		int x = Track.getLength() / wheelAnim.getFrameCount();
		if (durability < Track.getLength() - (x >> 1)) {
			wheelFrame = wheelAnim.getFrameCount() - (durability + x) / x;
			wheelAnim.paintFrame(g, centerX, centerY, getWheelRotation(),
					0, 0, 0, wheelFrame);
		}
	}

	public final void update() {
		// Once the level has ended, the car moves up by the scroll position on each update. When
		// its top edge leaves the screen, the game switches to state 9.
		if (GameScreen.getInstance().isLevelEnded()) {
			moveVertical(-GameConfig
					.getScrollPosition());
			if (getY() < 0) {
				ZombieGameCanvas.getInstance().setGameState(9);
			}
		}
		CarController carController = this;

		// 14-bit fixed-point cosine of the steering angle
		int drop = Util
				.cos(steerAngle)
				* GameConfig.getScrollPositionFixed() >> 14;
		// The magnitude is subtracted, so steering either way lowers the target scroll speed and
		// never raises it.
		GameConfig
				.setTargetScrollPositionFixed(GameConfig
						.getScrollPositionFixed()
						- Math.abs(drop));
		carController = this;
		// Left raises the angle and frame by 2 per update, up to 100 and 20; right lowers them by
		// 2, down to 80 and 0. Holding both, holding neither or being mid-recenter all fall to the
		// easing branch.
		if (!carController.recentering && carController.leftHeld
				&& !carController.rightHeld) {
			if (steerAngle < 100) {
				steerAngle += 2;
				carController.carFrame += 2;
				if (carController.carFrame > 20)
					carController.carFrame = 20;
			}
		} else if (!carController.recentering && carController.rightHeld
				&& !carController.leftHeld) {
			if (steerAngle > 80) {
				steerAngle -= 2;
				carController.carFrame -= 2;
				if (carController.carFrame < 0)
					carController.carFrame = 0;
			}
		} else if (steerAngle != 90
				|| carController.carFrame != 10) {
			// Easing steps twice per update, so from 100 the angle passes 98, 96, 94 and 92 and
			// reaches 90 on the fifth update. The flag clears only then.
			carController.recentering = true;
			if (steerAngle < 90) {
				carController.easeLeft();
				carController.easeLeft();
			} else if (steerAngle > 90) {
				carController.easeRight();
				carController.easeRight();
			}
			if (steerAngle == 90) {
				carController.recentering = false;
			}
		} else {
			carController.recentering = false;
		}
		// The move is capped by the target scroll position: with step 1, velocity 3 and a target
		// of 2, the car moves 2.
		int step = baseSpeed;
		if (carController.centerX - (carController.width >> 1) >= GameConfig.itemWidth
				&& steerAngle > 90) {
			if (GameConfig.getTargetScrollPosition() < step
					+ carController.velocity)
				carController.centerX -= GameConfig
						.getTargetScrollPosition();
			else
				carController.centerX -= step + carController.velocity;
			int i;
			// While recentering, the cosine of the angle itself is used. Otherwise the offset from
			// 90 is doubled first, so angle 96 uses cos(102) and 84 uses cos(78).
			if (carController.recentering)
				i = Util
						.cos(steerAngle)
						* GameConfig.getScrollPosition() >> 14;
			else
				i = Util.cos(steerAngle
						+ (steerAngle - 90))
						* GameConfig.getScrollPosition() >> 14;
			// This sets the next update's extra step; the left branch negates the product and the
			// right branch does not.
			carController.velocity = -(i * step);
			if (carController.centerX - (carController.width >> 1) <= GameConfig.itemWidth) {
				carController.centerX = GameConfig.itemWidth
						+ (carController.width >> 1);
				carController.atBoundary = true;
			} else {
				carController.atBoundary = false;
			}
		} else if (carController.centerX + (carController.getWidth() >> 1) <= GameConfig.panelWidth
				&& steerAngle < 90) {
			if (GameConfig.getTargetScrollPosition() < step
					+ carController.velocity)
				carController.centerX += GameConfig
						.getTargetScrollPosition();
			else
				carController.centerX += step + carController.velocity;
			int i;
			if (carController.recentering)
				i = Util
						.cos(steerAngle)
						* GameConfig.getScrollPosition() >> 14;
			else
				i = Util.cos(steerAngle
						+ (steerAngle - 90))
						* GameConfig.getScrollPosition() >> 14;
			carController.velocity = i * step;
			// The right edge is pinned to panelWidth, and the flag records the contact.
			if (carController.centerX + (carController.getWidth() >> 1) >= GameConfig.panelWidth) {
				carController.centerX = GameConfig.panelWidth
						- (carController.getWidth() >> 1);
				carController.atBoundary = true;
			} else {
				carController.atBoundary = false;
			}
		}
		// At an edge, collision points come from the straight frame 10.
		int frame = carController.carFrame;
		if (carController.atBoundary)
			frame = 10;
		int[] rect = new int[4];
		// getCollisionRect fills and returns the array. Its first two entries are offsets from the
		// car centre, and the same array is passed back in for each later rect.
		int[] offset = collisionShape.getCollisionRect(frame, rect,
				0);
		mountPoints[0] = new ScreenPoint(carController.centerX
				+ offset[0], carController.centerY
				+ offset[1]);
		offset = carController.collisionShape.getCollisionRect(frame,
				offset, 1);
		mountPoints[1] = new ScreenPoint(carController.centerX
				+ offset[0], carController.centerY
				+ offset[1]);
		// Rects 3 to 6 give the four trail points. They are moved in place, so any holder of the
		// array sees the new positions.
		for (int i = 0; i < carController.trailPoints.length; i++) {
			offset = carController.collisionShape.getCollisionRect(frame,
					offset, i + 3);
			if (carController.trailPoints[i] == null)
				carController.trailPoints[i] = new ScreenPoint(
						carController.centerX + offset[0],
						carController.centerY + offset[1]);
			else {
				carController.trailPoints[i]
						.setPointX(carController.centerX + offset[0]);
				carController.trailPoints[i]
						.setPointY(carController.centerY + offset[1]);
			}
		}
		// frontX uses rect 2 of carFrame itself, not the frame-10 substitute used above.
		offset = carController.collisionShape.getCollisionRect(
				carController.carFrame, offset, 2);
		carController.frontX = carController.centerX
				+ offset[0];
		if (carController.restartPending) {
			carController.restartPending = false;
			carController.leftHeld = false;
			carController.rightHeld = false;
			carController.recentering = false;
		}
	}

	/**
	 * Steps one unit back toward straight from a right turn. The centre shifts by the change in
	 * frame width (a width going from 30 to 32 moves it 2 left), and the right edge is clamped to
	 * panelWidth.
	 */
	private void easeLeft() {
		if (steerAngle < 90) {
			steerAngle++;
			int prevWidth = collisionShape.getFrameWidth(carFrame);
			carFrame++;
			int currentWidth = collisionShape.getFrameWidth(carFrame);
			centerX += prevWidth - currentWidth;
			if (centerX + (getWidth() >> 1) >= GameConfig.panelWidth) {
				centerX = GameConfig.panelWidth - (getWidth() >> 1);
				atBoundary = true;
			} else {
				atBoundary = false;
			}
		}
	}

	/**
	 * Mirror of easeLeft for a left turn: the centre moves by the opposite width change, and the
	 * left edge is clamped to itemWidth.
	 */
	private void easeRight() {
		if (steerAngle > 90) {
			steerAngle--;
			int prevWidth = collisionShape.getFrameWidth(carFrame);
			carFrame--;
			int currentWidth = collisionShape.getFrameWidth(carFrame);
			centerX -= prevWidth - currentWidth;
			if (centerX - (width >> 1) <= GameConfig.itemWidth) {
				centerX = GameConfig.itemWidth + (width >> 1);
				atBoundary = true;
			} else {
				atBoundary = false;
			}
		}
	}

	public final void onPress(int keyCode, int gameAction) {
		handlePress(keyCode, gameAction);
	}

	public final void onRelease(int keyCode, int gameAction) {
		handleRelease(keyCode, gameAction);
	}

	/**
	 * A touch left of the screen centre acts as a KEY_NUM4 press and one right of it as KEY_NUM6;
	 * a touch exactly at the centre does nothing.
	 */
	public final void steerByX(int touchX) {
		if (touchX < GameConfig.screenWidth >> 1) {
			handlePress(Canvas.KEY_NUM4, 0);
		} else if (touchX > GameConfig.screenWidth >> 1) {
			handlePress(Canvas.KEY_NUM6, 0);
		}
	}

	/**
	 * Key 0 still clears both directions, since handleRelease drops both flags whatever the key.
	 */
	public final void cancelSteer() {
		handleRelease(0, 0);
	}

	private void handlePress(int keyCode, int gameAction) {
		if (Util.isLeftKey(keyCode, gameAction)) {
			leftHeld = true;
		} else if (Util.isRightKey(keyCode, gameAction)) {
			rightHeld = true;
		}
		// Holding both directions stops the sideways drift and starts recentering on the next
		// update.
		if (leftHeld && rightHeld) {
			velocity = 0;
			recentering = true;
		}
	}

	private void handleRelease(int keyCode, int gameAction) {
		// Every path ends with both flags false, so releasing either key also stops the other
		// direction.
		if (leftHeld && rightHeld) {
			if (Util.isRightKey(keyCode, gameAction)) {
				rightHeld = false;
			}
			if (Util.isLeftKey(keyCode, gameAction)) {
				leftHeld = false;
			}
			leftHeld = false;
			rightHeld = false;
		} else {
			leftHeld = false;
			rightHeld = false;
		}
		velocity = 0;
		atBoundary = false;
	}

	public final boolean isSteeringLeft() {
		return leftHeld;
	}

	public final boolean isSteeringRight() {
		return rightHeld;
	}

	/**
	 * Ignored during the splash or while paused. Otherwise it lowers the scroll speed by
	 * fixedScaleCopy, changes the durability by minOffsetC, and holds one direction exclusively
	 * until the next update clears it.
	 */
	public final void steer(boolean left) {

		if (!GameConfig.isSplashShown && !GameConfig.isPaused) {
			GameConfig
					.setScrollPositionFixed(GameConfig
							.getScrollPositionFixed()
							- GameConfig.fixedScaleCopy);
			changeDurability(GameConfig.minOffsetC);
			restartPending = true;
			if (left) {
				leftHeld = true;
				rightHeld = false;
			} else {
				rightHeld = true;
				leftHeld = false;
			}
		}
	}

	public static int getSteerAngle() {
		return steerAngle;
	}

	public final int getFrontX() {
		return frontX;
	}

	/**
	 * There is no edge check here; update() clamps only inside its steering branches, so a car
	 * going straight is not pulled back.
	 */
	public final void moveBy(int amount) {
		centerX += amount;
	}

	public final ScreenPoint[] getTrailPoints() {
		return trailPoints;
	}

	public final ScreenPoint[] getMountPoints() {
		return mountPoints;
	}

	/** The car's screen rectangle: x, y, width, height */
	public final int[] getBounds() {
		bounds[0] = getX();
		bounds[1] = getY();
		bounds[2] = width;
		bounds[3] = height;
		return bounds;
	}

	public final int getPlayerCenterX() {
		return centerX;
	}

	/**
	 * Returns 0 while the car is at a lane edge. Otherwise the steering offset is doubled: angle 100
	 * gives 340, 80 gives 380, and straight gives 360.
	 */
	public static int getWheelRotation() {
		int angle = steerAngle - 90;
		// As a static method, it reads the edge flag from the car that GameScreen's scroller
		// returns.
		if (GameScreen.getInstance().getScroller().atBoundary) {
			return 0;
		}
		if (angle < 0 || angle > 0) {
			return 360 - (angle << 1);
		}
		return 360 - angle;
	}
}
