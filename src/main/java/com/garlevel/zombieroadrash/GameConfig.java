/*
 * Holds the game's shared settings and state as static fields: screen size, layout sizes, road
 * tile geometry, scroll positions, image descriptors, power-up names and durations, and game-state
 * flags. applyScale compares the screen size with a 240x320 base to get a width and a height
 * percentage, then rescales layout values, resets offsets and sets every power-up duration.
 * rescaleLayoutFields then uses the height percentage to rebuild the tile, lane and scroll values,
 * so it has to run after applyScale. loadPowerupStrings swaps the English power-up names for
 * localized text. Several fields are rescaled from their current values, so a second call of
 * either scaling method scales them again.
 */
package com.garlevel.zombieroadrash;

import app.gamescreen.GunShopScreen;
import app.car.RoadSegment;
import app.text.BitmapFont;
import app.language.LanguageScreen;
import manager.ObjectManager;
import app.projectile.Projectile;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so one set of values is shared by all callers for the whole run.
 */
public final class GameConfig {

    public static boolean isEnabled = false;
    public static int baseDelta;
    /**
     * Must be set before applyScale, which measures it against the 320-pixel base height.
     */
    public static int screenHeight;
    /**
     * Must be set before applyScale, which measures it against the 240-pixel base width.
     */
    public static int screenWidth;

    public static int scrollOffset = 0;
    public static int baseSpeed = 50;
    public static int laneSpeed = 30;
    /**
     * Starts at 4. rescaleLayoutFields scales it from its current value and then builds laneBase
     * from the result.
     */
    public static int laneCount = 4;
    /**
     * Also the divisor in fixedTileScale, so it must not become zero.
     */
    public static int tileSize = 14;
    public static int tileGap = 25;

    /**
     * Has no initializer of its own. It is assigned inside the scrollPositionFixed initializer
     * below, which runs after this declaration in textual order, giving 4 + 5 = 9.
     */
    public static int laneBase;

    /**
     * Ratio of scaled to base tile size in 14-bit fixed point. With both sizes at 14 this is (14
     * << 14) / 14 = 16384, which stands for 1.0.
     */
    public static int fixedTileScale = (tileSize << 14) / tileSize;

    /**
     * Evaluates to 9 - 2 = 7, stored without a shift by 14. getScrollPosition therefore returns 7
     * >> 14 = 0 until a setter or rescaleLayoutFields replaces it.
     */
    private static int scrollPositionFixed = (laneBase = laneCount + 5) - 2;
    /**
     * Copies the value computed just above, so this declaration must stay after
     * scrollPositionFixed. The two start equal.
     */
    private static int targetScrollPositionFixed = scrollPositionFixed;

    public static int itemWidth = 20;
    public static int panelWidth = 220;
    public static int itemHeight = 35;
    public static int panelHeight = 205;

    public static int buttonY = 50;

    /**
     * Each of these three-slot arrays starts with every element null.
     */
    public static RoadSegment[] enemySlots = new RoadSegment[3];
    public static RoadSegment[] itemSlots = new RoadSegment[3];

    /**
     * These four descriptors are final, unlike the others below, so they cannot be reassigned.
     */
    public static final com.garlevel.util.ImageLoadInfo facebookLikeImage = new com.garlevel.util.ImageLoadInfo("APPON_Facbook_like", (byte) 0);
    public static final com.garlevel.util.ImageLoadInfo cancelImage = new com.garlevel.util.ImageLoadInfo("cancel", (byte) 0);
    public static final com.garlevel.util.ImageLoadInfo fbLikeImage = new com.garlevel.util.ImageLoadInfo("Fb_like", (byte) 0);
    public static final com.garlevel.util.ImageLoadInfo cancelSelectionImage = new com.garlevel.util.ImageLoadInfo("cancel_slection", (byte) 0);

    public static com.garlevel.util.ImageLoadInfo endImage = new com.garlevel.util.ImageLoadInfo("end", (byte) 0);

