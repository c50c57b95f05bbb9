package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The car shop (state 22) and the gun shop (state 23). The tests run in name order: the last one
 * plays and restarts with the car and gun the first two chose.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

	/** The buy/choose button of the page shown, and the home/back and next/play buttons. */
	private static final int BUTTON_X = 120, BUTTON_Y = 241, LEFT_BUTTON_X = 45, RIGHT_BUTTON_X = 195, BUTTONS_Y = 290;

	private static GameRunner game;

	@BeforeClass
	public static void start() throws Exception {
		game = new GameRunner().toMainMenu();
	}

	private static Class config() throws Exception {
		return game.cls("com.garlevel.zombieroadrash.GameConfig");
	}

	private static int coins() throws Exception {
		return ((Integer) game.get(config(), "baseDelta")).intValue();
	}

	private static void setCoins(int coins) throws Exception {
		game.set(config(), "baseDelta", Integer.valueOf(coins));
	}

	/** The shop's own record of owned ('1') and chosen ('2') items. */
	private static String items(String shop, String field) throws Exception {
		return game.get(game.cls("app.gamescreen." + shop), field).toString();
	}

	private static String record(String key) throws Exception {
		return new String((byte[]) game.call(game.cls("com.garlevel.util.Util"), "readRecord", key));
	}

	private static boolean popupShown(String shop) throws Exception {
		return ((Boolean) game.get(game.get(game.canvas(), shop), "popupShown")).booleanValue();
	}

	/** Buys the jeep by keys, is refused the hummer, closes the popup, and chooses owned cars by taps. */
	@Test
	public void aCarShop() throws Exception {
		game.tap(120, 150);
		game.waitState(22);
		setCoins(1500);
		game.key(GameRunner.LEFT);
		game.key(GameRunner.LEFT);
		game.key(GameRunner.FIRE);
		assertEquals("the jeep is bought and chosen", "1200", items("CarShopScreen", "carString"));
		assertEquals(500, coins());
		assertEquals(1, ((Integer) game.get(game.cls("app.car.Vehicle"), "carType")).intValue());

		game.key(GameRunner.RIGHT);
		game.key(GameRunner.FIRE);
		assertTrue("too few coins for the hummer", popupShown("optionsScreen"));
		assertEquals("1200", items("CarShopScreen", "carString"));
		assertEquals(500, coins());
		game.key(GameRunner.FIRE);
		assertFalse(popupShown("optionsScreen"));

		game.tap(20, 153);
		game.tap(20, 153);
		game.tap(BUTTON_X, BUTTON_Y);
		assertEquals("an owned car is chosen for free", "2100", items("CarShopScreen", "carString"));
		game.key(GameRunner.RIGHT);
		game.tap(BUTTON_X, BUTTON_Y);
		assertEquals("1200", record("cars"));
		assertEquals(500, coins());

		game.tap(LEFT_BUTTON_X, BUTTONS_Y);
		game.waitState(2);
	}

	/** Buys the 400 gun, is refused the 1500 one, closes the popup by a tap; back and next move between the shops. */
	@Test
	public void bGunShop() throws Exception {
		game.tap(120, 150);
		game.waitState(22);
		game.tap(RIGHT_BUTTON_X, BUTTONS_Y);
		game.waitState(23);
		setCoins(500);
		game.key(GameRunner.LEFT);
		game.key(GameRunner.LEFT);
		game.key(GameRunner.FIRE);
		assertEquals("1200", items("GunShopScreen", "gunCode"));
		assertEquals(100, coins());
		assertEquals(1, ((Integer) game.get(config(), "selectedIndex")).intValue());

		game.key(GameRunner.RIGHT);
		game.key(GameRunner.FIRE);
		assertTrue(popupShown("scoreScreen"));
		game.tap(120, 207);
		assertFalse(popupShown("scoreScreen"));
		assertEquals("1200", record("guns"));
		assertEquals(100, coins());

		game.tap(LEFT_BUTTON_X, BUTTONS_Y);
		game.waitState(22);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(23);
		game.key(GameRunner.LEFT_SOFT);
		game.waitState(22);
		game.key(GameRunner.RIGHT_SOFT);
		game.waitState(2);
	}

	/** Play loads the level with the chosen car and gun; a new start reads the choice and the coins left back. */
	@Test
	public void cChoiceIsPlayedAndSurvivesARestart() throws Exception {
		for (int run = 0; run < 2; run++) {
			game.tap(120, 150);
			game.waitState(22);
			game.key(GameRunner.LEFT_SOFT);
			game.waitState(23);
			game.tap(RIGHT_BUTTON_X, BUTTONS_Y);
			game.waitState(15);
			game.waitFor("the level to start", new GameRunner.Check() {
				public boolean ok() throws Exception {
					return game.state() == 3 || game.state() == 17;
				}
			});
			assertEquals("the jeep's sheet is loaded", 1, ((Integer) game.get(game.cls("app.car.Vehicle"), "carType")).intValue());
			Object screen = game.call(game.cls("com.garlevel.zombieroadrash.GameScreen"), "getInstance");
			assertSame("the second gun fires", game.get(config(), "shootSmgImage"), game.get(game.get(screen, "hud"), "gaugeImage"));
			if (run == 0) {
				game.restart();
				game.toMainMenu();
				assertEquals("1200", items("CarShopScreen", "carString"));
				assertEquals("1200", items("GunShopScreen", "gunCode"));
				assertEquals("the coins the purchases left", 100, coins());
			}
		}
	}
}
