package app.gamescreen;

import anim.AnimSprite;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.ZombieGameCanvas;
import app.text.ResourceFile;
import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;
import controls.TextControl;

import javax.microedition.lcdui.Graphics;

/**
 * Lose screen: a red panel grows down from the top, then an animation plays, then the menu
 * appears.
 */
public final class LoseMenu {

    private  InGameMenu menu;
    
    private AnimSprite anim;
    
    /**
     * Computed once at class load from the screen height. For example, 320 gives 32 px per frame.
     */
    private static final int step = com.garlevel.zombieroadrash.GameConfig.screenHeight/10;
    
    private int drawnHeight;
    
    private int targetHeight;

	private boolean done =false;
    
   
    /**
     * Starts the menu
     */
    public final void start() {
    	// The menu is built in load, so load must run before start.
    	done= false;
    	drawnHeight =0;
    	((TextControl)MenuBuilder.findControl(menu,6)).setText(com.garlevel.zombieroadrash.GameConfig.baseDelta+"");
        // The panel grows until it matches the height of item 1.
        targetHeight= ((InGameMenu) MenuBuilder.findControl(menu, 1)).getHeight();
        MenuBuilder.show(menu);
    }
    
    /**
     * Loads the menu resources and initialises controls.
     */
    public final void load() {
    	com.garlevel.zombieroadrash.GameConfig.bloodImage.load();
    	
    	ResourceManager.getInstance().setFont(0,
 				GameConfig.secondaryEffect);
    	
 		ResourceManager.getInstance().setImage(0,
				GameConfig.buttonSmallImage.getImage());

		ResourceManager.getInstance().setImage(1,
				GameConfig.buttonSmallSelectedImage.getImage());
		
		
		ResourceManager.getInstance().setImage(2,
				ZombieGameCanvas.getInstance().loadImage("i_replay.png"));
		ResourceManager.getInstance().setImage(3,
				ZombieGameCanvas.getInstance().loadImage("i_home.png"));

		ResourceManager.getInstance().setImage(4,
				GameConfig.coinImage.getImage());

        try {
        	anim = null ;
        	anim = GameScreen.getPowersEffect().loadSprite(23);
        	anim.reset();
            // Load menu into memory
        	menu = MenuBuilder.build(ResourceFile.open("/menulose.menuex"), 240, 320, com.garlevel.zombieroadrash.GameConfig.screenWidth, com.garlevel.zombieroadrash.GameConfig.screenHeight, false);
        	
    		
            // Set the listener to handle menu events
        	menu.setListener(new LoseMenuListener(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Stops the menu
     */
    public final void unload() {
        // Release resources associated with the menu
    	
    	com.garlevel.zombieroadrash.GameConfig.bloodImage.unload();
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
        // The red fill grows downward with the blood image hanging from its lower edge.
        g.setColor(0x790005);
        g.fillRect(0, 0, com.garlevel.zombieroadrash.GameConfig.screenWidth, drawnHeight);
        g.drawImage(GameConfig.bloodImage.getImage(),0, drawnHeight, 0);
        // The last step can overshoot for one frame. For example, target 100 and step 32 draw 96,
        // then 128, then it clamps to 100.
        if (drawnHeight<targetHeight){
        	drawnHeight+=step;
        } else {
        	drawnHeight = targetHeight;
        	done =true;
        }
        // The animation starts only after the panel is done, and the menu is painted only after
        // the animation finishes. Input is forwarded to the menu regardless.
        if (done ){
        	anim.paint(g, com.garlevel.zombieroadrash.GameConfig.screenWidth>>1, com.garlevel.zombieroadrash.GameConfig.screenHeight>>1,false);
        	if (anim.isFinished()){
        	menu.paint(g);
        	}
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
    }
    
}
