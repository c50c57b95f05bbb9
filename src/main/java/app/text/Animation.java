package app.text;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a sheet: each render draws the current step's frame and advances one tick.
 * The listener's onCycleEnd fires when a cycle completes, onStepChange when the shown frame changes.
 */
public class Animation {
	private ResourceFile sheet;
	private int id;
	private int step;
	private int tick;
	private boolean finished;
	private ElementListener listener;

	public Animation(ResourceFile sheet, int animIndex) {
		this.sheet = sheet;
		this.id = animIndex;
	}

	/**
	 * Draws the current frame, then advances. Without loop the last frame is held and the
	 * animation is finished; with loop it starts over.
	 */
	public void render(Graphics g, int x, int y, int flags, boolean loop) {
		renderFrame(g, x, y, flags);
		if (finished || ++tick < sheet.animTicks[id][step]) {
			return;
		}
		tick = 0;
		if (step + 1 < sheet.animFrames[id].length) {
			step++;
		} else if (loop) {
			step = 0;
		} else {
			finished = true;
		}
		if (listener != null) {
			// A cycle ends when the steps run out or wrap; onStepChange means another step shows
			if (finished || step == 0) {
				listener.onCycleEnd(this);
			}
			if (!finished) {
				listener.onStepChange(this);
			}
		}
	}

	/** Draws the current frame without advancing. */
	public void renderFrame(Graphics g, int x, int y, int flags) {
		sheet.drawFrame(g, getFrame(), x, y, flags);
	}

	public boolean isFinished() {
		return finished;
	}

	/** Rewinds to the first step. */
	public void reset() {
		step = 0;
		tick = 0;
		finished = false;
	}

	/** The animation index given to the constructor. */
	public int getId() {
		return id;
	}

	/** The sheet frame shown now. */
	public int getFrame() {
		return sheet.animFrames[id][step];
	}

	public void setListener(ElementListener listener) {
		this.listener = listener;
	}

	/** Step count, for AnimSprite. */
	protected int getStepCount() {
		return sheet.animFrames[id].length;
	}

	/** Draws the frame of the given step without advancing, for AnimSprite. */
	protected void renderStep(Graphics g, int x, int y, int step) {
		sheet.drawFrame(g, sheet.animFrames[id][step], x, y, 0);
	}
}
