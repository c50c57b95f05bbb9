package screen;

import app.text.BitmapFont;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import event.SoftKeyListener;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen with a left and a right soft key. The soft keys go to the listener; every other
 * key and the pointer go to the hooks a subclass overrides.
 */
public abstract class SoftKeyScreen {
	/** Soft-key labels: a String, an ImageLoadInfo or null. */
	protected Object leftCommand, rightCommand;
	protected boolean showLeftCommand = true, showRightCommand = true;
	/** Inset of image soft keys from the screen corners. */
	protected int commandMargin = 2;
	/** Padding of the text soft-key highlight box. */
	protected int commandPadding = 4;
	/** Highlight on; selectedCommand 1 = left, 2 = right. */
	protected boolean commandSelected;
	protected int selectedCommand;
	protected BitmapFont commandFont;
	private SoftKeyListener listener;

	public SoftKeyScreen(Object leftCommand, Object rightCommand) {
		this.leftCommand = leftCommand;
		this.rightCommand = rightCommand;
		commandFont = GameConfig.secondaryEffect;
	}

	public void setSoftKeyListener(SoftKeyListener listener) {
		this.listener = listener;
	}

	/** Height kept free at the bottom for the soft-key labels. */
	protected int getTitleHeight() {
		return commandFont.getLineHeight() + (commandFont.getLineHeight() >> 1);
	}

	public abstract void paint(Graphics g);

	public final void onKeyPressed(int keyCode, int gameAction) {
		if (listener != null && Util.isLeftSoftKey(keyCode)) {
			listener.handleSoftKey(0);
		} else if (listener != null && Util.isRightSoftKey(keyCode)) {
			listener.handleSoftKey(1);
		} else {
			keyPressed(keyCode, gameAction);
		}
	}

	public final void onPointerPressed(int x, int y) {
		pointerPressed(x, y);
	}

	public final void onPointerDragged(int x, int y) {
		pointerDragged(x, y);
	}

	public final void onPointerReleased(int x, int y) {
		pointerReleased(x, y);
	}

	protected void keyPressed(int keyCode, int gameAction) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}
}
