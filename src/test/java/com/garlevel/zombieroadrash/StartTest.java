package com.garlevel.zombieroadrash;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

	/** The MIDlet starts, shows the logo, builds its screens and reaches the language screen. */
	@Test
	public void startReachesTheLanguageScreen() throws Exception {
		GameRunner game = new GameRunner();
		game.waitState(24);
		assertNotNull(game.get(game.canvas(), "mainMenu"));
	}
}
