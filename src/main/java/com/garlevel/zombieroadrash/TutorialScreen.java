package com.garlevel.zombieroadrash;

import app.text.ResourceFile;
import com.garlevel.util.Util;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;

/**
 * The "like us" prompt (states 18 and 19): Like saves "liked" and opens the page, Cancel closes
 * it. Closing returns to the state the prompt was opened from.
 */
public final class TutorialScreen {

	private static final String LIKE_URL = "http://www.facebook.com/";

	/** The prompt's menu; set while the prompt is open (state 19). */
	static InGameMenu screen;

	/** 1 once the player has liked the page (record "liked"). */
	static int liked;

	private static int returnState;

	/**
	 * State 18: builds the prompt's menu, then shows it in state 19.
	 */
	static void tick() {
		ResourceManager.getInstance().setImage(0, GameConfig.facebookLikeImage.getImage());
		ResourceManager.getInstance().setImage(1, GameConfig.fbLikeImage.getImage());
		ResourceManager.getInstance().setImage(2, GameConfig.cancelImage.getImage());
		ResourceManager.getInstance().setImage(3, GameConfig.cancelSelectionImage.getImage());
		try {
			screen = MenuBuilder.build(ResourceFile.open("/likeprompt.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
			screen.setListener(new MenuEventListener());
			MenuBuilder.show(screen);
			ZombieGameCanvas.getInstance().setGameState(19);
		} catch (Exception e) {
			e.printStackTrace();
			hide();
		}
	}

	/**
	 * The left soft key likes.
	 */
	static void handleLeftSoftKey() {
		show();
	}

	/**
	 * Opens the prompt when it is closed and cancels it when it is open.
	 */
	static void handleRightSoftKey() {
		ZombieGameCanvas canvas = ZombieGameCanvas.getInstance();
		if (canvas.getGameState() == 19) {
			hide();
		} else if (canvas.getGameState() != 18) {
			returnState = canvas.getGameState();
			canvas.setGameState(18);
		}
	}

	/**
	 * Like: saves it, asks the platform to open the page, then closes the prompt.
	 */
	static void show() {
		liked = 1;
		Util.writeRecord("liked", "1".getBytes());
		try {
			ZombieRoadrashMidlet.getInstance().platformRequest(LIKE_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hide();
	}

	/**
	 * Closes the prompt and returns where the player was.
	 */
	static void hide() {
		ZombieGameCanvas.getInstance().setGameState(returnState);
		if (screen != null) {
			screen.release();
			screen = null;
		}
		ResourceManager.getInstance().clear();
		GameConfig.facebookLikeImage.unload();
		GameConfig.fbLikeImage.unload();
		GameConfig.cancelImage.unload();
		GameConfig.cancelSelectionImage.unload();
	}
}
