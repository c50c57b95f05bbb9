/*
 * Runs the fire button of the selected weapon. The constructor sets weapon cooldowns and, by
 * GameConfig.selectedIndex, picks the weapon icon and a Spawner, to which reset, refresh, paint
 * and the select key press are forwarded. paintHud draws the button with a loading overlay that
 * shrinks as the spawner's cooldown fills. begin must run before paintHud to load the images; end
 * unloads them and clears the icon.
 */
package app.ally;

import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class GaugeHud {
	private boolean ready = false;
	private ImageLoadInfo gaugeImage;
	/**
	 * Stays null if selectedIndex is outside 0 to 3, since no case assigns it.
	 */
	private Spawner gauge;
	private int savedClipX, savedClipY, savedClipW, savedClipH;

	/**
	 * Constructor
	 */
	public GaugeHud() {
		GameConfig.rocketCooldown = 30;
		GameConfig.shotgunCooldown = 25;
		switch (GameConfig.selectedIndex) {
		case 0:
			GameConfig.rifleCooldown = 30;
			break;
		case 1:
			GameConfig.rifleCooldown = 30;
			break;
		}

		switch (GameConfig.selectedIndex) {
		case 0:
			gaugeImage = GameConfig.shootRifleImage;
			gauge = new BurstSpawnerA(0, 1);
			break;
		case 1:
			gaugeImage = GameConfig.shootSmgImage;
			gauge = new BurstSpawnerA(2, 1);
			break;
		case 2:
			gaugeImage = GameConfig.shootShotgunImage;
			gauge = new BurstSpawnerB(0, 1);
			break;
		case 3:
			gaugeImage = GameConfig.shootRocketImage;
			gauge = new ParticleSpawner(0, 1);
			break;
		}
	}

	public final void begin() {
		GameConfig.shootImage.load();
		gaugeImage.load();
	}

	public final void end() {
		GameConfig.shootImage.unload();
		gaugeImage.unload();
		gaugeImage = null;
	}

	public final void reset() {
		gauge.reset();
	}

	public final void refresh() {
		gauge.update();
	}

	public final void paint(Graphics canvas) {
		gauge.render(canvas);
	}

	public final void paintHud(Graphics canvas) {
		canvas.drawImage(GameConfig.shootImage.getImage(),
				GameConfig.screenWidth - ((GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4))),
				(GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 0);

		// Example: a cooldown of 15 against a limit of 30 gives 50 percent. With a 40-pixel
		// button, fillHeight is 40 - 20 = 20, so the overlay covers the top half; at 100 percent
		// none of it is drawn.
		int percent = gauge.getCooldown() < gauge.getCooldownLimit() ? (gauge.getCooldown() * 100 / gauge.getCooldownLimit()) : 100;
		int fillHeight = (GameConfig.shootImage.getImage().getHeight() - (GameConfig.shootImage.getImage().getHeight() * percent / 100));
		int x = (GameConfig.screenWidth - ((GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4))));
		int y = (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1);
		int width = (GameConfig.shootImage.getImage().getWidth());

		// The caller's clip is saved and restored so the partial overlay does not cut off later
		// drawing.
		savedClipX = canvas.getClipX();
		savedClipY = canvas.getClipY();
		savedClipW = canvas.getClipWidth();
		savedClipH = canvas.getClipHeight();

		canvas.setClip(x, y, width, fillHeight);

		canvas.drawImage(GameConfig.shootLoadImage.getImage(),
				GameConfig.screenWidth - ((GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4))),
				(GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 0);

		canvas.setClip(savedClipX, savedClipY, savedClipW, savedClipH);

		// The pressed image shows only after a press made with a full gauge, until resetReady or
		// resetPressed clears it.
		if (ready) {
			canvas.drawImage(GameConfig.shootPressedImage.getImage(),
					GameConfig.screenWidth - ((GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4))),
					(GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 0);
		}

		canvas.drawImage(gaugeImage.getImage(),
				GameConfig.screenWidth - ((GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4))),
				(GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 0);
	}

	public final void onPress(int keyCode, int gameAction) {
		if (!GameConfig.isPaused) {
			if (Util.isSelectKey(keyCode, gameAction)) {
				// trigger is called on every select press. ready only records whether the gauge
				// was full; the spawner decides whether it fires.
				if (gauge.getCooldown() >= gauge.getCooldownLimit()) {
					ready = true;
				}
				gauge.trigger();
			}
		}
	}

	public final void resetReady() {
		ready = false;
	}

	public final void resetPressed() {
		ready = false;
	}
}
