package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The level picker (state 10) and the progress kept across a restart. */
public class LevelPickerTest {

	private static GameRunner game;

	@BeforeClass
	public static void start() throws Exception {
		game = new GameRunner().toMainMenu();
	}

	private static Object picker() throws Exception {
		return game.get(game.get(game.canvas(), "medals"), "gameView");
	}

	private static int pickerInt(String field) throws Exception {
		return ((Integer) game.get(picker(), field)).intValue();
	}

	private static int level() throws Exception {
		return ((Integer) game.get(game.cls("com.garlevel.zombieroadrash.GameConfig"), "scrollOffset")).intValue();
	}

	/** Opens the picker from the main menu with the given number of unlocked levels. */
	private static void openPicker(int unlocked) throws Exception {
		game.set(game.cls("app.gamescreen.PageSelector"), "unlockedCount", Integer.valueOf(unlocked));
		game.tap(60, 250);
		game.waitState(10);
	}

	/** From the car shop, home (right soft key) back to the main menu. */
	private static void homeFromCarShop() throws Exception {
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(2);
	}

	/** Keys move the selection and the pages; fire chooses an unlocked level only. */
	@Test
	public void keysChooseOnlyAnUnlockedLevel() throws Exception {
		openPicker(3);
		game.set(picker(), "selectedItem", Integer.valueOf(1));
		game.key(GameRunner.RIGHT);
		game.key(GameRunner.RIGHT);
		assertEquals("right off the page's last column goes to the next page", 6, pickerInt("selectedItem"));
		assertEquals(1, pickerInt("pageIndex"));
		game.key(GameRunner.DOWN);
		game.key(GameRunner.FIRE);
		assertEquals("a locked level is not chosen", 10, game.state());
		game.key(GameRunner.UP);
		game.key(GameRunner.LEFT);
		assertEquals(2, pickerInt("selectedItem"));
		assertEquals(0, pickerInt("pageIndex"));
		game.key(GameRunner.FIRE);
		game.waitState(22);
		assertEquals(2, level());
		homeFromCarShop();
	}

	/** Taps: a locked box does nothing, a swipe and a dot turn the page, the left soft key leaves, a box chooses. */
	@Test
	public void tapsChooseOnlyAnUnlockedLevel() throws Exception {
		openPicker(2);
		game.tap(190, 120);
		assertEquals("a tap on a locked level selects it only", 10, game.state());
		assertEquals(2, pickerInt("selectedItem"));
		game.drag(200, 200, 40, 200);
		game.waitFor("a swipe to the left to show the next page", new GameRunner.Check() {
			public boolean ok() throws Exception {
				return pickerInt("pageIndex") == 1;
			}
		});
		assertEquals("the selection moves with the page", 1, pickerInt("selectedItem") / 6);
		game.tap(146, 276);
		assertEquals("a tap on the last dot shows the last page", 4, pickerInt("pageIndex"));
		game.tap(94, 276);
		assertEquals(0, pickerInt("pageIndex"));
		game.tap(4, 314);
		game.waitState(2);
		game.tap(60, 250);
		game.waitState(10);
		game.tap(120, 120);
		game.waitState(22);
		assertEquals(1, level());
		homeFromCarShop();
	}

	/** A win saves the level, the coins, the unlocked levels and the stars; a new start reads them back. */
	@Test
	public void progressOfAWinSurvivesARestart() throws Exception {
		// level 1 already won with two stars
		game.set(picker(), "labels", new StringBuffer("20"));
		openPicker(2);
		game.tap(120, 120);
		game.waitState(22);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(23);
		Class config = game.cls("com.garlevel.zombieroadrash.GameConfig");
		game.set(config, "baseDelta", Integer.valueOf(1234));
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(3);
		// skips the drive to the end marker: the car then leaves the screen and the level is won
		game.set(game.call(game.cls("com.garlevel.zombieroadrash.GameScreen"), "getInstance"), "levelEnded", Boolean.TRUE);
		game.waitState(9);
		int coins = ((Integer) game.get(config, "baseDelta")).intValue();
		assertEquals(3, ((Integer) game.get(game.cls("app.gamescreen.PageSelector"), "unlockedCount")).intValue());
		assertEquals("the full durability gives three stars", "230", game.get(picker(), "labels").toString());

		game.restart();
		game.toMainMenu();
		assertEquals(1, level());
		assertEquals(coins, ((Integer) game.get(game.cls("com.garlevel.zombieroadrash.GameConfig"), "baseDelta")).intValue());
		assertEquals(3, ((Integer) game.get(game.cls("app.gamescreen.PageSelector"), "unlockedCount")).intValue());
		assertEquals("230", game.get(picker(), "labels").toString());
	}
}
