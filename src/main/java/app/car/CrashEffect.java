/*
 * Shows the crash animation centred on the screen, and advance() hands over to the next game state
 * once it has played. reset() restarts the animation and sets the scroll position from laneCount;
 * advance() sets it from laneBase when it switches state.
 */
package app.car;

import anim.AnimSprite;

import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ZombieGameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Crash animation. Once it has finished, eight more advance() calls switch to game state 3 and start
 * the chasing car's counter.
 */
public final class CrashEffect {
	private AnimSprite animation;
	private int frameCount = 0;

	public final void load() {
		try {
			animation = GameScreen.getPowersEffect().loadSprite(28);
			animation.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void reset() {
		frameCount = 0;
		animation.reset();
		// The lane value is shifted into 14-bit fixed point, e.g. 3 becomes 49152.
		GameConfig.setScrollPositionFixed(GameConfig.laneCount << 14);
	}

	public final void draw(Graphics g) {
		animation.paint(g,
				GameConfig.screenWidth >> 1,
				GameConfig.screenHeight >> 1,
				false);
	}

	public final void advance() {
		if (animation.isFinished()) {
			++frameCount;
			if (frameCount > 7) {
				ZombieGameCanvas.getInstance().setGameState(3);
				GameConfig.setScrollPositionFixed(GameConfig.laneBase << 14);
				frameCount = 0;
				app.zombie.road.CrashEffect.totalNumberofDistance = 2;
			}
		}
	}
}
