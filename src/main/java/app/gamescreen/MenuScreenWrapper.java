package app.gamescreen;

import com.garlevel.util.ImageLoadInfo;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import com.garlevel.zombieroadrash.ZombieRoadrashMidlet;
import app.text.BitmapFont;
import event.SoftKeyListener;
import screens.MenuScreen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreenWrapper implements SoftKeyListener {

    /** The menu we are wrapping */
    private MenuScreen screen;

    /**
     * Wraps a MenuScreen sized to the full screen and forwards paint and pointer input to it.
     */
    public MenuScreenWrapper(ZombieGameCanvas canvas,            BitmapFont highlightFont,
			
            BitmapFont menuFont,
            
            ImageLoadInfo menuBg) {
        super();
        
        // This white medium system font is passed as the first font, ahead of the two given fonts.
        BitmapFont font = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        font.setColor(0xFFFFFF);
        
        screen = new MenuScreen(canvas, ZombieRoadrashMidlet.getInstance().getDisplay(), com.garlevel.zombieroadrash.GameConfig.screenWidth, com.garlevel.zombieroadrash.GameConfig.screenHeight, font, highlightFont, menuFont, menuBg, "dragondefense");
        // The wrapper registers itself as the screen's listener.
        screen.setListener(this);
        // The screen is started here and started again on every open.
        screen.start();
    }

    public final void paint(Graphics g) {
        screen.paint(g);
    }
    /**
    * Pass pointer press events to the menu
    *
    * @param x position on the x axis
    * @param y position on the y axis
    */
   public final void onPointerPressed(int x, int y) {
       screen.onPointerPressed(x, y);

   }
   /**
   * Pass pointer release events to the menu
   *
   * @param x position on the x axis
   * @param y position on the y axis
   */
  public final void onPointerReleased(int x, int y) {
      screen.onPointerReleased(x, y);
  }

  /**
   * Pass pointer drag events to the menu
   *
   * @param x position on the x axis
   * @param y position on the y axis
   */
  public final void onPointerDragged(int x, int y) {
      screen.onPointerDragged(x, y);
  }

  /**
   * Pass key press events to the menu
   *
   * @param keyCode ID of the key which was pressed
   * @param gameAction game action of the key
   */
  public final void onKeyPressed(int keyCode, int gameAction) {
      screen.onKeyPressed(keyCode, gameAction);
  }

  /**
   * The screen was left by a soft key or a tap
   */
  public final void handleSoftKey(int softKey) {
      open();
  }
  
  /**
   * Opens the menu
   */
  public final void open() {
	  // Game state 2 is set before the screen restarts.
	  ZombieGameCanvas.getInstance().setGameState(2);
	  screen.start();
  }
  
}
