/*
 * Shows one centred line of text over a PageSelector on the menu background, with soft keys in the
 * bottom corners. Soft-key presses and releases go through handleSoftKey: the left key sets game
 * state 2, while the right key or the select key starts the selected item if its index is below
 * PageSelector.unlockedCount. Other keys, and all pointer input, are passed on to the
 * PageSelector.
 */
package app.gamescreen;

import app.text.BitmapFont;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import event.SoftKeyListener;
import screen.SoftKeyScreen;

import javax.microedition.lcdui.Graphics;

public final class MessageBar extends SoftKeyScreen implements SoftKeyListener {

	/**
	 * Full-screen selector whose selectedItem decides what the right soft key starts.
	 */
	public PageSelector			gameView;

	private BitmapFont			font;

	private String				text;
	/**
	 * Static, so each new bar recomputes it for every instance.
	 */
	private static int			textY;
	private int					barHeight;
	
	/**
	 * Never null after construction; pointerReleased sizes the soft-key touch areas by these
	 * widths.
	 */
	private String				leftLabel;
	private String  			rightLabel;

	public MessageBar(String leftLabel, String rightLabel, String text) {
		super(leftLabel, rightLabel);
		setSoftKeyListener(this);

		// A null label fails instanceof, so it stays "". That keeps measureWidth in pointerReleased
		// working on a real string.
		this.leftLabel = "";
		this.rightLabel = "";
		if (leftLabel instanceof String) {
			this.leftLabel = leftLabel;
		}
		if (rightLabel instanceof String) {
			this.rightLabel = rightLabel;
		}
		font = GameConfig.secondaryEffect;
		this.text = text;
		// barHeight is four and a half times the level box height. With a 20-pixel box it is 90,
		// and on a 320-high screen textY is 160 - 45 = 115.
		barHeight = (GameConfig.levelBoxImage.getImage().getHeight() << 2)
				+ (GameConfig.levelBoxImage.getImage().getHeight() >> 1);
		textY = (GameConfig.screenHeight >> 1) - (barHeight >> 1);
		gameView = new PageSelector(GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void paint(Graphics g) {
		g.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
		GameConfig.secondaryEffect.setColor(0x000000);
		// The text is centred horizontally and drawn one line height above textY.
		GameConfig.secondaryEffect
				.drawText(
						g, text,
						(GameConfig.screenWidth >> 1)
								- (GameConfig.secondaryEffect
										.measureWidth(text) >> 1), textY
								- GameConfig.secondaryEffect.getLineHeight(), 0);
		// Sets the shared font back to 0x1 before the selector draws.
		GameConfig.secondaryEffect.setColor(0x1);
		gameView.paint(g);
		paintSoftKeys(g);
	}


	public final void paintSoftKeys(Graphics g)
	{
		g.setColor(0xffffff);
		font.setColor(0x0);
		// A left string label sits at x 2, one and a half line heights above the bottom, and its
		// highlight rectangle is drawn only when selectedCommand is 1.
		if (showLeftCommand && leftCommand != null) {
			if (leftCommand instanceof ImageLoadInfo) {
				// image soft keys are only drawn in game state 3
				if (ZombieGameCanvas.getInstance().getGameState() == 3) {
					ImageLoadInfo leftSoftKey = (ImageLoadInfo) leftCommand;
					g.drawImage(leftSoftKey.getImage(), commandMargin,
							GameConfig.screenHeight - (leftSoftKey.getImage().getHeight() + commandMargin),
							0);
					if (commandSelected) {
						g.drawImage(
								GameConfig.buttonSmallSelectedImage.getImage(),
								commandMargin,
								GameConfig.screenHeight
										- (leftSoftKey.getImage().getHeight() + commandMargin), 0);
					}
					g.setColor(0xffd300);
				}
			}
			else if (leftCommand instanceof String) {
				String leftSoftKey = (String) leftCommand;
				font.drawText(g, leftSoftKey, 2, GameConfig.screenHeight
						- (font.getLineHeight() + (font.getLineHeight() >> 1)),
						Graphics.TOP | Graphics.LEFT);
				if (commandSelected) {
					if (selectedCommand == 1) {
						g.setColor(0xffd300);
						g.drawRect(commandPadding >> 8, GameConfig.screenHeight
								- (font.getLineHeight()
										+ (font.getLineHeight() >> 1) + (commandPadding >> 1)),
								font.measureWidth(leftSoftKey) + (commandPadding >> 1),
								font.getLineHeight() + commandPadding);
					}
				}
			}
		}

		if (showRightCommand && rightCommand != null) {
			if (rightCommand instanceof ImageLoadInfo) {
				// image soft keys are only drawn in game state 3
				if (ZombieGameCanvas.getInstance().getGameState() == 3) {
					ImageLoadInfo rightSoftKey = (ImageLoadInfo) rightCommand;
					g.drawImage(rightSoftKey.getImage(), GameConfig.screenWidth - (rightSoftKey.getImage().getWidth() + commandMargin),
							GameConfig.screenHeight - (rightSoftKey.getImage().getHeight() + commandMargin), 0);
					if (commandSelected) {
						g.drawImage(GameConfig.buttonSmallSelectedImage.getImage(),
								GameConfig.screenWidth - (rightSoftKey.getImage().getWidth() + commandMargin),
								GameConfig.screenHeight - (rightSoftKey.getImage().getHeight() + commandMargin), 0);
					}
					g.setColor(0xffd300);
				}
			}
			else if (rightCommand instanceof String && !ZombieGameCanvas.isTouched()) {
				String rightSoftKey = (String) rightCommand;
				commandFont.drawText(g, rightSoftKey, GameConfig.screenWidth - (commandPadding >> 1),
						GameConfig.screenHeight - (font.getLineHeight() + (font.getLineHeight() >> 1)), Graphics.TOP | Graphics.RIGHT);
				if (commandSelected) {
					if (selectedCommand == 2) {
						g.setColor(0xffd300);
						g.drawRect(GameConfig.screenWidth - (font.measureWidth(rightSoftKey) + (commandPadding >> 1)),
								GameConfig.screenHeight - (font.getLineHeight() + (font.getLineHeight() >> 1) + (commandPadding >> 1)),
								font.measureWidth(rightSoftKey) + (commandPadding >> 4), font.getLineHeight() + commandPadding);
					}
				}
			}
		}
	}
	
	/**
	 * The soft keys are tested first, so they never reach gameView.
	 */
	public final void keyPressed(int keyCode, int gameAction) {
		if (Util.isLeftSoftKey(keyCode)) {
			handleSoftKey(0);
		} else if (Util.isRightSoftKey(keyCode) || Util.isSelectKey(keyCode, gameAction)) {
			// The select key acts the same as the right soft key.
			handleSoftKey(1);
		} else {
			gameView.handleKey(keyCode, gameAction);
		}
	}
		protected final void pointerPressed(int x, int y) {
		gameView.onPointerPressed(x, y);
	}
	protected final void pointerDragged(int x, int y) {
		// Only the x coordinate reaches the selector while dragging.
		gameView.onDragged(x);
	}
	protected final void pointerReleased(int x, int y) {
		// Touch areas are one line high at the bottom edge and as wide as their label, in the left
		// and right corners; an empty label gives an area of zero width.
		if (Util.isInRect(0, GameConfig.screenHeight
				- GameConfig.secondaryEffect.getLineHeight(),
				GameConfig.secondaryEffect.measureWidth(leftLabel),
				GameConfig.secondaryEffect.getLineHeight(), x, y)) {
			handleSoftKey(0);

		} else if (Util.isInRect(
				GameConfig.screenWidth
						- GameConfig.secondaryEffect.measureWidth(rightLabel),
				GameConfig.screenHeight
						- GameConfig.secondaryEffect.getLineHeight(),
				GameConfig.secondaryEffect.measureWidth(rightLabel),
				GameConfig.secondaryEffect.getLineHeight(), x, y)) {
			handleSoftKey(1);
		}

		// The release reaches the selector even after a soft key was handled.
		gameView.onPointerReleased(x, y);
	}
	// 0 = left soft key, 1 = right soft key
	public final void handleSoftKey(int softKey) {
		if (softKey == 0) {
			ZombieGameCanvas.getInstance().setGameState(2);
		} else if (softKey == 1) {

			startSelectedLevel();
		}
	}
	public final void startSelectedLevel() {
		// Locked items are ignored: with unlockedCount 3, items 0 to 2 start and item 3 does
		// nothing. The chosen index is stored in GameConfig.scrollOffset before state 22 is set.
		if (gameView.selectedItem < PageSelector.unlockedCount) {
			GameConfig.scrollOffset = gameView.selectedItem;
			ZombieGameCanvas.getInstance().setGameState(22);
		}
	}
}
