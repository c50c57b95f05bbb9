package app.core;

import com.garlevel.util.Util;

import javax.microedition.lcdui.Graphics;

/**
 * Base of a screen drawn by the game canvas: updates only while running, sends the soft keys to
 * its listener and every other key to the key hooks.
 */
public abstract class BaseCanvas {
	private CanvasListener listener;
	private boolean running;

	/**
	 * Neither argument is kept: the screen draws on the canvas that calls it.
	 */
	public BaseCanvas(Object display, Object id) {
	}

	public final void setListener(CanvasListener listener) {
		this.listener = listener;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void paint(Graphics g) {
		paintGame(g);
	}

	public final void update() {
		if (running) {
			updateGame();
		}
	}

	public final void onKeyPressed(int keyCode, int action) {
		if (Util.isLeftSoftKey(keyCode)) {
			listener.onSoftKey(0);
		} else if (Util.isRightSoftKey(keyCode)) {
			listener.onSoftKey(1);
		} else {
			keyPressedHook(keyCode, action);
		}
	}

	public final void onKeyReleased(int keyCode, int action) {
		keyReleasedHook(keyCode, action);
	}

	protected abstract void paintGame(Graphics g);

	protected abstract void updateGame();

	protected abstract void keyPressedHook(int keyCode, int action);

	protected abstract void keyReleasedHook(int keyCode, int action);
}
