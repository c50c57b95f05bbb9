package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 9: the like prompt and the credits, opened from the main menu in English. */
public class PromptCreditsTest {

	private static GameRunner game;

	@BeforeClass
	public static void startGame() throws Exception {
		game = new GameRunner().toMainMenu();
	}

	private static Object prompt() throws Exception {
		return game.get(game.cls("com.garlevel.zombieroadrash.TutorialScreen"), "screen");
	}

	private static byte[] likedRecord() throws Exception {
		return (byte[]) game.call(game.cls("com.garlevel.util.Util"), "readRecord", "liked");
	}

	/** Like (tapped) saves "liked", closes the prompt and returns to the main menu. */
	@Test
	public void likeSavesTheRecordAndReturns() throws Exception {
		game.tap(180, 250);
		game.waitState(19);
		game.tap(65, 250);
		game.waitState(2);
		assertEquals("1", new String(likedRecord()));
		assertNull(prompt());
	}

	/** Cancel (focused and selected by keys) closes the prompt and returns, saving nothing. */
	@Test
	public void cancelClosesThePromptAndReturns() throws Exception {
		byte[] liked = likedRecord();
		for (int i = 0; i < 3; i++) {
			game.key(GameRunner.DOWN);
		}
		game.key(GameRunner.FIRE);
		game.waitState(19);
		game.key(GameRunner.RIGHT);
		game.key(GameRunner.FIRE);
		game.waitState(2);
		assertArrayEquals(liked, likedRecord());
		assertNull(prompt());
	}

	/** The credits scroll by drag; the left soft key does nothing, the right one returns to the menu. */
	@Test
	public void creditsScrollByDragAndTheRightSoftKeyReturns() throws Exception {
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(5);
		Object list = game.get(game.get(game.canvas(), "creditsMenu"), "list");
		assertEquals(0, ((Integer) game.get(list, "scroll")).intValue());
		game.drag(120, 250, 120, 150);
		assertTrue(((Integer) game.get(list, "scroll")).intValue() > 0);
		game.key(GameRunner.LEFT_SOFT);
		assertEquals(5, game.state());
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(2);
	}
}