    public static com.garlevel.util.ImageLoadInfo roadBg0Image = new com.garlevel.util.ImageLoadInfo("roadbg_0", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo roadBg1Image = new com.garlevel.util.ImageLoadInfo("roadbg_1", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo roadBg2Image = new com.garlevel.util.ImageLoadInfo("roadbg_2", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo roadBg3Image = new com.garlevel.util.ImageLoadInfo("roadbg_3", (byte) 0);

    public static int maxOffset = 100;
    /**
     * Computed only once, at class load, as 200. Later changes to maxOffset do not reach it, so
     * applyScale recomputes it right after resetting maxOffset.
     */
    public static int maxOffsetLimit = maxOffset * 2;
    /**
     * Snapshot of fixedTileScale taken at class load. rescaleLayoutFields refreshes it after
     * recomputing the scale, so afterwards it matches fixedTileScale again.
     */
    public static int fixedScaleCopy = fixedTileScale;

    /**
     * Initial values only. applyScale overwrites all three with -20, -10 and -50 and applies no
     * percentage scaling to them.
     */
    public static int minOffsetA = -10;
    public static int minOffsetB = -5;
    public static int minOffsetC = -30;

    public static boolean isSplashShown = false;
    public static boolean isMenuOpen = false;
    public static boolean isGameStarted = false;
    public static boolean isPaused = false;
    public static boolean isGameOver = false;

    public static Image backgroundImage;

    public static com.garlevel.util.ImageLoadInfo splashImage1 = new com.garlevel.util.ImageLoadInfo("splash1", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo splashImage2 = new com.garlevel.util.ImageLoadInfo("splash2", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo pauseArrowImage = new com.garlevel.util.ImageLoadInfo("pausearrow", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo pauseImage = new com.garlevel.util.ImageLoadInfo("i_pause", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo levelBoxImage = new com.garlevel.util.ImageLoadInfo("levelbox", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo selectionImage = new com.garlevel.util.ImageLoadInfo("selection", (byte) 0);

    public static com.garlevel.util.ImageLoadInfo arrowImage = new com.garlevel.util.ImageLoadInfo("arrow_01", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootImage = new com.garlevel.util.ImageLoadInfo("shoot", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootPressedImage = new com.garlevel.util.ImageLoadInfo("shoot_p", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootLoadImage = new com.garlevel.util.ImageLoadInfo("shoot_load", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootRifleImage = new com.garlevel.util.ImageLoadInfo("shoot_rifile", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootSmgImage = new com.garlevel.util.ImageLoadInfo("shoot_smg", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootShotgunImage = new com.garlevel.util.ImageLoadInfo("shoot_shotgun", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shootRocketImage = new com.garlevel.util.ImageLoadInfo("shoot_rocket", (byte) 0);

    public static com.garlevel.util.ImageLoadInfo menuBgImage = new com.garlevel.util.ImageLoadInfo("menu_bg", (byte) 0x000003);
    public static com.garlevel.util.ImageLoadInfo bloodImage = new com.garlevel.util.ImageLoadInfo("blood", (byte) 0x000003);

    public static com.garlevel.util.ImageLoadInfo buttonSmallImage = new com.garlevel.util.ImageLoadInfo("button_s", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo buttonSmallSelectedImage = new com.garlevel.util.ImageLoadInfo("button_s_s", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo lockCloseImage = new com.garlevel.util.ImageLoadInfo("lock_cl", (byte) 0x000000);
    /**
     * A two-element array, so the only valid indexes are 0 and 1.
     */
    public static com.garlevel.util.ImageLoadInfo[] ratingStarImages = new com.garlevel.util.ImageLoadInfo[]{
        new com.garlevel.util.ImageLoadInfo("c_star_0", (byte) 0x000000),
        new com.garlevel.util.ImageLoadInfo("c_star_1", (byte) 0x000000)
    };

    static {
        new com.garlevel.util.ImageLoadInfo("star", (byte) 0x000000);
    }

    public static com.garlevel.util.ImageLoadInfo coinImage = new com.garlevel.util.ImageLoadInfo("coin_g", (byte) 0x000000);

    public static com.garlevel.util.ImageLoadInfo selectIconImage = new com.garlevel.util.ImageLoadInfo("selecticon", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo lockImage = new com.garlevel.util.ImageLoadInfo("lock", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo selectedDotImage = new com.garlevel.util.ImageLoadInfo("selecteddot", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo unselectedDotImage = new com.garlevel.util.ImageLoadInfo("unselecteddot", (byte) 0x000000);

    public static int selectedIndex;

    public static com.garlevel.util.ImageLoadInfo bloodImage1 = new com.garlevel.util.ImageLoadInfo("blood1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo bloodImage2 = new com.garlevel.util.ImageLoadInfo("blood2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo box1Image = new com.garlevel.util.ImageLoadInfo("box_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo box2Image = new com.garlevel.util.ImageLoadInfo("box_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo bush2Image = new com.garlevel.util.ImageLoadInfo("bush_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo bush3Image = new com.garlevel.util.ImageLoadInfo("bush_3", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo damageCar3Image = new com.garlevel.util.ImageLoadInfo("damagecar_3", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo damageCar4Image = new com.garlevel.util.ImageLoadInfo("damagecar_4", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo damageCar5Image = new com.garlevel.util.ImageLoadInfo("damagecar_5", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo divider1Image = new com.garlevel.util.ImageLoadInfo("devider_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo divider2Image = new com.garlevel.util.ImageLoadInfo("devider_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo divider4Image = new com.garlevel.util.ImageLoadInfo("devider_4", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo dividerLineImage = new com.garlevel.util.ImageLoadInfo("devider_line", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo dhigara1Image = new com.garlevel.util.ImageLoadInfo("dhigara_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo dhigaraLineImage = new com.garlevel.util.ImageLoadInfo("dhigara_line", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo drumLineImage = new com.garlevel.util.ImageLoadInfo("drum_line", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo khaddaImage = new com.garlevel.util.ImageLoadInfo("khadda", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo khadda1Image = new com.garlevel.util.ImageLoadInfo("khadda_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo log2Image = new com.garlevel.util.ImageLoadInfo("log_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo log3Image = new com.garlevel.util.ImageLoadInfo("log_3", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo log4Image = new com.garlevel.util.ImageLoadInfo("log_4", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo petrolPumpImage = new com.garlevel.util.ImageLoadInfo("petrol_pump", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo potaImage1 = new com.garlevel.util.ImageLoadInfo("pota_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo skull8Image = new com.garlevel.util.ImageLoadInfo("skull_8", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo smTree1Image = new com.garlevel.util.ImageLoadInfo("smtree_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone1Image = new com.garlevel.util.ImageLoadInfo("stone_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone2Image = new com.garlevel.util.ImageLoadInfo("stone_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone3Image = new com.garlevel.util.ImageLoadInfo("stone_3", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone5Image = new com.garlevel.util.ImageLoadInfo("stone_5", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone6Image = new com.garlevel.util.ImageLoadInfo("stone_6", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo stone8Image = new com.garlevel.util.ImageLoadInfo("stone_8", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tree1Image = new com.garlevel.util.ImageLoadInfo("tree_1", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tree2Image = new com.garlevel.util.ImageLoadInfo("tree_2", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tree3Image = new com.garlevel.util.ImageLoadInfo("tree_3", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tree4Image = new com.garlevel.util.ImageLoadInfo("tree_4", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tree5Image = new com.garlevel.util.ImageLoadInfo("tree_5", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo turningRoadImage = new com.garlevel.util.ImageLoadInfo("turning_road", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo crackImage = new com.garlevel.util.ImageLoadInfo("crack", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo zebraCrossingImage = new com.garlevel.util.ImageLoadInfo("zebra-crosing", (byte) 0x000000);

    public static com.garlevel.util.ImageLoadInfo policeImage = new com.garlevel.util.ImageLoadInfo("police", (byte) 0x000000);
    public static com.garlevel.util.ImageLoadInfo tankImage = new com.garlevel.util.ImageLoadInfo("tank", (byte) 0x000000);

    public static com.garlevel.util.ImageLoadInfo clusterBombIconImage = new com.garlevel.util.ImageLoadInfo("p_clusterbomb_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo cutterIconImage = new com.garlevel.util.ImageLoadInfo("p_cutter_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo electricShockIconImage = new com.garlevel.util.ImageLoadInfo("p_eshock_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo nitroIconImage = new com.garlevel.util.ImageLoadInfo("p_nos_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo repairIconImage = new com.garlevel.util.ImageLoadInfo("p_repair_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo shieldIconImage = new com.garlevel.util.ImageLoadInfo("p_shield_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo waveIconImage = new com.garlevel.util.ImageLoadInfo("p_wave_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo carRocketIconImage = new com.garlevel.util.ImageLoadInfo("p_car-rocket_icon", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo powerupIconImage = new com.garlevel.util.ImageLoadInfo("powerup_icon", (byte) 0);

    public static com.garlevel.util.ImageLoadInfo buyButtonImage = new com.garlevel.util.ImageLoadInfo("buy_button", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo useButtonImage = new com.garlevel.util.ImageLoadInfo("use_button", (byte) 0);
    public static com.garlevel.util.ImageLoadInfo usedButtonImage = new com.garlevel.util.ImageLoadInfo("used_button", (byte) 0);

    /**
     * English defaults that stay in use until loadPowerupStrings replaces them with localized
     * entries.
     */
    public static String clusterBombName = "Cluster Bomb";
    public static String cutterName = "Cutter";
    public static String electricShockName = "Electric Shock";
    public static String nitroName = "Nitro";
    public static String repairName = "Repair";
    public static String shieldPowerName = "Shield Power";
    public static String transmitterName = "Transmitter";
    public static String jetCarName = "JetCar";
    public static String alliesDescription = "Allies: Helps you to Obliterate zombies";

    public static int clusterBombLimit = 20;
    public static int cutterDuration = 300;
    public static int electricShockDuration = 300;
    public static int nitroDuration = 100;
    public static int shieldDuration = 100;
    public static int transmitterDuration = 300;
    public static int jetCarDuration = 300;

    public static int rifleCooldown = 20;
    public static int rocketCooldown = 20;
    public static int shotgunCooldown = 20;

    /**
     * Neither font is assigned in this class, so both stay null until they are set from outside.
     */
    public static BitmapFont primaryEffect;
    public static BitmapFont secondaryEffect;

    public static boolean isPowerupActive = false;

    // Set while the nitro, cutter, shield and jet car power-ups run.
    public static boolean collisionActive, twinShooterActive, pulseActive, overlayActive;

    /**
     * Both stay zero until applyScale runs, so scaleForWidth and scaleForHeight pass 0 before
     * then. They are negative on screens smaller than 240x320.
     */
    public static int widthScalePercent;
    public static int heightScalePercent;

    // Scale percentages are the screen's difference from the 240x320 base layout.
    public static void applyScale() {
        // A 360-pixel width gives 100 * 120 / 240 = 50. A 176-pixel width gives -6400 / 240, which
        // integer division truncates toward zero to -26.
        widthScalePercent = 100 * (GameConfig.screenWidth - 240) / 240;

        // A 480-pixel height gives 100 * 160 / 320 = 50, and a height of exactly 320 gives 0.
        heightScalePercent = 100 * (GameConfig.screenHeight - 320) / 320;

        // Reads the current value back in, so each call of applyScale scales an already scaled
        // value again. buttonY below behaves the same way.
        Projectile.baseValue = com.garlevel.util.Util.scaleByPercent(Projectile.baseValue, widthScalePercent);

        selectedIndex = GunShopScreen.findGunIndex();

        // These four start from literal base values, so repeated calls give the same result. The
        // two heights are also scaled by the width percentage rather than heightScalePercent.
        itemWidth = com.garlevel.util.Util.scaleByPercent(20, widthScalePercent);
        panelWidth = com.garlevel.util.Util.scaleByPercent(220, widthScalePercent);
        itemHeight = com.garlevel.util.Util.scaleByPercent(35, widthScalePercent);
        panelHeight = com.garlevel.util.Util.scaleByPercent(205, widthScalePercent);

        buttonY = com.garlevel.util.Util.scaleByPercent(buttonY, widthScalePercent);

        // Hands ObjectManager the same width percentage that the fields here use.
        ObjectManager.setScale(widthScalePercent);

        Track.setCar(-1);

        // Resets maxOffset to its base and recomputes the limit as 200, because the field
        // initializer computed the limit only once.
        maxOffset = 100;
        maxOffsetLimit = maxOffset * 2;

        // Fixed values, not scaled by either percentage.
        minOffsetA = -20;
        minOffsetB = -10;
        minOffsetC = -50;

        // After scaling, every power-up lasts 150 ticks, whatever the initial values were, and the
        // cluster bomb keeps its limit of 20.
        clusterBombLimit = 20;

        cutterDuration = 150;
        electricShockDuration = 150;
        nitroDuration = 150;
        shieldDuration = 150;
        transmitterDuration = 150;
        jetCarDuration = 150;
    }

    /**
     * Uses heightScalePercent as it stands, so call it only after applyScale has set the
     * percentage. Before that the percentage passed is 0.
     */
    public static int scaleForHeight(int value) {
        return com.garlevel.util.Util.scaleByPercent(value, heightScalePercent);
    }

    /**
     * Same as scaleForHeight but with widthScalePercent, which is also 0 until applyScale runs.
     */
    public static int scaleForWidth(int value) {
        return com.garlevel.util.Util.scaleByPercent(value, widthScalePercent);
    }

    // Scroll positions are stored as 14-bit fixed point.
    public static int getScrollPosition() {
        // The arithmetic shift drops the 14 fraction bits and rounds toward negative infinity.
        // 57344 (3.5) gives 3, and -8192 (-0.5) gives -1.
        return scrollPositionFixed >> 14;
    }

    /**
     * Writes both the current and the target value, so afterwards they are equal.
     */
    public static void setScrollPositionFixed(int position) {
        scrollPositionFixed = position;
        targetScrollPositionFixed = position;
    }

    public static int getScrollPositionFixed() {
        return scrollPositionFixed;
    }

    /**
     * Same conversion as getScrollPosition but applied to the target, which can differ from the
     * current value after setTargetScrollPositionFixed.
     */
    public static int getTargetScrollPosition() {
        return targetScrollPositionFixed >> 14;
    }

    /**
     * Changes only the target and leaves the current position at its old value.
     */
    public static void setTargetScrollPositionFixed(int position) {
        targetScrollPositionFixed = position;
    }

    /**
     * Depends on heightScalePercent, so it must run after applyScale. laneCount, tileSize and
     * tileGap are scaled from their current values, so a second call scales them again.
     */
    public static void rescaleLayoutFields() {
        // Must come before tileSize is overwritten below, because it divides the scaled size by
        // the old size. If the scaled size is 21, the result is (21 << 14) / 14 = 24576, which is
        // 1.5 in fixed point.
        fixedTileScale = (com.garlevel.util.Util.scaleByPercent(tileSize, heightScalePercent) << 14) / tileSize;
        laneCount = com.garlevel.util.Util.scaleByPercent(laneCount, heightScalePercent);
        tileSize = com.garlevel.util.Util.scaleByPercent(tileSize, heightScalePercent);
        tileGap = com.garlevel.util.Util.scaleByPercent(tileGap, heightScalePercent);
        // Uses the laneCount just scaled above plus a scaled 5, following the 4 + 5 of the field
        // initializer, so this line must stay after the laneCount assignment.
        laneBase = laneCount + com.garlevel.util.Util.scaleByPercent(5, heightScalePercent);
        // Both positions get the same value, laneBase minus a scaled 2. As in the initializer, the
        // value is not shifted by 14.
        targetScrollPositionFixed = scrollPositionFixed = laneBase - com.garlevel.util.Util.scaleByPercent(2, heightScalePercent);
        // Brings the copy in step with the fixedTileScale computed at the start of this method.
        fixedScaleCopy = fixedTileScale;
    }

    /**
     * Indexes 5 to 13 map in order to the eight names and the allies description, so
     * LanguageScreen.allTexts must already hold at least 14 entries. Each cast assumes a String,
     * so any other element type throws ClassCastException.
     */
    public static void loadPowerupStrings() {
        clusterBombName = (String) LanguageScreen.allTexts.elementAt(5);
        cutterName = (String) LanguageScreen.allTexts.elementAt(6);
        electricShockName = (String) LanguageScreen.allTexts.elementAt(7);
        nitroName = (String) LanguageScreen.allTexts.elementAt(8);
        repairName = (String) LanguageScreen.allTexts.elementAt(9);
        shieldPowerName = (String) LanguageScreen.allTexts.elementAt(10);
        transmitterName = (String) LanguageScreen.allTexts.elementAt(11);
        jetCarName = (String) LanguageScreen.allTexts.elementAt(12);
        alliesDescription = (String) LanguageScreen.allTexts.elementAt(13);
    }
}
