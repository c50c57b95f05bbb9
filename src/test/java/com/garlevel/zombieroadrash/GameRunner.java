package com.garlevel.zombieroadrash;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game as a player does: the MIDlet in MicroEmulator (headless, 240x320, its own MIDlet class loader,
 * RMS in memory), with keys and taps sent through the emulator's display. The game's classes live in the
 * emulator's class loader, so the tests reach them by name and reflection.
 */
public class GameRunner {

	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private final Common common;

	public GameRunner() throws Exception {
		Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		common = (Common) f.get(new Headless());
		List args = new ArrayList(Arrays.asList(new String[] { "--rms", "memory", "--resizableDevice", "240", "320",
				"com.garlevel.zombieroadrash.ZombieRoadrashMidlet" }));
		common.initParams(args, null, org.microemu.device.j2se.J2SEDevice.class);
		common.initMIDlet(true);
	}

	/** Starts the MIDlet anew, as after the phone restarts it: new classes, the same record stores. */
	public void restart() throws Exception {
		MIDletBridge.getMIDletAccess().destroyApp(true);
		common.initMIDlet(true);
	}

	/** Goes from the start to the main menu (state 2), choosing English. */
	public GameRunner toMainMenu() throws Exception {
		waitState(24);
		key(FIRE);
		waitState(16);
		waitFor("the splash to finish loading", new Check() {
			public boolean ok() throws Exception {
				return ((Integer) get(canvas(), "stepCounter")).intValue() == 0;
			}
		});
		key(FIRE);
		waitState(2);
		return this;
	}

	public Class cls(String name) throws Exception {
		return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
	}

	public Object canvas() throws Exception {
		return call(cls("com.garlevel.zombieroadrash.ZombieGameCanvas"), "getInstance");
	}

	public int state() throws Exception {
		return ((Integer) get(canvas(), "gameState")).intValue();
	}

	public void waitState(final int s) throws Exception {
		waitFor("state " + s, new Check() {
			public boolean ok() throws Exception {
				return state() == s;
			}
		});
	}

	public interface Check {
		boolean ok() throws Exception;
	}

	/** Waits until the check holds, then lets the game end the frame that met it and may set more in it. */
	public void waitFor(String what, Check c) throws Exception {
		poll(what, c);
		frames(1);
	}

	private void poll(String what, Check c) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !c.ok(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; the game is in state " + state());
			}
		}
	}

	/** Lets the game take the keys and taps sent so far, then run n frames of its own. */
	public void frames(int n) throws Exception {
		final Vector taken = new Vector();
		display().getDisplay().callSerially(new Runnable() {
			public void run() {
				taken.addElement(this);
			}
		});
		for (int i = 0; i < n; i++) {
			final Object frame = get(canvas(), "frameStartTime");
			poll("a frame", new Check() {
				public boolean ok() throws Exception {
					return !taken.isEmpty() && !frame.equals(get(canvas(), "frameStartTime"));
				}
			});
		}
	}

	public DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public void key(int code) throws Exception {
		display().keyPressed(code);
		frames(1);
		display().keyReleased(code);
		frames(2);
	}

	public void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		frames(1);
		display().pointerReleased(x, y);
		frames(2);
	}

	public void drag(int x1, int y1, int x2, int y2) throws Exception {
		display().pointerPressed(x1, y1);
		frames(1);
		for (int i = 1; i <= 4; i++) {
			display().pointerDragged(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		display().pointerReleased(x2, y2);
		frames(2);
	}

	/** Reads a field; the target is an object or, for a static field, a Class. */
	public Object get(Object target, String name) throws Exception {
		Field f = field(target, name);
		return f.get(target instanceof Class ? null : target);
	}

	public void set(Object target, String name, Object value) throws Exception {
		Field f = field(target, name);
		f.set(target instanceof Class ? null : target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Calls a method by name and argument count; the target is an object or, for a static method, a Class. */
	public Object call(Object target, String name, Object... args) throws Exception {
		for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
