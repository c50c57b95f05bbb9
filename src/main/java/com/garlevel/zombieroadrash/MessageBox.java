package com.garlevel.zombieroadrash;

import app.text.BitmapFont;
import app.text.ResourceFile;
import com.garlevel.util.ImageLoadInfo;

import javax.microedition.lcdui.Graphics;

/**
 * Toast-style message box with an icon and wrapped text.
 * Slides in from the right, holds briefly at the center, then slides out to the left.
 */
public final class MessageBox {

    /** Icon type: 0 = image icon, 1 = sprite frame */
    private int iconType = 0;

    /** Message text to display */
    private String text;

    /** Content height for layout */
    private int contentHeight;

    /** Content width for layout */
    private int contentWidth;

    /** Image icon */
    private ImageLoadInfo icon;

    /** Additional sprite for custom frame icons */
    private ResourceFile sprite;

    /** Bitmap font used for rendering text */
    private BitmapFont font;

    /** Frame index for sprite-based icons */
    private int iconId;

    /** Text area width (computed from screen minus icon) */
    private int textWidth;

    /** Vertical position of the notification box */
    private int boxY;

    /** Current horizontal slide position */
    private int slideX;

    /** Internal padding between elements */
    private static int padding = 10;

    /** Slide direction: 1 = enters from the right, 0 = enters from the left */
    private int slideDirection;

    /** Set while the box slides, cleared while it holds at the center */
    private boolean settled;

    /** Frames spent holding at the center */
    private int slideFrames;

    /** Total box height */
    private int boxHeight;

    /** Whether the box is currently visible */
    private boolean visible;

    /** Horizontal pixels to move per frame */
    private static int slideSpeed = 60;

    /**
     * Constructor — initializes with the game's secondary font
     * @param font Font to use for displaying the notification text
     */
    public MessageBox(BitmapFont font) {
        this.font = font;

        // padding and slideSpeed are static, so each new box rescales them for every box; the last
        // constructor wins.
        padding = GameConfig.scaleForWidth(5);
        slideSpeed = GameConfig.scaleForWidth(40);
    }

    /**
     * Show the message box with the given content.
     * Resets internal state, starts the slide from the right
     * and computes text layout.
     *
     * @param content Either a ResourceFile (sprite) or ImageLoadInfo (image) icon
     * @param frameIndex Frame index for sprite icons
     * @param message Notification text to display
     * @param direction Not used by this box
     * @param direction2 Not used by this box
     */
    public final void show(Object content, int frameIndex, String message, int direction, int direction2) {
        // State 17 stops the road scrolling in GameScreen.updateGame until hide sets state 3
        // again.
        ZombieGameCanvas.getInstance().setGameState(17);
        slideFrames = 0;
        // settled set with slideFrames at 0 marks the entry slide, which stops at the centre.
        settled = true;      // Slide in first
        visible = true;
        slideDirection = 1;
        iconId = frameIndex;

        // Resolve the content type and get dimensions
        if (content instanceof ResourceFile) {
            sprite = (ResourceFile)content;
            iconType = 1;
            if (sprite != null) {
                contentWidth = sprite.getFrameWidth(iconId);
                contentHeight = sprite.getFrameHeight(iconId);
            }
        } else if (content instanceof ImageLoadInfo) {
            icon = (ImageLoadInfo)content;
            iconType = 0;
            if (icon != null) {
                contentWidth = icon.getImage().getWidth();
                contentHeight = icon.getImage().getHeight();
            }
        }

        // Set initial slide position based on direction
        if (slideDirection == 0) {
            slideX = -GameConfig.screenWidth;
        } else if (slideDirection == 1) {
            slideX = GameConfig.screenWidth;
        }

        text = message;

        // Calculate text area: screen width minus content and padding
        textWidth = GameConfig.screenWidth - (contentWidth + (padding<<2));

        if (font.measureWidth(text) < textWidth) {
            textWidth = font.measureWidth(text);
        }

        // Box height from the number of wrapped lines
        boxHeight = (font.wrap(text, textWidth, -1).length * (font.getLineHeight() + (font.getLineHeight() >> 1))) + padding;

        // Only sprite icons enlarge the box; an image icon can be taller than the box.
        if (iconType == 1 && boxHeight < contentHeight + padding) {
            boxHeight = contentHeight + padding;
        }

        // Center the box vertically on screen
        boxY = (GameConfig.screenHeight >> 1) - ((boxHeight+padding) >> 1);
    }

