/*
 * Runs the gun shop screen. Each gun's state is one character in a shared static buffer: '0' shows
 * a buy button, '1' shows a use button and '2' marks the gun in use. The buffer is persisted under
 * the "guns" record and mirrored onto the controls of a menu built from a layout file. loadMenus
 * must run before show, paint or any input handler, because menu and popup are only built there,
 * and unloadMenus releases them when a soft key leaves the screen. While popupShown is set, the
 * popup takes all input and draws on top. updateGun changes the buffer, refreshes the slots and
 * writes the record back.
 */
package app.gamescreen;

import anim.AnimSprite;
import app.language.LanguageScreen;
import app.text.ResourceFile;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.HudPanel;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import controls.ImageControl;
import controls.MultiLineTextControl;
import controls.TextControl;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GunShopScreen {

	private InGameMenu								menu;
	/**
	 * Keeps this default when no "guns" record has been saved. Index i maps to the i-th shop slot
	 * in refreshSlots, and only indices 0 to 3 have slots there.
	 */
	private static StringBuffer gunCode=new StringBuffer( "2000");//1 available 2 used
	/**
	 * While active is set, shot is drawn at the HUD centre and flash at effectX/effectY.
	 */
	private AnimSprite shot,flash;
	/**
	 * When true, paint plays both effects until flash finishes and then clears it; show also
	 * clears it.
	 */
	boolean active=false;
	/**
	 * Centre of the icon of the slot whose gun is in use, set by refreshSlots.
	 */
	private int effectX,effectY;
	/**
	 * Static, so it counts openings across instances; show selects the last list item only while
	 * it is 0.
	 */
	private static int openCount = 0;
	private InGameMenu								popup;
	private boolean									popupShown			= false;

	public GunShopScreen() {

		// A saved record replaces the shared buffer for every instance; a missing record keeps the
		// current contents.
		byte[] readByte = Util.readRecord("guns");
		if(readByte != null){
			gunCode = new StringBuffer(new String(readByte));
		}
		// Sprite load failures are only printed, and construction still completes.
		try {
			flash = GameScreen.getPowersEffect().loadSprite(1);
			flash.reset();
			shot = GameScreen.getPowersEffect().loadSprite(24);
			shot.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rereads the saved record, then returns the index of the first '2'; for example "1020" gives
	 * 2. With no '2' it returns 0, the same result as when gun 0 is in use.
	 */
	public static int findGunIndex() {
		byte[] readByte = Util.readRecord("guns");
		if(readByte != null){
			gunCode = new StringBuffer(new String(readByte));
		}
		for (int i = 0; i < gunCode.length(); i++) {
			if (gunCode.charAt(i) == '2') {
				return i;
			}
		}
		return 0;
	}
	public final void loadMenus()
	{
		GameConfig.menuBgImage.load();
		GameConfig.buyButtonImage.load();
		GameConfig.useButtonImage.load();
		GameConfig.usedButtonImage.load();
		HudPanel.getHudImages();

		// ResourceManager slots are filled before each MenuBuilder.build call and refilled between
		// the two builds, so each layout is built with its own set of images and fonts.
		ResourceManager.getInstance().setFont(0, GameConfig.secondaryEffect);
		ResourceManager.getInstance().setImage(0, GameConfig.buyButtonImage.getImage());
		
		ResourceManager.getInstance()
				.setImage(1,
						ZombieGameCanvas.getInstance().loadImage("buy_button_s.png"));

		try
		{
		// The popup texts come from language entries 44 and 45.
		popup = MenuBuilder.build(ResourceFile.open("/notenoughcoin.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
		((MultiLineTextControl) MenuBuilder.findControl(popup, 3)).setText((String) LanguageScreen.allTexts.elementAt(44));
		((TextControl) MenuBuilder.findControl(popup, 4)).setText((String) LanguageScreen.allTexts.elementAt(45));
		popup.setListener(new MenuCloseListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The main shop layout uses slots 0 to 15, overwriting the two slots set for the popup.
		ResourceManager.getInstance().setFont(0, GameConfig.secondaryEffect);
		ResourceManager.getInstance().setImage(0,
				ZombieGameCanvas.getInstance().loadImage("gun3.png"));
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
		ResourceManager.getInstance()
				.setImage(7,
						ZombieGameCanvas.getInstance().loadImage("buy_button_s.png"));
		ResourceManager.getInstance().setImage(8, GameConfig.buttonSmallImage.getImage());
		ResourceManager.getInstance().setImage(9, GameConfig.buttonSmallSelectedImage.getImage());
		ResourceManager.getInstance()
				.setImage(10, ZombieGameCanvas.getInstance().loadImage("i_back.png"));
		ResourceManager.getInstance()
				.setImage(11, ZombieGameCanvas.getInstance().loadImage("i_play.png"));
		ResourceManager.getInstance()
				.setImage(12, ZombieGameCanvas.getInstance().loadImage("gun1.png"));
		ResourceManager.getInstance()
				.setImage(13, ZombieGameCanvas.getInstance().loadImage("gun2.png"));
		ResourceManager.getInstance()
				.setImage(14, ZombieGameCanvas.getInstance().loadImage("gun4.png"));
		ResourceManager.getInstance()
				.setImage(15, ZombieGameCanvas.getInstance().loadImage("platfrom.png"));

		try
		{
		// Labels 15, 17, 55, 67 and 79 take language entries 43 and 39 to 42; control 3 is the
		// scrollable list that show later selects in.
		menu = MenuBuilder.build(ResourceFile.open("/shopgunmenu.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
		((TextControl) MenuBuilder.findControl(menu, 15)).setText((String) LanguageScreen.allTexts.elementAt(43));
		((TextControl) MenuBuilder.findControl(menu, 17)).setText((String) LanguageScreen.allTexts.elementAt(39));
		((TextControl) MenuBuilder.findControl(menu, 55)).setText((String) LanguageScreen.allTexts.elementAt(40));
		((TextControl) MenuBuilder.findControl(menu, 67)).setText((String) LanguageScreen.allTexts.elementAt(41));
		((TextControl) MenuBuilder.findControl(menu, 79)).setText((String) LanguageScreen.allTexts.elementAt(42));
		menu.setListener(new ItemPurchaseListener(this));
		((InGameMenu) MenuBuilder.findControl(menu, 3)).setScrollable(true);
		MenuBuilder.show(menu);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Assumes loadMenus has built menu and popup; clearing ResourceManager drops every slot set
	 * during loading.
	 */
	public final void unloadMenus()
	{
		GameConfig.menuBgImage.unload();
		GameConfig.buyButtonImage.unload();
		GameConfig.useButtonImage.unload();
		GameConfig.usedButtonImage.unload();
		menu.release();
		popup.release();
		ResourceManager.getInstance().clear();
	}
	public final void show()
	{
		// While the popup is up, only the popup is shown and the shop controls are left untouched.
		if (popupShown)
		{
			MenuBuilder.show(popup);
			return;
		}

		((TextControl) MenuBuilder.findControl(menu, 54)).setText("400");
		((TextControl) MenuBuilder.findControl(menu, 66)).setText("1500");
		((TextControl) MenuBuilder.findControl(menu, 78)).setText("2000");

		// Prices are written first so that refreshSlots can replace them. For "2100", label 19
		// gets entry 26 and label 54 gets entry 25 in place of "400", while labels 66 and 78 keep
		// "1500" and "2000".
		refreshSlots();

		((InGameMenu) MenuBuilder.findControl(menu, 14)).setY(MenuBuilder.getAbsoluteY((TextControl) MenuBuilder.findControl(menu, 17)));
		((InGameMenu) MenuBuilder.findControl(menu, 14)).setVisible(true);
		((ImageControl) MenuBuilder.findControl(menu, 16)).setVisible(true);
		((ImageControl) MenuBuilder.findControl(menu, 18)).setVisible(true);
		// Stops any running effect so that it starts from its first frame the next time it is
		// activated.
		active = false;
		flash.reset();
		shot.reset();
		MenuBuilder.show(menu);

		// only on the first opening
		if (openCount < 1)
		{
			((InGameMenu) MenuBuilder.findControl(menu, 3)).setSelectedIndex(((InGameMenu) MenuBuilder.findControl(menu, 3)).getLastIndex());
		}
		openCount++;
	}

	public final void paint(Graphics g)
	{
		// Centres control 14 vertically on the first text line of control 17 on every frame. For
		// example, a label top of 100 with line height 20 gives a centre of 110, so a 30-high
		// control goes to y 95.
		int value=MenuBuilder.getAbsoluteY((TextControl) MenuBuilder.findControl(menu, 17))+(GameConfig.secondaryEffect.getLineHeight()>>1);
		((InGameMenu) MenuBuilder.findControl(menu, 14)).setY(value-(((InGameMenu) MenuBuilder.findControl(menu, 14)).getHeight()>>1));
		// Draw order is background, HUD frame, baseDelta text, menu, effects, then the popup on
		// top.
		g.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
		HudPanel.getHudImages().drawFrame(g, 0, 0, 0, 0);
		GameConfig.secondaryEffect.setColor(0x1);
		// baseDelta is centred in the HUD rectangle whose x, y, width and height sit at indices 0
		// to 3.
		GameConfig.secondaryEffect.drawText(g, GameConfig.baseDelta + "",
				HudPanel.getHudRects()[0] + (HudPanel.getHudRects()[2] >> 1)
						- (GameConfig.secondaryEffect.measureWidth(GameConfig.baseDelta + "") >> 1),
				HudPanel.getHudRects()[1] + (HudPanel.getHudRects()[3] >> 1)
						- (GameConfig.secondaryEffect.getLineHeight() >> 1), 0);
		menu.paint(g);

		if (active)
		{
			shot.paint(g,
					HudPanel.getHudRects()[0] + (HudPanel.getHudRects()[2] >> 1),
					HudPanel.getHudRects()[1] + (HudPanel.getHudRects()[3] >> 1),
					false);
			flash.paint(g, effectX, effectY, false);
			// When flash ends, both sprites reset and active is cleared, so the effect plays once
			// per activation.
			if (flash.isFinished())
			{
				shot.reset();
				active = false;
				flash.reset();
			}
		}
		if (popupShown)
		{
			popup.paint(g);
		}
	}

	public final void onKeyPressed(int keyCode, int gameAction)
	{
		// The popup swallows every key, including the soft keys.
		if (popupShown)
		{
			popup.onKeyPressed(keyCode, gameAction);
			return;
		}
		// Each soft key switches game state before releasing the menus, then returns so the
		// released menu gets no key.
		if (Util.isLeftSoftKey(keyCode))
		{
			ZombieGameCanvas.getInstance().setGameState(22);
			unloadMenus();
			return;
		}
		if (Util.isRightSoftKey(keyCode))
		{
			ZombieGameCanvas.getInstance().setGameState(15);
			unloadMenus();
			return;
		}
 menu.onKeyPressed(keyCode, gameAction);
	}

	public final void onPointerDragged(int x, int y)
	{
		// Pointer events follow the same popup-first routing as keys.
		if (popupShown)
		{
			popup.onPointerDragged(x, y);
			return;
		}
		menu.onPointerDragged(x, y);
	}

	public final void onPointerReleased(int x, int y)
	{
		if (popupShown)
		{
			popup.onPointerReleased(x, y);
			return;
		}
		menu.onPointerReleased(x, y);
	}

	public final void onPointerPressed(int x, int y)
	{
		if (popupShown)
		{
			popup.onPointerPressed(x, y);
			return;
		}
		menu.onPointerPressed(x, y);
	}
	
/**
 * Marks gun index as in use whatever its current state, and turns every other '2' into '1'.
 * Insert-then-delete keeps the length. Example: "2100" with index 1 becomes "2200" and then
 * "1200", which is shown and saved. An index outside the buffer throws.
 */
public final void updateGun(int index, char cmd) {
		
		gunCode.insert(index + 1, '2');
		gunCode.deleteCharAt(index);

		// every other gun in use becomes available again
		for (int i = 0; i < gunCode.length(); i++) {

			if (index != i && gunCode.charAt(i) == '2') {
				// The same swap as above; the length never changes, so i stays aligned with the
				// loop.
				gunCode.insert(i + 1, '1');
				gunCode.deleteCharAt(i);
			}
		}
		refreshSlots();

		// Saved as the raw characters, the form that the constructor and findGunIndex read back.
		Util.writeRecord("guns",gunCode.toString().getBytes());
	}
	/**
	 * Reads the shared buffer without rereading the record, and throws for an index outside it.
	 */
	public static char gunAt(int index) {
		return gunCode.charAt(index);
	}
	/**
	 * Maps each state to a button image, optional label text and icon visibility, then applies
	 * them to that index's controls. Slot 0 uses icon 7 and label 19, slot 1 uses 46 and 54, slot
	 * 2 uses 58 and 66, and slot 3 uses 70 and 78; other indices are ignored.
	 */
	private void refreshSlots() {

		for (int index = 0; index < gunCode.length(); index++) {
			char state = gunCode.charAt(index);
			Image cost;
			String text;
			boolean visible;
			boolean used;
			switch (state) {
			case '0':
				cost = GameConfig.buyButtonImage.getImage();
				// A null text keeps whatever the label already shows, such as the price written in
				// show.
				text = null;
				visible = true;
				used = false;
				break;

			case '1':
				cost = GameConfig.useButtonImage.getImage();
				text = (String) LanguageScreen.allTexts.elementAt(25);
				visible = false;
				used = false;
				break;

			case '2':
				cost = GameConfig.usedButtonImage.getImage();
				text = (String) LanguageScreen.allTexts.elementAt(26);
				visible = false;
				used = true;
				break;

			// Any other character is treated like '0'.
			default:
				cost = GameConfig.buyButtonImage.getImage();
				text = null;
				visible = true;
				used = false;
				break;
			}
			ImageControl item;
			TextControl label;

			switch (index) {
			case 0:
				item = ((ImageControl)MenuBuilder.findControl(menu, 7));

				item.setVisible(visible);
				// An in-use gun's icon is forced visible with the select image, and its centre
				// becomes the flash position; if several guns hold '2', the last one processed
				// wins.
				if (used) {
					item.setVisible(used);
					item.setImage(GameConfig.selectIconImage.getImage());
					effectX=MenuBuilder.getAbsoluteX(item)+(item.getWidth()>>1);
					effectY=MenuBuilder.getAbsoluteY(item)+(item.getHeight()>>1);
				}
				 label = ((TextControl)MenuBuilder.findControl(menu, 19));

				if (text != null) {
					label.setText(text);
				}

				label.setImage(cost);

				break;
			case 1:

				item = ((ImageControl) MenuBuilder.findControl(menu, 46));
				item.setVisible(visible);
				
				if (used) {
					item.setVisible(used);
					item.setImage(GameConfig.selectIconImage.getImage());
					effectX=MenuBuilder.getAbsoluteX(item)+(item.getWidth()>>1);
					effectY=MenuBuilder.getAbsoluteY(item)+(item.getHeight()>>1);
				}
				 label = ((TextControl) MenuBuilder.findControl(menu, 54));

				if (text != null) {
					label.setText(text);
				}

				label.setImage(cost);

				break;
			case 2:

				item = ((ImageControl) MenuBuilder.findControl(menu, 58));
				item.setVisible(visible);
				if (used) {
					item.setVisible(used);
					item.setImage(GameConfig.selectIconImage.getImage());
					effectX=MenuBuilder.getAbsoluteX(item)+(item.getWidth()>>1);
					effectY=MenuBuilder.getAbsoluteY(item)+(item.getHeight()>>1);
				}
				
				 label = ((TextControl) MenuBuilder.findControl(menu, 66));

				if (text != null) {
					label.setText(text);
				}

				label.setImage(cost);

				break;
			case 3:

				item = ((ImageControl) MenuBuilder.findControl(menu, 70));
				item.setVisible(visible);
				if (used) {
					item.setVisible(used);
					item.setImage(GameConfig.selectIconImage.getImage());
					effectX=MenuBuilder.getAbsoluteX(item)+(item.getWidth()>>1);
					effectY=MenuBuilder.getAbsoluteY(item)+(item.getHeight()>>1);
				}
				
				 label = ((TextControl) MenuBuilder.findControl(menu, 78));

				if (text != null) {
					label.setText(text);
				}

				label.setImage(cost);

				break;
			}

		}

	}

	/**
	 * Package-level accessors to the private menu and popup flag; setPopupShown returns the value
	 * it stored.
	 */
	static InGameMenu getMenu(GunShopScreen screen) {
		return screen.menu;
	}

	static boolean setPopupShown(GunShopScreen screen, boolean shown) {
		screen.popupShown = shown;
		return shown;
	}
}
