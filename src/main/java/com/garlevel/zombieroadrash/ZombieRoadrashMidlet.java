package com.garlevel.zombieroadrash;

import sound.MusicManager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas, which runs the game on its own thread.
 */
public final class ZombieRoadrashMidlet extends MIDlet {

	private static ZombieRoadrashMidlet instance;

	public ZombieRoadrashMidlet() {
		instance = this;
	}

	public static ZombieRoadrashMidlet getInstance() {
		return instance;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	protected void startApp() {
		getDisplay().setCurrent(ZombieGameCanvas.getInstance());
	}

	/**
	 * The canvas pauses itself when it is hidden.
	 */
	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		MusicManager.getInstance().stop();
	}
}
