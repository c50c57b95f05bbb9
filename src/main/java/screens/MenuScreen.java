package screens;

import app.text.BitmapFont;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;
import event.SoftKeyListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A screen over the menu background. While it is on show, a soft key, select or a tap leaves it
 * through the listener.
 */
public final class MenuScreen {
	private final int width, height;
	private final ImageLoadInfo background;
	private SoftKeyListener listener;
	/** Painted since start(); input acts only then. */
	private boolean shown;

	public MenuScreen(Canvas canvas, Display display, int width, int height, BitmapFont font,
			BitmapFont highlightFont, BitmapFont menuFont, ImageLoadInfo background, String name) {
		this.width = width;
		this.height = height;
		this.background = background;
	}

	public void setListener(SoftKeyListener listener) {
		this.listener = listener;
	}

	public void start() {
		shown = false;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.drawImage(background.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
		shown = true;
	}

	public void onKeyPressed(int keyCode, int gameAction) {
		if (Util.isLeftSoftKey(keyCode)) {
			leave(0);
		} else if (Util.isRightSoftKey(keyCode) || Util.isSelectKey(keyCode, gameAction)) {
			leave(1);
		}
	}

	/** The canvas passes no release in state 7, so the press leaves. */
	public void onPointerPressed(int x, int y) {
		leave(1);
	}

	public void onPointerDragged(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	private void leave(int softKey) {
		if (shown && listener != null) {
			listener.handleSoftKey(softKey);
		}
	}
}
