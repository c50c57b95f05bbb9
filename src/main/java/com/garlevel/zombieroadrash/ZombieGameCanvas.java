/*
 * Runs the whole game on one full-screen canvas, switching on the integer gameState. A background
 * thread paces frames at roughly 66 ms. On each frame it requests a repaint and then advances
 * loading work in runLoadingStep. The paint, key and pointer callbacks pass control to whichever
 * screen object owns the current state. setGameState does the entry work for a state before
 * storing it, such as loading resources, switching music or saving level and xp records. That work
 * happens only when the state changes through this method. The loading states 14, 15, 16 and 21
 * spread their work across frames using stepCounter, and that same counter sets the length of the
 * progress bars drawn in paint.
 */
package com.garlevel.zombieroadrash;

import controls.MenuItem;
import app.car.CrashEffect;
import app.language.LanguageScreen;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;
import app.text.ResourceFile;
import app.gamescreen.CarShopScreen;
import app.gamescreen.GunShopScreen;
import app.gamescreen.LoseMenu;
import app.gamescreen.MainMenu;
import app.gamescreen.MenuScreenWrapper;
import app.gamescreen.MessageBar;
import app.gamescreen.PageSelector;
import app.gamescreen.ScrollTextScreen;
import app.gamescreen.WinMenu;
import sound.MusicManager;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton canvas that getInstance creates lazily. runLoadingStep and setGameState reach the
 * shared object through instance.
 */
public final class ZombieGameCanvas extends Canvas implements Runnable {

	private static ZombieGameCanvas instance = null;

	private GameScreen gameWorld;
	private InGameMenu inGameMenu;
	/**
	 * Created in loading state 16, step 4. loadProgress and setGameState(9) treat its
	 * gameView.labels as a string with one tier character per level.
	 */
	public MessageBar       medals;
	private MainMenu mainMenu;
	private CarShopScreen          optionsScreen;
	private GunShopScreen           scoreScreen;
	private  ScrollTextScreen            creditsMenu;
	private     MenuScreenWrapper             helpScreen;
	private WinMenu    levelCompleteScreen;
	private LoseMenu        statsScreen;
	private CrashEffect           bonusScreen;
	/**
	 * Created in state 1 and painted in state 24. Its getLanguageIndex decides whether the credits
	 * screen is built.
	 */
	public LanguageScreen         shopScreen;
	
	/**
	 * Starts at 0. The first paint in state 0 loads the logo and moves to state 1.
	 */
	private int gameState=0;
	/**
	 * Counts the step within a loading state and also sets the progress-bar width. In state 16, a
	 * value of 0 means loading has finished and the canvas is waiting for a key or touch.
	 */
	public int stepCounter=0;
	
	/**
	 * Start of the current timed wait, read by waitMinimumTime.
	 */
	private long stateStartTime; 
	private long frameStartTime=0;
	/**
	 * Holds the frame's start time while runLoadingStep runs, then the elapsed time, which the
	 * next loop iteration checks.
	 */
	private long frameDuration;
	/**
	 * Record names under which scrollOffset and baseDelta are saved in states 6, 8 and 9 and read
	 * back while painting state 1.
	 */
	public static String levelKey="Continuelevel";
	public static String xpKey="xp";
	/**
	 * Incremented by each paint in state 16. The start prompt shows when blinkTick % 10 is below
	 * 7, so it is visible on 7 of every 10 frames.
	 */
	private int blinkTick;

	/**
	 * Singleton class
	 */
	private ZombieGameCanvas() {
		// Full-screen mode is set before the size is read, so GameConfig receives the full-screen
		// dimensions. State 1 reads them again later.
		setFullScreenMode(true);
		GameConfig.screenHeight = getHeight();
		GameConfig.screenWidth = getWidth();

		com.garlevel.util.CanvasHelper.init();
		com.garlevel.util.CanvasHelper.setCanvas(this);

		// gameState starts at 0, and runLoadingStep does nothing in state 0. The thread can
		// therefore start before getInstance has assigned instance, which runLoadingStep reads
		// only in states 14 to 16.
		new Thread(this).start();

	}

	public static ZombieGameCanvas getInstance() {
		if (instance == null) {
			instance = new ZombieGameCanvas();
		}
		return instance;
	}

	/**
	 * Set by the first pointer press and never cleared in this class. isTouched reports it.
	 */
	private static boolean touched=false;
	
