/*
 * Shows a full-width message panel with a glow and a pointing sprite at a given spot, sets game
 * state 17 while it is up, and steps through a fixed chain of prompts keyed by mode. A matching
 * release in mode 2 shows the mode 5 prompt, one in mode 5 shows the mode 8 prompt, and one in
 * mode 8 hides the box; matching presses set game state 3. show(), paint() and every input handler
 * do nothing while GameConfig.scrollOffset is nonzero.
 */
package com.garlevel.zombieroadrash;

import com.garlevel.util.Util;
import app.language.LanguageScreen;
import anim.AnimSprite;
import app.text.BitmapFont;

import javax.microedition.lcdui.Graphics;

public final class MessageBox2 {
    
    private AnimSprite sprite; 
    private AnimSprite glowSprite;

    private String message;
    /**
     * Mode 2 answers left input, mode 5 right input, and mode 8 the select key or a tap on the
     * shoot image area.
     */
    private int mode = 5;


    private BitmapFont font;    
    private static int padding = 6;

    private int posX, posY, panelHeight, panelTop, frame;
    
    private boolean visible = false;
    
    public MessageBox2(BitmapFont font) {
        this.font = font; 
        padding = GameConfig.scaleForHeight(padding);
    }
    
    public void show(int dir, String message, int posX, int posY, int id) {
        if(GameConfig.scrollOffset != 0) {
            return;
        }
        this.posX = posX;
        this.posY = posY;
        mode = id;
        frame = dir;
        ZombieGameCanvas.getInstance().setGameState(17);
        // Centers the panel on the shoot image's height; mode 8 moves it up to a quarter of the
        // screen height.
        panelTop = (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1);
        if(mode == 8) {
            panelTop = (GameConfig.screenHeight >> 2);
        }
        visible = true;
        // Sprite load failures are only printed.
        try {
            sprite = GameScreen.getPowersEffect().loadSprite(25);
            sprite.reset();        
            
            glowSprite = GameScreen.getPowersEffect().loadSprite(26);
            glowSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.message = message;
        // Allows one and a half line heights per wrapped line plus padding, e.g. 3 lines of height
        // 12 with padding 6 give 3*18+6 = 60.
        panelHeight = font.wrap(this.message, GameConfig.screenWidth, -1).length * (font.getLineHeight() + (font.getLineHeight() >> 1)) + padding;
    }
    
    public void paint(Graphics g) {
        if (GameConfig.scrollOffset != 0) {
            return;
        }
        if (!visible) {
            return;
        }

        g.setColor(0x14558C);
        g.fillRect(0, panelTop, GameConfig.screenWidth, panelHeight);

        g.setColor(0x000000);
        // Starting at -1 and one pixel wider than the screen puts the side edges off screen, so
        // only the top and bottom borders show.
        g.drawRect(-1, panelTop, GameConfig.screenWidth + 1, panelHeight);

        glowSprite.paint(g, posX, posY, true);

        // frame holds the dir value given to show(), such as 270 or 315, and is passed on to
        // paintTransformed.
        sprite.paintTransformed(g, posX, posY, true, frame, 0, 0, 0);

        font.setColor(0);
        font.drawWrapped(g, message, 0, panelTop, GameConfig.screenWidth, panelHeight, Graphics.BASELINE | Graphics.HCENTER);
    }
    
    public void onPointerPressed(int x) {
        if (GameConfig.scrollOffset != 0) {
            return;
        }
        if (ZombieGameCanvas.getInstance().getGameState() == 17 && visible) {
            // Mode 5 reacts to the right half of the screen and mode 2 to the left; an x exactly
            // at the midpoint matches neither.
            if ((mode == 5 && x > GameConfig.screenWidth >> 1) || (mode == 2 && x < GameConfig.screenWidth >> 1)) {
                ZombieGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public void onPointerReleased(int x, int y) {
        if (GameConfig.scrollOffset != 0 && !visible) {
            return;
        }
        if (GameConfig.scrollOffset == 0) {
            if ((mode == 5 && x > GameConfig.screenWidth >> 1) || (mode == 2 && x < GameConfig.screenWidth >> 1)) {
                visible = false;
                // Moving on calls show() again, which reloads the sprites, recomputes the panel
                // and sets state 17 once more.
                if(mode == 2) {
                    show(270, (String) LanguageScreen.allTexts.elementAt(17), GameConfig.screenWidth - GameConfig.buttonY, GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                } else if(mode == 5) {          
                    // The target x is the center of the shoot image, whose left edge is
                    // screenWidth - w - w/16; a 240 wide screen and w 64 give 172 + 32 = 204.
                    show(315, (String) LanguageScreen.allTexts.elementAt(19), GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth() - (GameConfig.shootImage.getImage().getWidth() >> 4) + (GameConfig.shootImage.getImage().getWidth() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                }
            } else if(mode == 8 && Util.isInRect(GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth() - (GameConfig.shootImage.getImage().getWidth() >> 4), (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), GameConfig.shootImage.getImage().getWidth(), GameConfig.shootImage.getImage().getHeight(), x, y)) {
                visible = false;
                ZombieGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public void onKeyPressed(int keyCode, int gameAction) {
        if (GameConfig.scrollOffset != 0) {
            return;
        }
        if (ZombieGameCanvas.getInstance().getGameState() == 17 && visible) {
            // Unlike the pointer press path, mode 8 reacts here too, to the select key.
            if ((mode == 5 && Util.isRightKey(keyCode, gameAction)) || (mode == 2 && Util.isLeftKey(keyCode, gameAction)) || (mode == 8 && Util.isSelectKey(keyCode, gameAction))) {
                ZombieGameCanvas.getInstance().setGameState(3);
            }
        }
    }

    public void onKeyReleased(int keyCode, int gameAction) {
        if (GameConfig.scrollOffset != 0) {
            return;
        }
        if ((mode == 5 && Util.isRightKey(keyCode, gameAction)) || (mode == 2 && Util.isLeftKey(keyCode, gameAction)) || (mode == 8 && Util.isSelectKey(keyCode, gameAction))) {
            // In mode 8 a select release only hides the box, and no further prompt follows.
            visible = false;
            // The key path picks the prompt text by ZombieGameCanvas.isTouched(): text 16 or 18
            // when false, 17 or 19 when true, while the pointer path always uses 17 and 19.
            if(mode == 2) {
                if(!ZombieGameCanvas.isTouched()) {
                    show(270, (String) LanguageScreen.allTexts.elementAt(16), GameConfig.screenWidth - GameConfig.buttonY, GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                } else {
                    show(270, (String) LanguageScreen.allTexts.elementAt(17), GameConfig.screenWidth - GameConfig.buttonY, GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                }
            } else if(mode == 5) {
                if(!ZombieGameCanvas.isTouched()) {
                    show(315, (String) LanguageScreen.allTexts.elementAt(18), GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth() - (GameConfig.shootImage.getImage().getWidth() >> 4) + (GameConfig.shootImage.getImage().getWidth() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                } else {
                    show(315, (String) LanguageScreen.allTexts.elementAt(19), GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth() - (GameConfig.shootImage.getImage().getWidth() >> 4) + (GameConfig.shootImage.getImage().getWidth() >> 1), (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                }
            }
        }
    }
}
