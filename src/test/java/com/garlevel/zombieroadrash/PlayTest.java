package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** A level loads from /zombilevel.rd and plays to a win or a loss (issue 6). */
public class PlayTest {

	private static GameRunner game;

	@BeforeClass
	public static void start() throws Exception {
		game = new GameRunner().toMainMenu();
	}

	/** From wherever the game is, back to the main menu and through both shops into level n (0-based). */
	static void startLevel(GameRunner game, int n) throws Exception {
		if (game.state() != 2) {
			game.frames(5);
			game.call(game.canvas(), "setGameState", Integer.valueOf(14));
			game.waitState(2);
		}
		game.set(game.cls("com.garlevel.zombieroadrash.GameConfig"), "scrollOffset", Integer.valueOf(n));
		game.tap(120, 170);
		game.waitState(22);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(23);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(15);
	}

	/** Holds a key down for the given number of frames. */
	static void hold(GameRunner game, int code, int frames) throws Exception {
		game.display().keyPressed(code);
		game.frames(frames);
		game.display().keyReleased(code);
		game.frames(2);
	}

	static Object world(GameRunner game) throws Exception {
		return game.call(game.cls("com.garlevel.zombieroadrash.GameScreen"), "getInstance");
	}

	static Vector list(GameRunner game, String name) throws Exception {
		return (Vector) game.get(game.call(game.cls("manager.ObjectManager"), "getInstance"), name);
	}

	/** Moves the world on so that the end marker is 200 px above the screen; the game's update drives the rest. */
	static void nearTheEnd(GameRunner game) throws Exception {
		Vector pending = list(game, "pending");
		for (int i = 0; i < pending.size(); i++) {
			Object obj = pending.elementAt(i);
			if (((Integer) game.call(game.call(obj, "getEntity"), "getType")).intValue() == 0) {
				int y = ((Integer) game.call(obj, "getY")).intValue();
				game.set(game.cls("com.garlevel.zombieroadrash.GameScreen"), "scrollOffset", Integer.valueOf(-y - 200));
			}
		}
	}

	static void setDurability(GameRunner game, int value) throws Exception {
		game.set(game.cls("app.car.Vehicle"), "durability", Integer.valueOf(value));
	}

	private static int carX() throws Exception {
		return ((Integer) game.call(game.call(world(game), "getScroller"), "getX")).intValue();
	}

	/** Records in the level file for the 0-based level n, its end marker included. */
	private static int recordsOfLevel(int n) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(PlayTest.class.getResourceAsStream("/zombilevel.rd")));
		int count = 0;
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			if (n == 0) {
				count++;
			}
			if (line.startsWith("0 ") && --n < 0) {
				break;
			}
		}
		return count;
	}

	/**
	 * Level 1 loads with its objects and shows its hints (state 17), which the keys 4, 6 and 5 answer; then 4 and 6
	 * steer the car and 5 fires.
	 */
	@Test
	public void theFirstLevelLoadsAndPlaysByKeys() throws Exception {
		startLevel(game, 0);
		game.waitState(17);
		assertEquals(recordsOfLevel(0), list(game, "pending").size() + list(game, "objects").size());
		game.key(52);
		assertEquals("the second hint", 17, game.state());
		game.key(54);
		assertEquals("the third hint", 17, game.state());
		game.key(53);
		assertEquals(3, game.state());

		int x = carX();
		hold(game, 52, 6);
		assertTrue("4 steers left", carX() < x);
		x = carX();
		hold(game, GameRunner.RIGHT, 10);
		assertTrue("right steers right", carX() > x);

		final Class shots = game.cls("app.ally.BurstSpawnerA");
		game.waitFor("the gun to reload", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return ((Vector) game.get(shots, "items")).isEmpty() && ((Integer) game.get(shots, "cooldown")).intValue()
						> ((Integer) game.get(game.cls("com.garlevel.zombieroadrash.GameConfig"), "rifleCooldown")).intValue();
			}
		});
		game.key(GameRunner.FIRE);
		assertFalse("fire makes shots", ((Vector) game.get(shots, "items")).isEmpty());
	}

	/** Driving past the end marker wins: the car drives off the top and the win screen shows (state 9). */
	@Test
	public void passingTheEndMarkerWins() throws Exception {
		startLevel(game, 2);
		game.waitState(3);
		nearTheEnd(game);
		game.waitState(9);
		assertTrue(((Boolean) game.call(world(game), "isLevelEnded")).booleanValue());
	}

	/** With its durability gone the car slows down until the chasing car catches it: the level is lost (state 6). */
	@Test
	public void losingAllDurabilityLoses() throws Exception {
		startLevel(game, 0);
		game.waitState(17);
		game.tap(30, 200);
		game.tap(200, 200);
		game.tap(210, 160);
		game.waitState(3);
		setDurability(game, -1);
		game.waitState(6);
	}

	/** Level 2 loads its objects; the chasing car comes first (state 20); a car held off the road is caught and loses. */
	@Test
	public void theChaseCarComesFirstAndCatchesASlowCar() throws Exception {
		startLevel(game, 1);
		game.waitState(20);
		assertEquals(recordsOfLevel(1), list(game, "pending").size() + list(game, "objects").size());
		game.waitState(3);
		game.display().keyPressed(GameRunner.LEFT);
		try {
			game.waitState(6);
		} finally {
			game.display().keyReleased(GameRunner.LEFT);
		}
	}
}