    /**
     * Hide the message box and switch the game back to state 3
     */
    private void hide() {
        visible = false;
        settled = false;
        slideFrames = 0;
        ZombieGameCanvas.getInstance().setGameState(3);
    }

    /**
     * Reset the message box to hidden state
     */
    public final void reset() {
        // Unlike hide, reset leaves the game state unchanged.
        visible = false;
        settled = false;
        slideFrames = 0;
        iconType = 0;
    }

    /**
     * Paint the message box — slides in, holds, then slides out.
     * Entry: box slides from off-screen to the center.
     * Hold: box stays centered for a few frames.
     * Exit: box slides off-screen on the other side, then calls hide().
     *
     * @param g Graphics context
     */
    public final void paintBox(Graphics g) {
        // Movement advances once per paint, so its speed follows the paint rate.
        if (!visible) return;

        // Draw background (blue) and border (black)
        g.setColor(1332620);
        g.fillRect(0, boxY, GameConfig.screenWidth, boxHeight);
        g.setColor(0);
        g.drawRect(-1, boxY, GameConfig.screenWidth + 1, boxHeight);

        // Draw content icon
        if (iconType == 0) {
            g.drawImage(
                    GameConfig.powerupIconImage.getImage(),
                    slideX + padding,
                    boxY + ((boxHeight + padding) >> 1) - (GameConfig.powerupIconImage.getImage().getHeight() >> 1),
                    0);
            // The icon is drawn over the power-up icon image and aligned by that image's height,
            // not its own.
            g.drawImage(
                    icon.getImage(),
                    slideX + padding,
                    boxY + ((boxHeight + padding) >> 1) - (GameConfig.powerupIconImage.getImage().getHeight() >> 1),
                    0);
        } else if (iconType == 1) {
            sprite.drawFrame(g, iconId, slideX + (contentWidth >> 1) + padding, boxY + contentHeight + (padding >> 1), 0);
        }

        // Draw notification text, wrapped to fit
        font.setColor(0);
        font.drawWrapped(g, text, slideX + contentWidth + (padding << 1), boxY, textWidth, boxHeight, Graphics.BASELINE | Graphics.HCENTER);

        // ── ANIMATION STATE MACHINE ──
        if (settled || slideFrames < 0) {
            // Sliding: entry stops at the center, exit hides once off-screen
            if (slideDirection == 1) {
                // Moving leftwards: stop at the centered position on entry
                if (slideX <= (GameConfig.screenWidth>>1) - (textWidth + contentWidth + padding >> 1) &&
                        slideFrames == 0) {
                    // The centre is screenWidth/2 - (textWidth + contentWidth + padding)/2, with
                    // the shift applied to the whole sum. For 240, 188, 32 and 5 that is 120 - 112
                    // = 8. Entry can overshoot by up to slideSpeed; the hold snaps it back.
                    settled = false;
                    return;
                }

                // After the hold, slideFrames is above 5, so the stop above no longer applies and
                // the box keeps moving left off the screen.
                slideX -= slideSpeed;

                // Fully off the left edge: hide
                if (slideX <= -(GameConfig.screenWidth + (textWidth + contentWidth + padding >> 1))) {
                    // Once off-screen by the screen width plus half the content width, hide
                    // restores state 3.
                    hide();
                    return;
                }
            }
            else if (slideDirection == 0) {
                // Moving rightwards: stop at the centered position on entry
                if (slideX >= (GameConfig.screenWidth >> 1) - (textWidth + contentWidth + padding >> 1) &&
                        slideFrames == 0) {
                    settled = false;
                    return;
                }

                slideX += slideSpeed;

                // Fully off the right edge: hide
                if (slideX >= GameConfig.screenWidth + (textWidth + contentWidth + padding >> 1)) {
                    hide();
                }
            }
        } else {
            // Hold: box sits at the center, then starts the exit slide
            slideX = (GameConfig.screenWidth>>1) - (textWidth + contentWidth + padding >> 1);
            slideFrames++;

            // The box holds for six paints, then the exit slide starts.
            if (slideFrames > 5) {
                settled = true;
            }
        }
    }
}
