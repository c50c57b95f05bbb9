/*
 * A full-screen soft-key screen that shows scrollable text under a title. The constructor builds a
 * ScrollList as wide as the screen, and as tall as the screen minus the title height and a
 * 25-pixel margin. The arrow image is loaded only while the list is built. Pointer events go
 * straight to the list, and soft key 1 returns to game state 2.
 */
package app.gamescreen;

import com.garlevel.util.ScrollList;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import app.text.BitmapFont;
import screen.SoftKeyScreen;
import event.SoftKeyListener;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextScreen extends SoftKeyScreen implements SoftKeyListener{

	private int scrollY;
	private ScrollList list;
	private int contentHeight;
	private String title;
	
	public ScrollTextScreen(BitmapFont font,String fontPath,
			String name, String title, String text) {
		super(null, name);
		
		GameConfig.pauseArrowImage.load();
        this.title = title;
        // Example: a 320-pixel screen with a 20-pixel title leaves the list 320 - 20 - 25 = 275
        // pixels.
        list = new ScrollList(text, font, GameConfig.screenWidth, GameConfig.screenHeight
                - (0 + getTitleHeight()) -25, GameConfig.pauseArrowImage.getImage(), 0);
        setSoftKeyListener(this);
        
        GameConfig.pauseArrowImage.unload();
	}
	
	 /**
     * Paints the screen with the given graphics context.
     *
     * @param g the graphics context to use
     */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0,0, GameConfig.screenWidth, GameConfig.screenHeight);
		getTitleHeight();
		contentHeight = 0;
		// scrollY is reset to zero on every paint. The title therefore always sits at the top, and
		// the list always starts 25 pixels below it.
		scrollY = 0;
		list.paint(g, 0, scrollY + 25);
		GameConfig.primaryEffect.setColor(0);
    	GameConfig.primaryEffect.drawText(g, title,GameConfig.screenWidth>>1, scrollY, Graphics.TOP | Graphics.HCENTER);
    	GameConfig.primaryEffect.drawText(g, title, GameConfig.screenWidth>>1, scrollY, Graphics.TOP | Graphics.HCENTER);
	}
	
	protected final void pointerPressed(int x, int y) {
		list.press(y);
	}

	protected final void pointerDragged(int x, int y) {
		list.drag(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		list.release(x, y);
	}
	
	protected final void keyPressed(int key, int aux) {
	}

	
	 public final void handleSoftKey(int id) {
	        switch (id) {
	            case 0:
	            	 // No command
	                return;
	            case 1:
	            	 ZombieGameCanvas.getInstance().setGameState(2);
	            	 GameConfig.pauseArrowImage.unload();
	                break;
	            default:
	                break;
	            
	        }
	    }
	
}