	/**
	 * Frame loop that never returns. Exceptions are caught per iteration, so one failed frame does
	 * not stop the loop.
	 */
	public void run() {

		for (;;) {

			try {
				long time = System.currentTimeMillis();

				// Waits until 66 ms have passed since this loop began, but only while the last
				// frame's own work (measured from after the wait) took under 33 ms. After a 20 ms
				// frame it waits the 66 ms. After a 40 ms frame it does not wait.
				while (System.currentTimeMillis() - time < 66L && frameDuration < 33L)
					Thread.yield();

				// repaint only queues a paint, which runs on the display's event thread. paint and
				// runLoadingStep can therefore run at the same time.
				frameDuration = System.currentTimeMillis();
				repaint();
				try {
         			runLoadingStep();
				} catch (Error e) {
					// Errors such as running out of memory during loading are shown in an alert
					// with no timeout. Once the user dismisses it, the display goes back to this
					// canvas.
					Alert timedAlert = new Alert("Error", "Error while loading: " + e.getMessage(), null, AlertType.ERROR);
		            timedAlert.setTimeout(Alert.FOREVER);
		            Display.getDisplay(ZombieRoadrashMidlet.getInstance()).setCurrent(timedAlert,this);
				}

				frameDuration = System.currentTimeMillis() - frameDuration;
				frameStartTime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called once per frame from run. States without a case do nothing here; their logic lives in
	 * paint or the input handlers.
	 */
	private void runLoadingStep() {

		switch (gameState) {
		case 1:
			// Each waitMinimumTime call resets stateStartTime first, so the logo stays up for
			// about 3 seconds in total (two waits of 1.5 s).
			stateStartTime = System.currentTimeMillis();
			waitMinimumTime();
			stateStartTime = System.currentTimeMillis();
			waitMinimumTime();
			GameConfig.screenWidth = getWidth();
			GameConfig.screenHeight = getHeight();
			GameConfig.applyScale();
			GameConfig.rescaleLayoutFields();
			GameConfig.splashImage1.load();
			GameConfig.splashImage2.load();
			this.mainMenu = new MainMenu();
			this.optionsScreen = new CarShopScreen();
			this.scoreScreen = new GunShopScreen();
			this.levelCompleteScreen = new WinMenu();
			this.statsScreen = new LoseMenu();
			this.bonusScreen = new CrashEffect();
			this.shopScreen = new LanguageScreen();
			// stepCounter is set to 1 after the switch to 24. If state 16 follows without a reset,
			// its loading therefore starts at step 1 instead of idling at step 0.
			setGameState(24);
			stepCounter = 1;
			MusicManager.getInstance().loadSounds();
			break;

		// Runs over about 16 frames: step 0 unloads the game world, step 1 reloads progress, then
		// the counter climbs to 15, at which point the menu opens and the counter returns to 0.
		// Music is stopped on every one of these frames.
		case 14:
			MusicManager.getInstance().stop();
			switch (stepCounter) {
			case 0:
				gameWorld.unload();
				stepCounter++;
				break;
			case 1:
				instance.loadProgress();
				stepCounter++;
				break;
			default:
				if (stepCounter >= 15) {
					instance.setGameState(2);
					stepCounter = 0;
				} else {
					stepCounter++;
				}
				break;
			}
			break;

		case 15:

			switch (stepCounter) {

			// Step 0 frees the main menu and page selector resources before the level's resources
			// are loaded.
			case 0:
				MusicManager.getInstance().stop();
				instance.mainMenu.unload();
				PageSelector.unloadResources();
				stepCounter++;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				// stepCounter is capped at 10, so loadResourcesStep is retried on step 10 for as
				// many frames as it needs. Once it returns true, the counter jumps straight to 11.
				if (gameWorld.loadResourcesStep()) {
					bonusScreen.load();
					stepCounter = 11;
				} else {

					stepCounter++;
					if (stepCounter > 10) {
						stepCounter = 10;
					}
				}
				break;
			case 11:
				instance.gameWorld.initLevel();
				MusicManager.getInstance().play(3);
				stepCounter++;
				break;
			default:
				// Steps 12 to 16 only pad the bar. At 17, the game enters state 20 when
				// scrollOffset is non-zero and state 3 when it is zero.
				if (stepCounter >= 17) {
					stepCounter = 0;
					// Resets loadStep to -1, the same value setGameState uses when entering states
					// 15 and 21.
					gameWorld.loadStep =-1;
					if(GameConfig.scrollOffset!=0)
					{
						setGameState(20);
					}else
					{
					setGameState(3);
					}
				} else {
					if(stepCounter!=0)
					stepCounter++;
				}
				break;
			}
			break;

		case 16:
			switch (stepCounter) {
			// Step 0 is the finished state. Nothing loads while the prompt waits for input.
			case 0:
				break;
			case 1:
				stateStartTime = System.currentTimeMillis();
				// Drops the logo image reference, since the logo is only painted in state 1.
				GameConfig.backgroundImage = null;
				stepCounter++;
				break;
			case 2:
				// Makes a space as wide as the digit '2' in the primary font.
				GameConfig.primaryEffect.setSpaceWidth(GameConfig.primaryEffect.measureCharWidth('2'));
				stepCounter++;
				break;
			case 3:
				GameConfig.loadPowerupStrings();
				stepCounter++;
				break;
			case 4:
				gameWorld = new GameScreen(null, null);
				// Must come before step 5, because loadProgress reads medals.
				medals = new MessageBar((String) LanguageScreen.allTexts.elementAt(20), (String) LanguageScreen.allTexts.elementAt(21),
						(String) LanguageScreen.allTexts.elementAt(22));
				// The credits screen is built only when getLanguageIndex returns 0. Otherwise
				// creditsMenu keeps its previous value.
				if (shopScreen.getLanguageIndex() == 0) {
					creditsMenu = new ScrollTextScreen(GameConfig.primaryEffect, null, "MENU", "CREDITS",
							"Zombie Roadrash \n Version 1.0 ~ 2013 \nSample Games Ltd.\n www.samplegames.example,\n MailID:- info@samplegames.example \n\n PROGRAMMER \n Alex Turner. \n\n ART DIRECTOR \n Sam Rivers. \n\n ARTIST \n Chris Hale , Dana Brooks and Jordan Lane.\n \n QUALITY ASSUR \n Morgan Reed , Casey Ford. \n\n LEVEL DESIGNER\n Riley Stone. \n\n C.T.O. \n Jamie Cross. \n\n EXECUTIVE GAME PRODUCER \n Drew Marsh.");
				}
				stepCounter++;
				break;
			case 5:
				helpScreen = new MenuScreenWrapper(instance, GameConfig.secondaryEffect, GameConfig.primaryEffect, GameConfig.arrowImage);
				instance.loadProgress();
				// Measures from stateStartTime set in step 1, so steps 1 to 5 together take at
				// least 1.5 s.
				waitMinimumTime();
				stepCounter++;
				break;
			case 6:
				stepCounter++;
				break;
			case 7:
				stepCounter++;
				break;
			default:
				// Steps 8 to 16 pad the bar. At 16 the menu music starts and the counter returns
				// to 0, which shows the start prompt.
				if (stepCounter <= 15) {
					stepCounter++;
				} else {
					MusicManager.getInstance().stop();
					MusicManager.getInstance().play(0);
					stepCounter = 0;
				}
				break;
			}
			break;

		// stepCounter only drives the bar here. When loadLevelStep returns true, the game moves to
		// state 20 if scrollOffset is non-zero; otherwise the state stays 21.
		case 21:
			stepCounter++;
			if (gameWorld.loadLevelStep()) {
				stepCounter = 0;
				MusicManager.getInstance().stop();
				MusicManager.getInstance().play(3);
				if (GameConfig.scrollOffset != 0) {
					setGameState(20);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the current loading screen visible for at least 1.5 seconds.
	 */
	private void waitMinimumTime() {
		// Sleeps for whatever remains of 1500 ms since stateStartTime. For example, after 400 ms
		// it sleeps 1100 ms. If 1500 ms have already passed, it returns at once. The sleep blocks
		// the game thread.
		if (System.currentTimeMillis() - stateStartTime < 1500L) {
			try {
				Thread.sleep(1500L - (System.currentTimeMillis() - stateStartTime));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Needs mainMenu and medals to exist already. It loads the menu, then restores the unlocked
	 * count and the medal string from records stored as decimal text and plain characters.
	 */
	private void loadProgress() {
		mainMenu.load();
		MessageBar bar = medals;
		bar.gameView.loadResources();
		byte[] challengeData = com.garlevel.util.Util.readRecord("challange");
		if (challengeData != null) {
			PageSelector.unlockedCount = Integer.parseInt(new String(challengeData));
		}
		byte[] medalData = com.garlevel.util.Util.readRecord("medaltype");
		if (medalData != null) {
			bar.gameView.labels = new StringBuffer(new String(medalData));
			return;
		}
		// With no saved medal string, one '0' is appended to the current labels. Each such call
		// adds one more.
		bar.gameView.labels.append('0');
	}
	
	/**
	 * Draws a dark background with a line on every second row and centres text 29 on the middle
	 * row. It also draws a bar framed in black whose fill grows with stepCounter out of 17.
	 */
	private void drawLoadingScreen(Graphics g) {
		
		g.setColor(0x222B35);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		for(int i = 0; i < GameConfig.screenHeight; i+=2){
			g.setColor(0x11151A);
			g.drawLine(0, i, GameConfig.screenWidth, i);
		}
		
		GameConfig.primaryEffect.setColor(0);
		
		GameConfig.primaryEffect.drawText(g, (String) LanguageScreen.allTexts.elementAt(29), (GameConfig.screenWidth>>1)-(GameConfig.primaryEffect.measureWidth((String) LanguageScreen.allTexts.elementAt(29))>>1), (GameConfig.screenHeight >> 1), 0);
		
		// The bar is half the screen wide and starts a quarter of the way in, so it is centred. On
		// a 240x320 screen it spans x 60 to 180 at y 300, and step 8 fills 8*120/17 = 56 pixels.
		int penMaxX = GameConfig.screenWidth >> 1;
		int penMinX = (GameConfig.screenWidth >> 1 ) - (penMaxX >> 1);
		int penMaxY = GameConfig.screenHeight - (GameConfig.screenHeight >> 4);
		if (stepCounter != 0) { 
			g.setColor(0);
			g.fillRect(penMinX - 1, penMaxY - 1, penMaxX + 2, 5);
		}
		
		if(stepCounter < 17 && stepCounter != 0){		
			int penWidth = stepCounter * penMaxX / 17;
			g.setColor(0x00ff00);
			g.fillRect(penMinX, penMaxY, penWidth, 3);
		}	
	}
	
	/**
	 * The leading "/" makes the path resolve from the root of the application's resources.
	 * Failures return null, which callers pass on as is.
	 */
	public static Image loadImage (String path) {
		try {
			return Image.createImage("/"+path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The first switch draws the current state and the second runs per-frame logic after drawing.
	 * Any exception is printed and skips the rest of that frame.
	 */
	protected final void paint(Graphics g) {
       try {
		switch (gameState) {
		case 1:
			g.setColor(0xffffff);
			g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);//cover the screen before drawing the logo image
			// In landscape, the logo is drawn rotated 90 degrees. Its height and width swap roles
			// in the centring, so a 100x40 logo is placed 20 pixels left of centre and 50 pixels
			// above it.
			if (getHeight() < getWidth()) {
				g.drawRegion(GameConfig.backgroundImage, 0, 0, GameConfig.backgroundImage.getWidth(), GameConfig.backgroundImage.getHeight(), Sprite.TRANS_ROT90, (GameConfig.screenWidth >> 1) - (GameConfig.backgroundImage.getHeight() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.backgroundImage.getWidth() >> 1), 0);
			} else {
				g.drawImage(GameConfig.backgroundImage, (GameConfig.screenWidth >> 1), (GameConfig.screenHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case 2:
			mainMenu.paint(g);
			break;
		case 3:
		case 17:
			// Play states mark the world as running on every paint. The pause and overlay states
			// below mark it stopped before drawing it under their menus.
			gameWorld.setRunning(true);
			gameWorld.paint(g);
			break;
		case 5:
			creditsMenu.paint(g);
			break;
		case 6:
			gameWorld.setRunning(false);
			gameWorld.paint(g);
			statsScreen.paint(g);
			break; 
		case 7:
			helpScreen.paint(g);
			break;
		case 8:
			gameWorld.setRunning(false);
			gameWorld.paint(g);
			statsScreen.paint(g);
			break;
		case 9:
			gameWorld.setRunning(false);
			gameWorld.paint(g);
			levelCompleteScreen.paint(g);
			break;
		case 10:
			medals.paint(g);
			break;
		case 11:
			gameWorld.setRunning(false);
			gameWorld.paint(g);
			break;
		case 12:
		case 13:
			gameWorld.setRunning(false);
			gameWorld.paint(g);
			inGameMenu.paint(g);
			break;
		case 14:
			g.setColor(5208361);
			g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			drawLoadingScreen(g);
			break;
		case 15:
     		g.setColor(5208361);
     		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
     		drawLoadingScreen(g);
			// The label shows level scrollOffset+1, starts four digit-widths left of centre, and
			// sits two text lines above the progress bar.
			GameConfig.primaryEffect.drawText(g, (String) LanguageScreen.allTexts.elementAt(28) + " " + (GameConfig.scrollOffset+1), (GameConfig.screenWidth >> 1) - ((GameConfig.primaryEffect.measureCharWidth('2')) << 2), (GameConfig.screenHeight - (GameConfig.screenHeight >> 4)) - (GameConfig.primaryEffect.getLineHeight() << 1), 0);
			break;
		case 16:
			g.drawImage(GameConfig.splashImage1.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splashImage1.getImage().getWidth() >> 1), 0, 0);
			// The second splash image is stacked directly under the first, and both are centred
			// horizontally.
			g.drawImage(GameConfig.splashImage2.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splashImage2.getImage().getWidth() >> 1), GameConfig.splashImage1.getImage().getHeight(), 0);

			GameConfig.secondaryEffect.setColor(1);

			int penMaxY = GameConfig.screenHeight - GameConfig.secondaryEffect.getLineHeight();
			int penMaxX = GameConfig.screenWidth;
			int penHeight = (GameConfig.secondaryEffect.getLineHeight()>>2);
		
			// The prompt appears only after loading has finished (stepCounter 0) and during the
			// visible part of the blink cycle.
			if (stepCounter == 0 && (blinkTick %  10) < 7) {
				GameConfig.secondaryEffect.setColor(0);
				GameConfig.secondaryEffect.drawWrapped(g, (String) LanguageScreen.allTexts.elementAt(30), 0, (GameConfig.screenHeight >> 1) + (GameConfig.screenHeight >> 3), GameConfig.screenWidth, (GameConfig.secondaryEffect.getLineHeight()<<1), Graphics.TOP | Graphics.HCENTER);
			}
			if (stepCounter < 15 && stepCounter != 0) {
				// The bar covers the full screen width, measured out of 15 steps. On a 240-pixel
				// screen, step 6 draws 96 pixels.
				int penWidth = stepCounter * penMaxX / 15;
				g.setColor(0xD4943A);
				g.setColor(0xD4943A);
				g.fillRect(0, penMaxY, penWidth, penHeight);
			}
			break;
		case 19:
			TutorialScreen.screen.paint(g);
			break;
		case 20:
			gameWorld.setRunning(true);
			gameWorld.paint(g);
			bonusScreen.draw(g);
			break;
		case 21:
			g.setColor(5208361);
			g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
  			drawLoadingScreen(g);
  			GameConfig.primaryEffect.drawText(g, (String) LanguageScreen.allTexts.elementAt(28) + " " + (GameConfig.scrollOffset+1), (GameConfig.screenWidth >> 1) - ((GameConfig.primaryEffect.measureCharWidth('2')) << 2), (GameConfig.screenHeight - (GameConfig.screenHeight >> 4)) - (GameConfig.primaryEffect.getLineHeight() << 1), 0);
			break;
		case 22:
			optionsScreen.paint(g);
			break;
		case 23:
			scoreScreen.paint(g);
			break; 
		case 24:
			shopScreen.paint(g);
			break; 
		default:
			break;
		}

		// per-frame work that follows the drawing
		switch (gameState) {
		// The state moves to 1 whether or not the logo image loads.
		case 0:
			if (GameConfig.backgroundImage == null) {
				try {
					GameConfig.backgroundImage = Image.createImage("/appOn-logo.png");
					setGameState(1);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("error in setGameState(Constant.SCREEN_LOGO) --------------- check ");
					setGameState(1);
				}
			}
			return;
		case 1: {
			// These records are read on every paint for as long as state 1 lasts, which includes
			// the time runLoadingStep spends sleeping in its minimum waits.
			byte[] xpData = com.garlevel.util.Util.readRecord(xpKey);
			byte[] levelData = com.garlevel.util.Util.readRecord(levelKey);
			if (levelData != null) {
				GameConfig.scrollOffset = Integer.parseInt(new String(levelData));
			}
			if (xpData != null) {
				GameConfig.baseDelta = Integer.parseInt(new String(xpData));
			}
			return;
		}
		case 3:
			// Game logic advances from inside paint, so the game's speed follows the paint rate
			// that the run loop sets.
			gameWorld.update();
			return;
		case 16:
			blinkTick++;
			return;
		case 18:
			TutorialScreen.tick();
			return;
		case 20:
			bonusScreen.advance();
			gameWorld.update();
			return;
		default:
			return;
		}
       }catch(Exception e) {
       	e.printStackTrace(); 
       }
	}

	/**
	 * Canvas.getGameAction throws IllegalArgumentException for invalid key codes. This maps any
	 * exception to Integer.MAX_VALUE so the handlers get a value that matches no game action.
	 */
	public final int getGameAction(int keyCode) {
		try {
			return super.getGameAction(keyCode);
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}

	}

	/**
	 * Passes each key to the screen that owns the current state. Exceptions are printed and the
	 * key is dropped.
	 */
	protected final void keyPressed(int keyCode) {
     try {
		int action = getGameAction(keyCode);
		switch (gameState) {
		case 2:
			mainMenu.onKeyPressed(keyCode, action);
			// main menu keys are also passed on to the help screen
			helpScreen.onKeyPressed(keyCode, action);
			break;
		case 3:
		case 17:
		case 20:
			gameWorld.onKeyPressed(keyCode, action);
			break;
		case 4:
			break;
		case 5:
			creditsMenu.onKeyPressed(keyCode, action);
			break;
		case 6:
			statsScreen.onKeyPressed(keyCode, action);
			break;
		case 7:
			helpScreen.onKeyPressed(keyCode, action);
			break;
		case 8:
			statsScreen.onKeyPressed(keyCode, action);
			break;  
		case 9:
			levelCompleteScreen.onKeyPressed(keyCode, action);
			break;
		case 10:
			medals.onKeyPressed(keyCode, action);
			break;
		case 12:
		case 13:
	 		inGameMenu.onKeyPressed(keyCode, action);
	        break;
		case 16:
			// The splash is left only after loading has finished. The splash images are freed and
			// the main menu loaded before state 2 starts.
			if(com.garlevel.util.Util.isSelectKey(keyCode,action) && stepCounter==0) {
				GameConfig.splashImage1.unload();
				GameConfig.splashImage2.unload();
				mainMenu.load();
				setGameState(2);
			}
			break;
		case 19:
			// Soft keys go to TutorialScreen's static handlers, and all other keys go to its
			// screen.
			if (com.garlevel.util.Util.isLeftSoftKey(keyCode)) {
				TutorialScreen.handleLeftSoftKey();
			} else if (com.garlevel.util.Util.isRightSoftKey(keyCode)) {
				TutorialScreen.handleRightSoftKey();
			} else {
				TutorialScreen.screen.onKeyPressed(keyCode, action);
			}
			break;
		case 22:
			optionsScreen.onKeyPressed(keyCode, action);
			break;
		case 23:
			scoreScreen.onKeyPressed(keyCode, action);
			break;	
		case 24:
			shopScreen.onKeyPressed(keyCode, action);
			break;	
		default:
			break;
		}
	  }catch(Exception e) {
		 e.printStackTrace();
	 }
	}

	/**
	 * Only the play states need key releases.
	 */
	protected final void keyReleased(int keyCode) {
      try {
		int action = getGameAction(keyCode);
		switch (gameState) {
		case 3:
		case 17:
		case 20:
			gameWorld.onKeyReleased(keyCode, action);
			break;  
		default:
			break;
		}
      }catch(Exception e) {
		 e.printStackTrace();
	 }
	}

	/**
	 * Unlike the key handlers, pointer handlers catch no exceptions.
	 */
	protected final void pointerPressed(int x , int y) {

		touched=true;
		switch (gameState) { 
		case 2:
			mainMenu.onPointerPressed(x, y);
			break;
		case 3:
		case 17:
		case 20:
			gameWorld.onPointerPressed(x, y);
			break;
		case 4:
			break;
		case 5:
			creditsMenu.onPointerPressed(x, y);
			break;
		case 6:
		case 8:
			statsScreen.onPointerPressed(x, y);
			break;
		case 7:
			helpScreen.onPointerPressed(x, y);
			break;
		case 9:
			levelCompleteScreen.onPointerPressed(x, y);
			break;
		case 10:
			medals.onPointerPressed(x, y);
			break;
		case 11:
			// A touch in state 11 resumes play and restarts music track 3.
			setGameState(3);
			MusicManager.getInstance().play(3);
			break;
		case 12:
		case 13:
			inGameMenu.onPointerPressed(x, y);
			break;  
		case 16:
			if(stepCounter==0) {
				GameConfig.splashImage1.unload();
				GameConfig.splashImage2.unload();
				mainMenu.load();
				setGameState(2);
			}
			break;
		case 19:
			TutorialScreen.screen.onPointerPressed(x, y);
			break;
		case 22:
			optionsScreen.onPointerPressed(x, y);
			break;
		case 23:
			scoreScreen.onPointerPressed(x, y);
			break;
		case 24:
			shopScreen.onPressed(x, y);
			break;		
		default:
			break;
		}
	}

	/**
	 * Drags are ignored during play.
	 */
	protected final void pointerDragged(int x, int y) {
		switch (gameState) {
		case 2:
			mainMenu.onPointerDragged(x, y);
			break;
		case 3:
		case 17:
		case 20:
			break;
		case 4:
			break;
		case 5:
			creditsMenu.onPointerDragged(x, y);
			break;
		case 6:
		case 8:
			statsScreen.onPointerDragged(x, y);
			break;
		case 7:
			helpScreen.onPointerDragged(x, y);
			break;
		case 9:
			levelCompleteScreen.onPointerDragged(x, y);
			break;
		case 10:
			medals.onPointerDragged(x, y);
			break;
		case 12:
		case 13:
			inGameMenu.onPointerDragged(x, y);
			break; 
		case 19:
			TutorialScreen.screen.onPointerDragged(x, y);
			break;
		case 22:
			optionsScreen.onPointerDragged(x, y);
			break;
		case 23:			
			scoreScreen.onPointerDragged(x, y);
			break;
		case 24:	
			shopScreen.onDragged(x, y);
			break;
		default:
			break;
		}
	}

	protected final void pointerReleased(int x, int y) {
		switch (gameState) {
		case 2:
			mainMenu.onPointerReleased(x, y);
			break;
		case 3:
		case 17:
		case 20:
			gameWorld.onPointerReleased(x, y);
			break;
		case 4:
			break;
		case 5:
			creditsMenu.onPointerReleased(x, y);
			break;
		case 6:
		case 8:
			statsScreen.onPointerReleased(x, y);
			break;
		case 9:
			levelCompleteScreen.onPointerReleased(x, y);
			break;
		case 10:
			medals.onPointerReleased(x, y);
			break;
		case 12:
		case 13:
			inGameMenu.onPointerReleased(x, y);
			break; 
		case 19:
			TutorialScreen.screen.onPointerReleased(x, y);
			break;
		case 22:
			optionsScreen.onPointerReleased(x, y);
			break;
		case 23:
			scoreScreen.onPointerReleased(x, y);
			break;	
		case 24:
			shopScreen.onReleased(x, y);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does the entry work for screenNext, then stores it at the end. Music tracks 0 to 3 are
	 * chosen here per state.
	 */
	public final void setGameState(int screenNext) {
		switch (screenNext) {
		case 2:
			try {
				mainMenu.start();
				MusicManager.getInstance().stop();
				MusicManager.getInstance().play(0);
			} catch (Exception e) {
				System.out.println("error in game manu setGameState()");
			}
			break;	
		case 5:
			GameConfig.arrowImage.load();
			break;
		case 6:
			// States 6 and 8 store the state before loading the stats screen. Paint and input
			// therefore already use the new state during the 100 ms sleep that follows the record
			// writes.
			gameState = screenNext;
			statsScreen.load();
			statsScreen.start();
			MusicManager.getInstance().stop();
			MusicManager.getInstance().play(2);
			com.garlevel.util.Util.writeRecord(ZombieGameCanvas.levelKey, (GameConfig.scrollOffset + "").getBytes());
			com.garlevel.util.Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case 7:
			MusicManager.getInstance().stop();
			break;
		case 8:
			gameState = screenNext;
			statsScreen.load();
			statsScreen.start();
			MusicManager.getInstance().stop();
			MusicManager.getInstance().play(2);
			com.garlevel.util.Util.writeRecord(ZombieGameCanvas.levelKey, (GameConfig.scrollOffset + "").getBytes());
			com.garlevel.util.Util.writeRecord(ZombieGameCanvas.xpKey, (GameConfig.baseDelta + "").getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;	
		case 9:
			// Medal and unlock progress is recorded only while scrollOffset+1 is below 30.
			if(GameConfig.scrollOffset+1<30){
				ZombieGameCanvas instance=ZombieGameCanvas.getInstance();
				MessageBar bar=instance.medals;
				int select_levelnum=GameConfig.scrollOffset+1;
				// Finishing the highest unlocked level unlocks one more and saves the new count.
				if(select_levelnum==PageSelector.unlockedCount)
				{
					PageSelector.unlockedCount++;
					com.garlevel.util.Util.writeRecord("challange", (PageSelector.unlockedCount+ "").getBytes());
				}
				if(select_levelnum<= PageSelector.unlockedCount){
					// Puts the tier at index n-1 and removes the old character that moved to index
					// n, then appends '0'. For example, with labels "1200", n=3 and tier T, the
					// result is "12T00", so the string grows by one each time.
					bar.gameView.labels.insert(select_levelnum-1,PageSelector.getProgressTier());
					bar.gameView.labels.deleteCharAt(select_levelnum);
					bar.gameView.labels.append('0');
					com.garlevel.util.Util.writeRecord("medaltype",bar.gameView.labels.toString().getBytes());
					bar.gameView.selectedItem=select_levelnum;
				}
			}
			levelCompleteScreen.show();
			levelCompleteScreen.load();
			com.garlevel.util.Util.writeRecord(levelKey, (GameConfig.scrollOffset + "").getBytes());
			com.garlevel.util.Util.writeRecord(xpKey, (GameConfig.baseDelta + "").getBytes());
			MusicManager.getInstance().stop();
			MusicManager.getInstance().play(1);
			break;
		case 10:
			medals.gameView.resetState();
			break;
		case 12:
		case 13: {
			MusicManager.getInstance().stop();
			ZombieGameCanvas instance=this;
			// Fills ResourceManager image slots 0 to 7 before the menu is built from the menu
			// file. releaseInGameMenu clears these slots.
			ResourceManager.getInstance().setImage(0,loadImage("play.png"));
			ResourceManager.getInstance().setImage(1,loadImage("play_s.png"));
			ResourceManager.getInstance().setImage(2,GameConfig.buttonSmallImage.getImage());
			ResourceManager.getInstance().setImage(3,GameConfig.buttonSmallSelectedImage.getImage());
			ResourceManager.getInstance().setImage(4,loadImage("i_replay.png"));
			ResourceManager.getInstance().setImage(5,loadImage("i_sound.png"));
			ResourceManager.getInstance().setImage(6,loadImage("i_sound_off.png"));
			ResourceManager.getInstance().setImage(7,loadImage("i_home.png")); 
			try {
				// The menu file is laid out for 240x320 and given the actual screen size. Control
				// 4 is set to checked when music is muted.
				instance.inGameMenu	= MenuBuilder.build(ResourceFile.open("/menuingame.menuex"),240,320,GameConfig.screenWidth, GameConfig.screenHeight,false);
				MenuItem switch1 = (MenuItem) MenuBuilder.findControl(instance.inGameMenu, 4);  
				switch1.setChecked(MusicManager.getInstance().isMuted());
				instance.inGameMenu.setListener(new MenuListener(instance));
			} catch (Exception e) {
				e.printStackTrace();
			}
			MenuBuilder.show(this.inGameMenu);
			break;
		}
		case 14:
			stepCounter = 0;
			break;
		case 15:
		case 21:
			// Both reset the counter and loadStep, so runLoadingStep starts these loads at step 0.
			stepCounter = 0;
			gameWorld.loadStep = -1;
			break;
		case 20:
			bonusScreen.reset();
			break;
		case 22:
			optionsScreen.show();
			optionsScreen.refresh();
			break;
		case 23:
			scoreScreen.loadMenus();
			scoreScreen.show();
			break;
		default:
			break;
		}
		gameState = screenNext;
		
	}

	public final int getGameState() {
		return gameState;
	}
	
	/**
	 * Called when the canvas is hidden. It sets isPowerupActive, stops music, and moves state 3 to
	 * 12 and state 11 to 13.
	 */
	protected final void hideNotify() { 
		GameConfig.isPowerupActive = true;
	   	MusicManager.getInstance().stop();
		if(gameState==3)
		{
		    setGameState(12);	
		}
		else if(gameState == 11)
		{
			setGameState(13);
	    }
	}

	/**
	 * Clears isPowerupActive. State 12 resumes track 3 and every state except 12, 14, 15, 18, 19
	 * and 24 resumes track 0, in both cases only when not muted.
	 */
	protected final void showNotify() {
		GameConfig.isPowerupActive = false;
		if(gameState == 12)
		{
			if(!MusicManager.getInstance().isMuted()) {
				MusicManager.getInstance().play(3);
			}
		}else if(gameState!=15&&gameState!=14&&gameState!=19&&gameState!=18&&gameState!=24&&!MusicManager.getInstance().isMuted()){
			MusicManager.getInstance().play(0);
		}

	}
	
	/**
	 * Loads the saved "liked" value as decimal text when it exists, before calling
	 * TutorialScreen's right soft key handler.
	 */
	public static void showTutorialScreen() {
		MusicManager.getInstance().stop();
		byte[] tempdata = com.garlevel.util.Util.readRecord("liked");
		if (tempdata != null) {
			TutorialScreen.liked = Integer.parseInt(new String(tempdata));
		}
		TutorialScreen.handleRightSoftKey();
	}

	/**
	 * Also empties ResourceManager, which drops the images set when states 12 and 13 are entered.
	 */
	public final void releaseInGameMenu()
	{
		  inGameMenu.release();
		  ResourceManager.getInstance().clear();
	}

	public static boolean isTouched()
	{
		return touched;
	}

	/**
	 * Package-level access to the current in-game menu, which may still be null.
	 */
	static InGameMenu getInGameMenu(ZombieGameCanvas canvas) {
		return canvas.inGameMenu;
	}
	
}
