package app.gamescreen;

import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import app.text.ResourceFile;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;
import controls.HideableItem;
import controls.MenuItem;
import sound.MusicManager;

import javax.microedition.lcdui.Graphics;

/**
 * Main menu with a splash intro. The first splash scrolls up with the second splash below it, then
 * the menu appears.
 */
public final class MainMenu {
    InGameMenu menu;

    private int scrollStep;

    private boolean finished;

    private int scrollY;

    /**
	 * Loads the menu resources and initialises controls.
	 */
    public final void load() {
		// Load images required for animation
        com.garlevel.zombieroadrash.GameConfig.splashImage1.load();
        com.garlevel.zombieroadrash.GameConfig.splashImage2.load();
        com.garlevel.zombieroadrash.GameConfig.menuBgImage.load();
    
        
        // Slots 0 to 9 must be filled before the menu file is built below.
        ResourceManager.getInstance().setImage(0,
                ZombieGameCanvas.getInstance().loadImage("play.png"));
        ResourceManager.getInstance().setImage(1,
                ZombieGameCanvas.getInstance().loadImage("play_s.png"));
        
        ResourceManager.getInstance().setImage(2,
        		GameConfig.buttonSmallImage.getImage());
        ResourceManager.getInstance().setImage(3,
        		GameConfig.buttonSmallSelectedImage.getImage());
        
        ResourceManager.getInstance().setImage(4,
        		ZombieGameCanvas.getInstance().loadImage("i_challengs.png"));
       
        
        ResourceManager.getInstance().setImage(5,
        		ZombieGameCanvas.getInstance().loadImage("i_sound.png"));
        ResourceManager.getInstance().setImage(6,
        		ZombieGameCanvas.getInstance().loadImage("i_sound_off.png"));
        ResourceManager.getInstance().setImage(7,
        		ZombieGameCanvas.getInstance().loadImage("i_exit.png"));
        
        ResourceManager.getInstance().setImage(8,
        		ZombieGameCanvas.getInstance().loadImage("i_info.png"));
        ResourceManager.getInstance().setImage(9,
        		GameConfig.splashImage2.getImage());
       
    

        // Build failures are printed and not rethrown, so the menu field may stay unset.
        try {
            // Load menu into memory
            menu = MenuBuilder.build(ResourceFile.open("/menumain.menuex"), 240, 320, com.garlevel.zombieroadrash.GameConfig.screenWidth, com.garlevel.zombieroadrash.GameConfig.screenHeight, false);
            MenuItem item = ((MenuItem)MenuBuilder.findControl(menu, 7));
            item.setChecked(!MusicManager.getInstance().isOn());
            ((HideableItem)MenuBuilder.findControl(menu, 9)).setVisible(false);
            // Set the listener to handle menu events
            menu.setListener(new MainMenuListener(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Launches the menu
     */
    public final void start() {
        // Set animation properties
        finished = false;
        scrollY = 0;
        // The step is a fifth of the first splash's height. For example, height 200 gives step 40,
        // so scrollY goes 0, -40 … -200 over five frames and the sixth frame ends the intro. A
        // height under 5 gives a step of 0 and the intro never ends.
        scrollStep = com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage().getHeight()/5;
        
        MenuBuilder.show(menu);

    }
    
    /**
     * Stops the menu
     */
    public final void unload() {
        // Release images used for animation
    	com.garlevel.zombieroadrash.GameConfig.splashImage1.unload();
    	com.garlevel.zombieroadrash.GameConfig.splashImage2.unload();
    	com.garlevel.zombieroadrash.GameConfig.menuBgImage.unload();
 
        // Release resources associated with the menu
        menu.release();
        
        // Free any menu images we don't want to keep cached
        ResourceManager.getInstance().clear();
     
    }
    
    /**
     * Renders the menu animation
     *
     * @param g graphics buffer
     */
    public final void paint(Graphics g) {
              
        // The background is drawn first on every frame, under both the intro and the menu.
        g.drawImage(com.garlevel.zombieroadrash.GameConfig.menuBgImage.getImage(), 0, 0, 0);
        // After the intro, the second splash is pinned to the top and the menu is drawn over it.
        if (finished) {
        	g.drawImage(com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage(), (com.garlevel.zombieroadrash.GameConfig.screenWidth>>1) - ((com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage().getWidth()) >> 1), 0, 0);
            menu.paint(g);
        } else if (scrollY <= -com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage().getHeight()) {
            finished = true;
            g.drawImage(com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage(), (com.garlevel.zombieroadrash.GameConfig.screenWidth>>1) - ((com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage().getWidth()) >> 1), scrollY + com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage().getHeight(), 0);
        } else {
            // Both splashes are centred horizontally, with the second directly below the first.
            g.drawImage(com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage(), (com.garlevel.zombieroadrash.GameConfig.screenWidth>>1)-(com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage().getWidth()>>1), scrollY, 0);
            g.drawImage(com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage(), (com.garlevel.zombieroadrash.GameConfig.screenWidth>>1) - ((com.garlevel.zombieroadrash.GameConfig.splashImage2.getImage().getWidth()) >> 1), scrollY + com.garlevel.zombieroadrash.GameConfig.splashImage1.getImage().getHeight(), 0);
           
            scrollY-=scrollStep;
        }


    
        
        
       
    }
    
    /**
     * Pass pointer press events to the menu
     *
     * @param x position on the x axis
     * @param y position on the y axis
     */
    public final void onPointerPressed(int x, int y) {
        menu.onPointerPressed(x, y);

    }
    
    /**
     * Pass pointer drag events to the menu
     *
     * @param x position on the x axis
     * @param y position on the y axis
     */
    public final void onPointerDragged(int x, int y) {
        menu.onPointerDragged(x, y);
    }
    
    /**
     * Pass pointer release events to the menu
     *
     * @param x position on the x axis
     * @param y position on the y axis
     */
    public final void onPointerReleased(int x, int y) {
        menu.onPointerReleased(x, y);
    }
    
    /**
     * Pass key press events to the menu
     *
     * @param keycode ID of the key which was pressed
     */
    public final void onKeyPressed(int keycode, int type) {
        menu.onKeyPressed(keycode, type);
        // The menu sees the key first. Cancel opens the credits, which exist only for language 0.
		if (Util.isCancelKey(keycode)) {
			if(ZombieGameCanvas.getInstance().shopScreen.getLanguageIndex() == 0){
			ZombieGameCanvas.getInstance().setGameState(5);
		}
		}
      
        
    }

	
}
