package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** The win, lose and pause menus (issue 8). */
public class EndMenusTest {

	private static GameRunner game;

	@BeforeClass
	public static void start() throws Exception {
		game = new GameRunner().toMainMenu();
	}

	private static int level() throws Exception {
		return ((Integer) game.get(game.cls("com.garlevel.zombieroadrash.GameConfig"), "scrollOffset")).intValue();
	}

	private static int driven() throws Exception {
		return ((Integer) game.get(game.cls("com.garlevel.zombieroadrash.GameScreen"), "scrollOffset")).intValue();
	}

	private static String record(String name) throws Exception {
		return new String((byte[]) game.call(game.cls("com.garlevel.util.Util"), "readRecord", name));
	}

	/** A win on level 1 saves its three stars and unlocks level 2; next (the focused button) loads and starts it. */
	@Test
	public void aWinSavesTheStarsAndNextStartsTheNextLevel() throws Exception {
		game.set(game.cls("app.gamescreen.PageSelector"), "unlockedCount", Integer.valueOf(1));
		game.set(game.cls("com.garlevel.zombieroadrash.GameConfig"), "baseDelta", Integer.valueOf(0));
		PlayTest.startLevel(game, 0);
		game.waitState(17);
		game.tap(30, 200);
		game.tap(200, 200);
		game.tap(210, 160);
		game.waitState(3);
		PlayTest.nearTheEnd(game);
		game.waitState(9);
		assertEquals("2", record("challange"));
		assertEquals('3', record("medaltype").charAt(0));
		game.frames(5);
		game.key(GameRunner.FIRE);
		game.waitState(15);
		game.waitState(20);
		game.waitState(3);
		assertEquals(1, level());
	}

	/** After a loss, replay reloads the same level from its start, with the car repaired. */
	@Test
	public void aLossThenReplayRestartsTheLevel() throws Exception {
		PlayTest.startLevel(game, 1);
		game.waitState(3);
		game.frames(20);
		PlayTest.setDurability(game, -1);
		game.waitState(6);
		int before = driven();
		game.frames(5);
		game.tap(80, 245);
		game.waitState(21);
		game.waitState(20);
		assertEquals(1, level());
		assertTrue(driven() < before);
		assertEquals(game.call(game.cls("com.garlevel.zombieroadrash.Track"), "getLength"), game.get(game.cls("app.car.Vehicle"), "durability"));
		game.waitState(3);
	}

	/** A soft key, and the game being hidden, pause play (state 12); resume goes on from where the road stood. */
	@Test
	public void pauseThenResumeContinues() throws Exception {
		PlayTest.startLevel(game, 1);
		game.waitState(3);
		game.frames(10);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(12);
		int at = driven();
		game.frames(10);
		assertEquals("the road stands still in the pause", at, driven());
		game.tap(120, 125);
		game.waitState(3);
		game.frames(5);
		assertTrue(driven() > at && driven() < at + 200);

		Display display = game.display().getDisplay();
		Displayable canvas = display.getCurrent();
		display.setCurrent(new Form("call"));
		game.waitState(12);
		at = driven();
		display.setCurrent(canvas);
		game.frames(5);
		game.key(GameRunner.FIRE);
		game.waitState(3);
		assertTrue(driven() >= at && driven() < at + 200);
	}

	/** Home in the pause menu leaves the level for the main menu. */
	@Test
	public void pauseThenHomeReachesTheMainMenu() throws Exception {
		PlayTest.startLevel(game, 1);
		game.waitState(3);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(12);
		game.tap(180, 200);
		game.waitState(14);
		game.waitState(2);
	}
}
