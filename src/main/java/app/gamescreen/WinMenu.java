package app.gamescreen;

import anim.AnimSprite;
import anim.EffectLoader;
import anim.SpriteInfo;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import app.text.ResourceFile;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;
import controls.HideableItem;
import controls.TextControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Win screen: a title animation followed by a row of three level markers that unlock one after
 * another.
 */
public final class WinMenu {
	private InGameMenu menu;
	private AnimSprite titleAnim;
	int height;
	int menuY;

	private Vector levelItems = new Vector();

	/**
	 * This uses the menu built in show, so show must run first.
	 */
	public final void load() {
		((TextControl) MenuBuilder.findControl(menu, 8))
				.setText(com.garlevel.zombieroadrash.GameConfig.baseDelta+"");

		MenuBuilder.show(menu);
		// Cleared so that calling load again does not stack a second row.
		levelItems.removeAllElements();

		SpriteInfo spriteInfo = EffectLoader.findById(GameScreen
				.getPowersEffect(), 2583);
		int levelItemWidth = spriteInfo.getWidth();
		// Items sit 2w apart, starting 2w left of the centre. For example, screen 240 and w 20
		// give x = 80, 120, 160.
		int offset = (GameConfig.screenWidth>>1) - levelItemWidth * 2;
		for (int i = 0; i < 3; i++) {
			LevelItem item = new LevelItem(this, offset);
			offset += levelItemWidth * 2;
			// Items below the progress tier are selected. Only the first starts unlocked; the rest
			// unlock in paint.
			if (i < Integer.parseInt(PageSelector.getProgressTier() + "")) {
				item.select(true);
			}
			if (i == 0) {
				item.unlock(true);
			}
			levelItems.addElement(item);
		}
	}

	/**
	 * Loads the menu resources and initialises controls.
	 */
	public final void show() {
		// Set the images that will be used by the menu
		ResourceManager.getInstance().setFont(0,
				GameConfig.secondaryEffect);

		ResourceManager.getInstance().setImage(0,
				GameConfig.buttonSmallImage.getImage());

		ResourceManager.getInstance().setImage(1,
				GameConfig.buttonSmallSelectedImage.getImage());
		
		ResourceManager.getInstance().setImage(2,
				ZombieGameCanvas.getInstance().loadImage("i_home.png"));
		
		ResourceManager.getInstance().setImage(3,
				ZombieGameCanvas.getInstance().loadImage("i_replay.png"));
		ResourceManager.getInstance().setImage(4,
				ZombieGameCanvas.getInstance().loadImage("i_next1.png"));
		ResourceManager.getInstance().setImage(5,
				GameConfig.coinImage.getImage());

		try {
			titleAnim = null;
			titleAnim = GameScreen.getPowersEffect().loadSprite(
					19);
			titleAnim.reset();
			// This height and menuY fix where the title and level items are drawn.
			height = EffectLoader.findById(GameScreen
					.getPowersEffect(), 2582)
					.getHeight();
			menu = MenuBuilder.build(ResourceFile.open("/menuwin.menuex"),
					240, 320,
					GameConfig.screenWidth, GameConfig.screenHeight, false);
			menuY = ((InGameMenu) MenuBuilder.findControl(menu, 1)).getHeight();
			// At scrollOffset 29 or more, item 5 is hidden and panels 0 and 2 focus other controls.
			if(GameConfig.scrollOffset >= 29){
				((HideableItem) MenuBuilder.findControl(menu, 5)).setVisible(false);
				((InGameMenu) MenuBuilder.findControl(menu, 0)).setFocusId(2);	
				((InGameMenu) MenuBuilder.findControl(menu, 2)).setFocusId(3);	
			}
			
			// Set the listener to handle menu events
			menu.setListener(new ShopMenuListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the menu
	 */
	public final void unload() {
		// Release resources associated with the menu
		menu.release();
		// Free any menu images we don't want to keep cached
		ResourceManager.getInstance().clear();
	}

	/**
	 * Renders the menu animation
	 * 
	 * @param g
	 *            graphics buffer
	 */
	public final void paint(Graphics g) {
		menu.paint(g);
		// Centred horizontally, half the sprite height below menuY.
		titleAnim.paint(g, GameConfig.screenWidth>>1, menuY + (height >> 1), false);

		// Level items appear only after the title animation ends.
		if (titleAnim.isFinished()) {
			for (int i = 0; i < levelItems.size(); i++) {
				LevelItem x = ((LevelItem) levelItems.elementAt(i));
				x.paint(g);
				// The next item unlocks once this one has counted more than tier frames and the
				// tier exceeds i+1. For example, tier 3 unlocks items 1 and 2 in turn, while tier
				// 2 stops after item 1.
				if (x.getFrameCount() > Integer.parseInt(PageSelector.getProgressTier() + "")
						&& ((i + 1) < levelItems.size())
						&& (!((LevelItem) levelItems.elementAt(i + 1))
								.isUnlocked())) {
					if (Integer.parseInt(PageSelector.getProgressTier() + "") > (i + 1)) {
						((LevelItem) levelItems.elementAt(i + 1)).unlock(true);
					}

				}
			}
		}
	}

	/**
	 * Pass pointer press events to the menu
	 * 
	 * @param x
	 *            position on the x axis
	 * @param y
	 *            position on the y axis
	 */
	public final void onPointerPressed(int x, int y) {
		menu.onPointerPressed(x, y);
	}

	/**
	 * Pass pointer drag events to the menu
	 * 
	 * @param x
	 *            position on the x axis
	 * @param y
	 *            position on the y axis
	 */
	public final void onPointerDragged(int x, int y) {
		menu.onPointerDragged(x, y);
	}

	/**
	 * Pass pointer release events to the menu
	 * 
	 * @param x
	 *            position on the x axis
	 * @param y
	 *            position on the y axis
	 */
	public final void onPointerReleased(int x, int y) {
		menu.onPointerReleased(x, y);
	}

	/**
	 * Pass key press events to the menu
	 * 
	 * @param keycode
	 *            ID of the key which was pressed
	 */
	public final void onKeyPressed(int keycode, int type) {
		menu.onKeyPressed(keycode, type);
	}
}
