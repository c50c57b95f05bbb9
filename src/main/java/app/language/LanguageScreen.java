/*
 * Shows the language-selection menu and applies the player's choice. The constructor loads the
 * screen's own texts from lang_all, registers the flag font and flag images with ResourceManager,
 * builds the menu and labels its items. Pointer, key and paint calls are then passed on to that
 * menu. Choosing a language loads its strings into the shared allTexts, installs a matching font
 * as both GameConfig effect fonts and moves the game canvas to state 16.
 */
package app.language;

import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.ZombieGameCanvas;

import app.text.BitmapFont;
import app.text.ResourceFile;

import menu.InGameMenu;
import menu.MenuBuilder;
import menu.ResourceManager;

import controls.MenuItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LanguageScreen {

	// language texts
    private Vector texts = new Vector();

    /**
     * Shared with the rest of the game; setLanguage fills it from alllangtext.
     */
    public static Vector allTexts = new Vector();

    /**
     * Set by setLanguage: 0 English, 1 Spanish, 2 Thai, 3 Russian.
     */
    private int languageIndex;

    private InGameMenu menu;

    // shared loader for the language text files
    private static LanguageLoader loader;
    
	// font used to draw the language names on the flags
	private BitmapFont flagFont;

	
	public final int getLanguageIndex() {
		return languageIndex;
	}

	private static boolean initialized = false;
	
	/**
	 * Initializes this screen.
	 */
	public LanguageScreen() {

		// Only the first construction loads anything; later constructions return at once.
		if (initialized) {
			return;
		}
		
		texts = new Vector();
		// load the texts
		loader = new LanguageLoader();
		loader.loadTexts(texts, "lang_all", 0);

		LanguageScreen me = this;
		
		// Entry 3 of the lang_all texts is the character string for the flag font, in the same
		// role as the alphabet passed for English in setLanguage.
		me.flagFont = new BitmapFont(ResourceFile.open("/flagfont.GT"), getText(3), true);
           
		ResourceManager.getInstance().setFont(3, me.flagFont);
		
		
		
		// Registers image slots 0, 1, 2, 4 and 5. A missing file stores null, because loadImage
		// prints the error and returns null.
		ResourceManager.getInstance().setImage(0, loadImage("en.png"));
		ResourceManager.getInstance().setImage(1, loadImage("spain.png"));
		ResourceManager.getInstance().setImage(2, loadImage("thai.png"));
		ResourceManager.getInstance().setImage(4, loadImage("ru.png"));
		ResourceManager.getInstance().setImage(5, loadImage("spanish_american.png"));
		
		try {
         
        	me.menu = MenuBuilder.build(ResourceFile.open("/lang_selection.menuex"), 240, 320,  GameConfig.screenWidth, GameConfig.screenHeight, false);
        	// Menu items 4, 7, 10, 13 and 19 take their labels from texts 4 to 8. These ids differ
        	// from the control ids that setLanguage switches on.
        	MenuItem englishitem = (MenuItem) MenuBuilder.findControl(me.menu, 4);
			englishitem.setText(me.getText(4));
			
			MenuItem spanishitem = (MenuItem) MenuBuilder.findControl(me.menu, 7);
			spanishitem.setText(me.getText(5));
			
			MenuItem thaiItem = (MenuItem) MenuBuilder.findControl(me.menu, 10);
			thaiItem.setText(me.getText(6));
			
			MenuItem usitem = (MenuItem) MenuBuilder.findControl(me.menu, 13);
			usitem.setText(me.getText(7));
			
			MenuItem russianItem = (MenuItem) MenuBuilder.findControl(me.menu, 19);
			russianItem.setText(me.getText(8));
			
			MenuBuilder.show(me.menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        me.menu.setListener(new LanguageMenuListener(me));
        initialized = true;
    }
	
    private String getText(int textId) {
        return (String) texts.elementAt(textId);
    }
	
    /**
     * Maps a selected control id to a language: 11 Russian, 8 Thai, 5 or 17 Spanish, 2 English;
     * any other id does nothing. Each branch resets the menu, records languageIndex, appends that
     * language's strings from alllangtext to allTexts, replaces both fonts and sets game state 16.
     */
    public final void setLanguage(int controlId) {
        LanguageScreen me = this;
        switch (controlId) {
            default:
                break;

            case 11 :
                me.menu.reset();
                me.languageIndex = 3;
                loader.loadTexts(allTexts, "alllangtext", 3);

                // The Russian, Thai and Spanish fonts take their character strings from this
                // screen's texts 2, 1 and 0.
                GameConfig.primaryEffect = GameConfig.secondaryEffect = new BitmapFont(
                        ResourceFile.open("/softkeyfontrussian.GT"),
                        getText(2),
                        true);

                System.out.println("in rushian===");
                ZombieGameCanvas.getInstance().setGameState(16);
                break;

            case 8 :
                me.menu.reset();
                me.languageIndex = 2;
                loader.loadTexts(allTexts, "alllangtext", 2);
                /*
                 * Specific for Thai
                 */
                int[] thaiCombiningChars = new int[] { 0x0e34, 0x0e4c, 0x0e49, 0x0e35,
                		0x0e48, 0x0e33, 0x0e47, 0x0e38, 0x0e37, 0x0e31, 0x0e39, 0x0e36, 0x0e4b, 0x0e4a };
                GameConfig.secondaryEffect = new BitmapFont(
                        ResourceFile.open("/softkeyfontthai.GT"),
                        getText(1),
                        true);
                // Hands the Thai code points listed above to the font as combining characters.
                GameConfig.secondaryEffect.setCombiningChars(thaiCombiningChars);
                GameConfig.primaryEffect = GameConfig.secondaryEffect;
              System.out.println("in thai===");
                ZombieGameCanvas.getInstance().setGameState(16);
                break;

            case 5 :
            case 17 :
               me.menu.reset();
                me.languageIndex = 1;
                loader.loadTexts(allTexts, "alllangtext", 1);

                GameConfig.primaryEffect = GameConfig.secondaryEffect = new BitmapFont(
                        ResourceFile.open("/softkeyfontspanish.GT"),
                        getText(0),
                        true);
                 System.out.println("in spanish===");
                ZombieGameCanvas.getInstance().setGameState(16);
                break;

            case 2 :
                me.menu.reset();
                me.languageIndex = 0;
                System.out.println("in english===");
                loader.loadTexts(allTexts, "alllangtext", 0);

                GameConfig.primaryEffect = GameConfig.secondaryEffect = new BitmapFont(
                        ResourceFile.open("/softkeyfont.GT"),
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>\u00e2\u0080\u0099",
                        true);

                ZombieGameCanvas.getInstance().setGameState(16);
                break;
        }
    }

    public final void onPressed(int x, int y) {
        menu.onPointerPressed(x, y);
    }

    public final void onReleased(int x, int y) {
        menu.onPointerReleased(x, y);
    }

    public final void onDragged(int x, int y) {
        menu.onPointerDragged(x, y);
    }

    /**
     * A select key first applies the language of the child currently selected in panel control 6,
     * and then the key also goes to the menu.
     */
    public final void onKeyPressed(int keyCode, int gameAction) {
        if (Util.isSelectKey(keyCode)) {
            InGameMenu languagePanel = (InGameMenu) MenuBuilder.findControl(menu, 6);
            setLanguage(languagePanel.getSelectedChild().getId());
        }
        menu.onKeyPressed(keyCode, gameAction);
    }

    public final void paint(Graphics graphics) {
        menu.paint(graphics);
    }
    
	/**
	 * Prefixes a slash so the name resolves from the resource root, and returns null if loading
	 * fails.
	 */
	private static Image loadImage(String resourceFile) {
		Image image = null;
		try {
			image = Image.createImage(new StringBuffer().append("/").append(resourceFile).toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}
}
