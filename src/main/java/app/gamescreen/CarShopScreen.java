/*
 * Runs the car shop screen: it reads the saved per-car state string, builds the shop menu and a
 * not-enough-coins popup, and keeps icons, labels and the selected car's sprite position in step
 * with that string. show builds both menus and must run before refresh, paint or any input
 * handler, since those all read carMenu and noCoinMenu; hide releases them again. The state string
 * is static, so every instance, findFirstCarIndex and carAt share it, and updateCarSlot rewrites
 * it and saves it to the "cars" record. While popupShown is set, input and refresh go only to the
 * popup and paint draws it over the shop.
 */
package app.gamescreen;

import app.language.LanguageScreen;
import app.text.ResourceFile;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.Track;
import com.garlevel.zombieroadrash.HudPanel;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import controls.ImageControl;
import controls.MultiLineTextControl;
import controls.TextControl;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;
import anim.AnimSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarShopScreen {
	private InGameMenu carMenu;
	// one char per car: '0' not owned, '1' owned, '2' selected
	private static StringBuffer carString = new StringBuffer("2000");
	private AnimSprite carSprite;
	private AnimSprite wheelSprite;
	/**
	 * While true, paint draws the wheel and car sprites each frame; paint clears it once the car
	 * sprite finishes, and show and refresh clear it too.
	 */
	boolean animating = false;
	/**
	 * Centre of the selected car's icon control, recomputed by refreshCarIcons for the row whose
	 * state is '2'.
	 */
	private int spriteX, spriteY;
	/**
	 * Static count of shop refreshes across all instances; only the very first one moves the car
	 * list selection to its last item.
	 */
	private static int entryCount;
	private InGameMenu noCoinMenu;
	/**
	 * When true, refresh, paint and every input handler route to noCoinMenu instead of carMenu; it
	 * is set through setPopupShown.
	 */
	private boolean popupShown = false;

	public CarShopScreen() {
		// A saved record replaces the static default; if none exists the string keeps its current
		// contents.
		byte[] data = Util.readRecord("cars");
		if (data != null) {
			carString = new StringBuffer(new String(data));
		}
		// Load failures are only printed, so the sprites may stay unset.
		try {
			carSprite = GameScreen.getPowersEffect().loadSprite(1);
			carSprite.reset();
			wheelSprite = GameScreen.getPowersEffect().loadSprite(24);
			wheelSprite.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads the saved record, then returns the index of the first '2'; with no '2' it returns 0,
	 * so "1100" yields 0.
	 */
	public static int findFirstCarIndex() {
		byte[] data = Util.readRecord("cars");
		if (data != null) {
			carString = new StringBuffer(new String(data));
		}

		for (int i = 0; i < carString.length(); i++) {
			if (carString.charAt(i) == '2') {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Each MenuBuilder.build call is preceded by its own ResourceManager slot assignments. Slots 0
	 * and 1 are set for the popup and then overwritten before the car menu is built. Moving a
	 * build call past the other block's assignments would change which images occupy those slots
	 * when it runs.
	 */
	public final void show() {
		animating = false;
		GameConfig.menuBgImage.load();

		GameConfig.buyButtonImage.load();
		GameConfig.useButtonImage.load();
		GameConfig.usedButtonImage.load();

		GameConfig.lockImage.load();
		GameConfig.selectIconImage.load();
		HudPanel.getHudImages();
		ResourceManager.getInstance().setFont(0, GameConfig.secondaryEffect);
		ResourceManager.getInstance().setImage(0, GameConfig.buyButtonImage.getImage());
		ResourceManager.getInstance().setImage(1,
				ZombieGameCanvas.getInstance().loadImage("buy_button_s.png"));
		try {

			// Build failures are only printed, leaving noCoinMenu unset, which hide and the popup
			// paths then dereference.
			noCoinMenu = MenuBuilder.build(
					ResourceFile.open("/notenoughcoin.menuex"),
					240, 320,
					GameConfig.screenWidth, GameConfig.screenHeight, false);

			((MultiLineTextControl) MenuBuilder.findControl(noCoinMenu, 3))
					.setText((String) LanguageScreen.allTexts
							.elementAt(44));
			((TextControl) MenuBuilder.findControl(noCoinMenu, 4))
					.setText((String) LanguageScreen.allTexts
							.elementAt(45));
			noCoinMenu.setListener(new WinMenuListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		ResourceManager.getInstance().setFont(0, GameConfig.secondaryEffect);
		ResourceManager.getInstance().setImage(0,
				ZombieGameCanvas.getInstance().loadImage("hummer.png"));
		ResourceManager.getInstance().setImage(1, GameConfig.lockImage.getImage());
		ResourceManager.getInstance().setImage(2,
				ZombieGameCanvas.getInstance().loadImage("arrow_l.png"));
		ResourceManager.getInstance().setImage(3,
				ZombieGameCanvas.getInstance().loadImage("arrow_l1.png"));
		ResourceManager.getInstance().setImage(4,
				ZombieGameCanvas.getInstance().loadImage("arrow.png"));
		ResourceManager.getInstance().setImage(5,
				ZombieGameCanvas.getInstance().loadImage("arrow1.png"));
		ResourceManager.getInstance().setImage(6, GameConfig.buyButtonImage.getImage());
		ResourceManager.getInstance().setImage(7,
				ZombieGameCanvas.getInstance().loadImage("buy_button_s.png"));
		ResourceManager.getInstance().setImage(8, GameConfig.buttonSmallImage.getImage());
		ResourceManager.getInstance().setImage(9, GameConfig.buttonSmallSelectedImage.getImage());
		ResourceManager.getInstance().setImage(10,
				ZombieGameCanvas.getInstance().loadImage("i_home.png"));
		ResourceManager.getInstance().setImage(11,
				ZombieGameCanvas.getInstance().loadImage("i_next.png"));
		ResourceManager.getInstance().setImage(12,
				ZombieGameCanvas.getInstance().loadImage("basiccar.png"));
		ResourceManager.getInstance().setImage(13,
				ZombieGameCanvas.getInstance().loadImage("jeep.png"));
		ResourceManager.getInstance().setImage(14,
				ZombieGameCanvas.getInstance().loadImage("truk.png"));
		try {
			// The menu has four car rows whose controls follow one pattern: the same three label
			// texts (31, 32, 33) go to controls 8/48/60/72, 10/50/62/74 and 12/52/64/76. Each row
			// then gets its own title text, 35 to 38, on controls 17, 55, 67 and 79.
			carMenu = MenuBuilder.build(
					ResourceFile.open("/shopcarmenu.menuex"),
					240, 320,
					GameConfig.screenWidth, GameConfig.screenHeight, false);
			((TextControl) MenuBuilder.findControl(carMenu, 15))
					.setText((String) LanguageScreen.allTexts
							.elementAt(34));

			((TextControl) MenuBuilder.findControl(carMenu,
					8))
					.setText((String) LanguageScreen.allTexts
							.elementAt(31));
			((TextControl) MenuBuilder.findControl(carMenu,
					48))
					.setText((String) LanguageScreen.allTexts
							.elementAt(31));
			((TextControl) MenuBuilder.findControl(carMenu,
					60))
					.setText((String) LanguageScreen.allTexts
							.elementAt(31));
			((TextControl) MenuBuilder.findControl(carMenu,
					72))
					.setText((String) LanguageScreen.allTexts
							.elementAt(31));

			((TextControl) MenuBuilder.findControl(carMenu,
					10))
					.setText((String) LanguageScreen.allTexts
							.elementAt(32));
			((TextControl) MenuBuilder.findControl(carMenu,
					50))
					.setText((String) LanguageScreen.allTexts
							.elementAt(32));
			((TextControl) MenuBuilder.findControl(carMenu,
					62))
					.setText((String) LanguageScreen.allTexts
							.elementAt(32));
			((TextControl) MenuBuilder.findControl(carMenu,
					74))
					.setText((String) LanguageScreen.allTexts
							.elementAt(32));

			((TextControl) MenuBuilder.findControl(carMenu,
					12))
					.setText((String) LanguageScreen.allTexts
							.elementAt(33));
			((TextControl) MenuBuilder.findControl(carMenu,
					52))
					.setText((String) LanguageScreen.allTexts
							.elementAt(33));
			((TextControl) MenuBuilder.findControl(carMenu,
					64))
					.setText((String) LanguageScreen.allTexts
							.elementAt(33));
			((TextControl) MenuBuilder.findControl(carMenu,
					76))
					.setText((String) LanguageScreen.allTexts
							.elementAt(33));

			((TextControl) MenuBuilder.findControl(carMenu, 17))
					.setText((String) LanguageScreen.allTexts
							.elementAt(35));
			((TextControl) MenuBuilder.findControl(carMenu, 55))
					.setText((String) LanguageScreen.allTexts
							.elementAt(36));
			((TextControl) MenuBuilder.findControl(carMenu, 67))
					.setText((String) LanguageScreen.allTexts
							.elementAt(37));
			((TextControl) MenuBuilder.findControl(carMenu, 79))
					.setText((String) LanguageScreen.allTexts
							.elementAt(38));

			// Control 3 is the scrollable car list, and the one whose selection refresh may move
			// to its last item.
			carMenu.setListener(new StoreActionListener(this));
			((InGameMenu) MenuBuilder.findControl(carMenu, 3))
					.setScrollable(true);
			MenuBuilder.show(carMenu);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each image loaded in show is unloaded here and the ResourceManager slots are cleared, so
	 * show must run again before the screen is reused.
	 */
	public final void hide() {
		GameConfig.menuBgImage.unload();
		GameConfig.buyButtonImage.unload();
		GameConfig.useButtonImage.unload();
		GameConfig.usedButtonImage.unload();
		GameConfig.lockImage.unload();
		GameConfig.selectIconImage.unload();
		carMenu.release();
		noCoinMenu.release();
		ResourceManager.getInstance().clear();
	}

	/**
	 * While the popup flag is set, only the popup is re-shown and the shop state is left
	 * untouched.
	 */
	public final void refresh() {

		if (popupShown) {
			MenuBuilder.show(noCoinMenu);
		} else {
			// Controls 54, 66 and 78 first get price strings. refreshCarIcons runs afterwards and
			// replaces them with the owned or selected label for cars in state '1' or '2', so only
			// unowned cars keep showing a price.
			MenuBuilder.findControl(carMenu, 3);
			((TextControl) MenuBuilder.findControl(carMenu,
					54)).setText("1000");
			((TextControl) MenuBuilder.findControl(carMenu,
					66)).setText("2000");
			((TextControl) MenuBuilder.findControl(carMenu,
					78)).setText("3000");
			refreshCarIcons();
			// Control 14 is first placed at control 17's absolute Y; paint later re-centres it on
			// that row every frame.
			int carx = MenuBuilder.getAbsoluteY((TextControl) MenuBuilder
					.findControl(carMenu, 17));
			((InGameMenu) MenuBuilder.findControl(
					carMenu, 14)).setY(carx);
			((InGameMenu) MenuBuilder.findControl(carMenu,
					14)).setVisible(true);
			((ImageControl) MenuBuilder.findControl(carMenu,
					16)).setVisible(true);
			((ImageControl) MenuBuilder.findControl(carMenu,
					18)).setVisible(true);
			animating = false;
			carSprite.reset();
			carSprite.reset();
			wheelSprite.reset();
			MenuBuilder.show(carMenu);
			// entryCount is static, so this selection happens once per run, not once per instance.
			if (entryCount < 1) {
				((InGameMenu) MenuBuilder.findControl(
						carMenu, 3))
						.setSelectedIndex(((InGameMenu) MenuBuilder.findControl(
								carMenu, 3)).getLastIndex());
			}
			entryCount++;
		}
	}

	/**
	 * Controls 14 and 17 are read on every frame, so carMenu must already be built.
	 */
	public final void paint(Graphics g) {

		int carx = MenuBuilder.getAbsoluteY((TextControl) MenuBuilder
				.findControl(carMenu, 17));
		// Control 14 is centred on the middle of control 17's text line. For example, text at Y
		// 100 with line height 20 gives 110, and a height of 40 puts control 14 at Y 90.
		carx += GameConfig.secondaryEffect.getLineHeight() >> 1;
		((InGameMenu) MenuBuilder.findControl(carMenu,
				14)).setY(carx - (((InGameMenu) MenuBuilder.findControl(
				carMenu, 14)).getHeight() >> 1));
		g.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
		HudPanel.getHudImages().drawFrame(g, 0, 0, 0, 0);
		GameConfig.secondaryEffect.setColor(1);

		// HUD rect entries are used as x, y, width and height to centre baseDelta in that box.
		// With x 10, width 60 and text width 20, the text starts at 10 + 30 - 10 = 30.
		GameConfig.secondaryEffect
				.drawText(g,
						GameConfig.baseDelta+"",
						HudPanel.getHudRects()[0]
								+ (HudPanel.getHudRects()[2] >> 1)
								- (GameConfig.secondaryEffect.measureWidth(GameConfig.baseDelta
										+"") >> 1),
						HudPanel.getHudRects()[1]
								+ (HudPanel.getHudRects()[3] >> 1)
								- (GameConfig.secondaryEffect.getLineHeight() >> 1),
						0);

		// The menu is painted before the sprites and the popup, so both of those draw on top of
		// it.
		carMenu.paint(g);
		if (animating) {
			wheelSprite.paint(
					g,
					HudPanel.getHudRects()[0]
							+ (HudPanel.getHudRects()[2] >> 1),
					HudPanel.getHudRects()[1]
							+ (HudPanel.getHudRects()[3] >> 1),
					false);
			carSprite.paint(g, spriteX, spriteY, false);
			// Once the car animation ends both sprites are reset together, so the next run starts
			// from the first frame.
			if (carSprite.isFinished()) {
				animating = false;
				carSprite.reset();
				wheelSprite.reset();
			}
		}
		if (this.popupShown) {
			this.noCoinMenu.paint(g);
		}

	}

	public final void onKeyPressed(int keyCode, int gameAction) {
		// The popup is modal. While it is shown it gets all keys and the soft keys are
		// ignored.
		if (popupShown) {
			this.noCoinMenu.onKeyPressed(keyCode, gameAction);

		} else {

			// Each soft key changes the game state first and then releases this screen's
			// resources; return keeps the key from also reaching carMenu.
			if (Util.isRightSoftKey(keyCode)) {
				ZombieGameCanvas.getInstance().setGameState(14);
				hide();
				return;
			}
			if (Util.isLeftSoftKey(keyCode)) {
				
				ZombieGameCanvas.getInstance().setGameState(23);
				hide();
				return;
			}

			carMenu.onKeyPressed(keyCode, gameAction);
		}

	}

	/**
	 * The three pointer handlers follow the same modal routing as onKeyPressed.
	 */
	public final void onPointerDragged(int x, int y) {
		if (this.popupShown) {
			this.noCoinMenu.onPointerDragged(x, y);

		} else {
			carMenu.onPointerDragged(x, y);
		}

	}

	public final void onPointerReleased(int x, int y) {
		if (this.popupShown) {
			this.noCoinMenu.onPointerReleased(x, y);

		} else {
			carMenu.onPointerReleased(x, y);
		}
	}

	public final void onPointerPressed(int x, int y) {
		if (this.popupShown) {
			this.noCoinMenu.onPointerPressed(x, y);

		} else {
			carMenu.onPointerPressed(x, y);
		}
	}

	/**
	 * Marks the car at the given index as selected, turns the previously
	 * selected car back into an owned one and saves the result.
	 * 
	 * @param index
	 */

	public final void updateCarSlot(int index, char vechicleNumber) {
		// Inserting after index and then deleting index replaces exactly one character. For "2100"
		// with index 1 this gives "21200" and then "2200". Index must be below the string length.
		carString.insert(index + 1, '2');
		carString.deleteCharAt(index);

		// Every other '2' becomes '1', leaving one selected car. Continuing the example, i = 0
		// turns "2200" into "1200".
		for (int i = 0; i < carString.length(); i++) {
			if (index != i && carString.charAt(i) == '2') {
				carString.insert(i + 1, '1');
				carString.deleteCharAt(i);
			}
		}

		refreshCarIcons();
		// Track receives the index of the remaining '2'. If several existed, the last one would
		// win.
		for (int i = 0; i < carString.length(); i++) {
			char c = carString.charAt(i);
			if (c == '2') {
				Track.setCar(i);

			}
		}

		// The whole string is saved, so findFirstCarIndex and the constructor read this selection
		// back later.
		Util.writeRecord("cars", carString.toString().getBytes());
	}

	/**
	 * Reads the shared static string directly; an index at or past its length throws.
	 */
	public static char carAt(int index) {
		return carString.charAt(index);
	}

	/**
	 * Maps each state character to a button image, a label, lock visibility and a selection mark,
	 * then applies them to the matching row. Only indices 0 to 3 have rows; longer strings are
	 * ignored past the fourth character.
	 */
	private void refreshCarIcons() {
		for (int i = 0; i < carString.length(); i++) {
			char c = carString.charAt(i);

			Image carImage = null;
			switch (c) {
			case '0':
				carImage = GameConfig.buyButtonImage.getImage();
				break;
			case '1':
				carImage = GameConfig.useButtonImage.getImage();
				break;
			case '2':
				carImage = GameConfig.usedButtonImage.getImage();
				break;
			// Any unknown character is treated like '0': buy image and lock shown.
			default:
				carImage = GameConfig.buyButtonImage.getImage();
			}

			String displayText = null;

			switch (c) {
			case '0':
				// A null label leaves the control's current text, such as the price set in
				// refresh.
				displayText = null;
				break;
			case '1':
				displayText = (String) LanguageScreen.allTexts
						.elementAt(25);
				break;

			case '2':
				displayText = (String) LanguageScreen.allTexts
						.elementAt(26);
				break;

			}
			boolean showUnlockButton = false;
			switch (c) {
			case '0':
				showUnlockButton = true;
				break;
			case '1':
				showUnlockButton = false;
				break;
			case '2':
				showUnlockButton = false;
				break;

			default:
				showUnlockButton = true;
			}

			boolean showSelected = false;
			switch (c) {
			case '0':
				showSelected = false;
				break;
			case '1':
				showSelected = false;
				break;
			case '2':
				showSelected = true;
				break;
			default:
				showSelected = false;
			}

			switch (i) {
			case 0:

				ImageControl car0Component = (ImageControl) MenuBuilder
						.findControl(carMenu, 7);
				car0Component.setVisible(showUnlockButton);
				// For the selected car the lock control is reused: it is made visible, shows the
				// select icon, and its centre becomes the sprite position.
				if (showSelected) {
					car0Component.setVisible(showSelected);
					car0Component.setImage(GameConfig.selectIconImage.getImage());
					spriteX = MenuBuilder.getAbsoluteX(car0Component)
							+ (car0Component.getWidth() >> 1);
					spriteY = MenuBuilder.getAbsoluteY(car0Component)
							+ (car0Component.getHeight() >> 1);

				}
				TextControl item0 = (TextControl) MenuBuilder
						.findControl(carMenu, 19);

				if (displayText != null) {
					item0.setText(displayText);
				}
				item0.setImage(carImage);
				break;
			case 1:
				ImageControl car1Component = (ImageControl) MenuBuilder
						.findControl(carMenu, 46);
				car1Component.setVisible(showUnlockButton);
				if (showSelected) {
					car1Component.setVisible(showSelected);
					car1Component.setImage(GameConfig.selectIconImage.getImage());
					spriteX = MenuBuilder.getAbsoluteX(car1Component)
							+ (car1Component.getWidth() >> 1);
					spriteY = MenuBuilder.getAbsoluteY(car1Component)
							+ (car1Component.getHeight() >> 1);

				}
				TextControl item1 = (TextControl) MenuBuilder
						.findControl(carMenu, 54);

				if (displayText != null) {
					item1.setText(displayText);
				}
				item1.setImage(carImage);
				break;
			case 2:
				ImageControl car2Component = (ImageControl) MenuBuilder
						.findControl(carMenu, 58);
				car2Component.setVisible(showUnlockButton);
				if (showSelected) {
					car2Component.setVisible(showSelected);
					car2Component.setImage(GameConfig.selectIconImage.getImage());
					spriteX = MenuBuilder.getAbsoluteX(car2Component)
							+ (car2Component.getWidth() >> 1);
					spriteY = MenuBuilder.getAbsoluteY(car2Component)
							+ (car2Component.getHeight() >> 1);

				}
				TextControl item2 = (TextControl) MenuBuilder
						.findControl(carMenu, 66);

				if (displayText != null) {
					item2.setText(displayText);
				}
				item2.setImage(carImage);
				break;
			case 3:
				ImageControl car3Component = (ImageControl) MenuBuilder
						.findControl(carMenu, 70);
				car3Component.setVisible(showUnlockButton);
				if (showSelected) {
					car3Component.setVisible(showSelected);
					car3Component.setImage(GameConfig.selectIconImage.getImage());
					spriteX = MenuBuilder.getAbsoluteX(car3Component)
							+ (car3Component.getWidth() >> 1);
					spriteY = MenuBuilder.getAbsoluteY(car3Component)
							+ (car3Component.getHeight() >> 1);

				}
				TextControl item3 = (TextControl) MenuBuilder
						.findControl(carMenu, 78);

				if (displayText != null) {
					item3.setText(displayText);
				}
				item3.setImage(carImage);
				break;
			}
		}
	}

	/**
	 * Package-level accessor so listener classes can reach this screen's menu.
	 */
	static InGameMenu getCarMenu(CarShopScreen screen) {
		return screen.carMenu;
	}

	/**
	 * Returns the value it stores, so callers can use the call as an expression.
	 */
	static boolean setPopupShown(CarShopScreen screen, boolean shown) {
		screen.popupShown = shown;
		return shown;
	}

}
