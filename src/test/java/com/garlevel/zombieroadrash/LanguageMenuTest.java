package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 3: choosing a language, the splash, the main menu and its music switch. */
public class LanguageMenuTest {

	private static GameRunner game;

	@BeforeClass
	public static void startGame() throws Exception {
		game = new GameRunner();
	}

	/** The language screen of a fresh start (the game is started again unless it is still there). */
	private static void languageScreen() throws Exception {
		if (game.state() != 24) {
			game.restart();
		}
		game.waitState(24);
	}

	/** The main menu in English (the credits, shown only in English, are left for it). */
	private static void englishMenu() throws Exception {
		if (game.state() == 5) {
			game.call(game.canvas(), "setGameState", Integer.valueOf(2));
		}
		if (game.state() != 2 || ((Integer) game.call(game.get(game.canvas(), "shopScreen"), "getLanguageIndex")).intValue() != 0) {
			languageScreen();
			game.toMainMenu();
		}
	}

	private static Vector texts() throws Exception {
		return (Vector) game.get(game.cls("app.language.LanguageScreen"), "allTexts");
	}

	private static Object menuItem(int id) throws Exception {
		Object menu = game.get(game.get(game.canvas(), "mainMenu"), "menu");
		return game.call(game.cls("menu.MenuBuilder"), "findControl", menu, Integer.valueOf(id));
	}

	private static Object music() throws Exception {
		return game.call(game.cls("sound.MusicManager"), "getInstance");
	}

	/**
	 * The second Spanish entry and Thai by tap, Russian by keys: each loads its texts once and its
	 * font; then the splash loads, shows its prompt, and a tap opens the main menu with its intro.
	 */
	@Test
	public void eachLanguageLoadsItsTextsAndFontOnce() throws Exception {
		// how to choose (a tap, or key presses), text 21 ("Play") and the font's charset (lang_all text)
		Object[][] cases = {
				{ new int[] { 120, 152 }, "Jugar", Integer.valueOf(0) },
				{ new int[] { 120, 214 }, "\u0e40\u0e25\u0e48\u0e19", Integer.valueOf(1) },
				{ new int[] { GameRunner.DOWN, GameRunner.DOWN, GameRunner.DOWN, GameRunner.DOWN, GameRunner.FIRE },
						"\u0418\u0433\u0440\u0430\u0442\u044c", Integer.valueOf(2) } };
		for (int c = 0; c < cases.length; c++) {
			languageScreen();
			int[] how = (int[]) cases[c][0];
			if (how[0] > 0) {
				game.tap(how[0], how[1]);
			} else {
				for (int i = 0; i < how.length; i++) {
					game.key(how[i]);
				}
			}
			game.waitState(16);
			assertEquals(46, texts().size());
			assertEquals(cases[c][1], texts().elementAt(21));
			Vector startTexts = (Vector) game.get(game.get(game.canvas(), "shopScreen"), "texts");
			Object font = game.get(game.cls("com.garlevel.zombieroadrash.GameConfig"), "primaryEffect");
			assertEquals(startTexts.elementAt(((Integer) cases[c][2]).intValue()), game.get(font, "charset"));
		}
		game.waitFor("the splash prompt", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return ((Integer) game.get(game.canvas(), "stepCounter")).intValue() == 0;
			}
		});
		game.tap(120, 160);
		game.waitState(2);
		game.waitFor("the menu intro", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return ((Boolean) game.get(game.get(game.canvas(), "mainMenu"), "finished")).booleanValue();
			}
		});
		assertEquals(46, texts().size());
	}

	/**
	 * Play opens the car shop, Challenges the level picker, the like item the like prompt and the
	 * cancel key the credits; the player's way back to the menu is taken, except from the car shop.
	 */
	@Test
	public void mainMenuItemsReachTheirStates() throws Exception {
		englishMenu();
		assertEquals(46, texts().size());
		assertEquals("Play", texts().elementAt(21));
		game.tap(120, 150);
		game.waitState(22);
		game.call(game.canvas(), "setGameState", Integer.valueOf(2));
		game.key(GameRunner.DOWN);
		game.key(GameRunner.FIRE);
		game.waitState(10);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(2);
		game.tap(180, 250);
		game.waitState(19);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(2);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(5);
	}

	/** The sound switch mutes the music and unmutes it, its checked mark following, by tap and by key. */
	@Test
	public void soundSwitchMutesAndUnmutesTheMusic() throws Exception {
		englishMenu();
		assertEquals(0, ((Integer) game.get(music(), "lastTrack")).intValue());
		game.tap(120, 250);
		assertTrue(((Boolean) game.call(music(), "isMuted")).booleanValue());
		assertTrue(((Boolean) game.get(menuItem(7), "checked")).booleanValue());
		assertEquals(2, game.state());
		game.key(GameRunner.FIRE);
		assertFalse(((Boolean) game.call(music(), "isMuted")).booleanValue());
		assertFalse(((Boolean) game.get(menuItem(7), "checked")).booleanValue());
		assertEquals(2, game.state());
	}
}
