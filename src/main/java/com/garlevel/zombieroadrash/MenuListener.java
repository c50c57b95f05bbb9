/*
 * Turns pause-menu activations into game-state changes on the canvas, chosen by the activated
 * control's id. Each branch that leaves the menu sets the new state and then releases the menu; an
 * unknown id does nothing.
 */
package com.garlevel.zombieroadrash;

import controls.MenuItem;
import menu.MenuBuilder;
import menu.MenuEvent;
import sound.MusicManager;

/**
 * Listener of the pause menu (/menuingame.menuex): 1 resume, 2 replay, 3 home, 4 sound switch.
 */
final class MenuListener implements menu.MenuListener {

	private final ZombieGameCanvas canvas;

	MenuListener(ZombieGameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void onMenuEvent(MenuEvent menuEvent) {
		switch (menuEvent.getItem().getId()) {
		case 1:
			// State 12 paused the game (3), state 13 paused state 11.
			canvas.setGameState(canvas.getGameState() == 13 ? 11 : 3);
			canvas.releaseInGameMenu();
			MusicManager.getInstance().play(3);
			break;
		case 2:
			canvas.stepCounter = 0;
			canvas.setGameState(21);
			canvas.releaseInGameMenu();
			break;
		case 3:
			canvas.setGameState(14);
			canvas.releaseInGameMenu();
			break;
		case 4:
			// Toggle first, so that the mute state read next is the new one and the sound item's
			// checked mark matches it.
			MusicManager.getInstance().toggle();
			((MenuItem) MenuBuilder.findControl(ZombieGameCanvas.getInGameMenu(canvas), 4)).setChecked(MusicManager.getInstance().isMuted());
			break;
		}
	}
}
