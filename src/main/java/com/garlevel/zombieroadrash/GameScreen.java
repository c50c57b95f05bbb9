/*
 * Runs one level of a car-scrolling game: resources load one stage per call, the level is reset
 * and read from a level file, then each frame updates and paints the car, background, level
 * objects, actors, falling items, rising animations and effects. loadResourcesStep and
 * loadLevelStep share the loadStep counter, and each puts it back to -1 when it finishes, so one
 * must finish before the other starts. loadResourcesStep must complete before initLevel,
 * loadLevelStep, updateGame or paintGame run, since they use the objects it creates. The car's
 * speed lives in GameConfig as a fixed-point value with 14 fractional bits, read whole through
 * getScrollPosition. ObjectManager calls back into handleAction and handleEnd, which change that
 * speed, add power-up effects or end the level.
 */
package com.garlevel.zombieroadrash;

import app.actors.ActorSprite;
import app.ally.GaugeHud;
import app.car.CarController;
import app.core.BaseCanvas;
import app.core.CanvasListener;
import menu.ResourceManager;
import app.gamescreen.StoreState;
import app.language.LanguageScreen;
import manager.ObjectManager;
import app.core.Actor;
import app.core.GameObject;
import anim.EffectLoader;
import anim.SpriteLoader;
import app.text.ResourceFile;
import app.zombie.road.Barrier;
import app.zombie.road.CrashEffect;
import app.zombie.road.FallingItem;
import app.zombie.road.Vehicle;
import background.ScrollStrip;
import background.ScrollingBackground;
import background.TiledLayer;
import com.garlevel.util.Util;
import com.garlevel.util.ImageLoadInfo;
import effects.CollisionEffect;
import effects.MeterEffect;
import effects.OverlayEffect;
import effects.PulseEffect;
import effects.SceneList;
import effects.SeekerEffect;
import effects.SpawnerEffect;
import effects.SweepEffect;
import effects.TwinShooterEffect;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main game screen: loads the level resources, updates and paints the running game.
 * Registered with ObjectManager as its listener.
 */
public final class GameScreen extends BaseCanvas implements CanvasListener {

    /** Singleton instance */
    private static GameScreen instance;

    private StoreState transitionState;

    // =======================================================================
    // SCROLLER / CAR UPDATER
    // =======================================================================
    /** Player car controller */
    private CarController scroller;

    /** Crash effect, loaded with the car sprite sheet */
    private CrashEffect effectManager;

    /** Accumulated scroll offset of the level view */
    private static int scrollOffset;

    // =======================================================================
    // RESOURCES (Sprite sheets)
    // =======================================================================
    /** Enemy sprite sheet — all directions */
    public ResourceFile zombieAllDirection;

    /** Zombie Dog sprite sheet */
    public ResourceFile zombieDog;

    /** Zombie Bonnethanger sprite sheet */
    public ResourceFile zombieBonnetHanger;

    /** GunMan sprite sheet */
    public ResourceFile gunMan;

    /** Zombie Bat sprite sheet */
    public ResourceFile zombieBat;

    /** ZombieCarThrower sprite sheet */
    public ResourceFile zombieCarThrower;

    /** ZombieDragger lady sprite sheet */
    public ResourceFile zombieDraggerLady;

    /** Big Zombie sprite sheet */
    public ResourceFile zombieBig;

    /** Effect sprite sheet */
    public ResourceFile effectSprites;
    /** Car sprite sheet */
    private ResourceFile zombieCar;
    /**
     * Sprite sheet loaded in step 2, handed out by getCutter and released by unload.
     */
    private ResourceFile cutter;

    /** Power-up effect container */
    private SpriteLoader activePowerEffect;
    /** Shared power-up effect data, loaded lazily */
    private static SpriteLoader powersEffect;

    /** Whether the level end has been reached */
    private boolean levelEnded = false;

    // =======================================================================
    // ACTORS / HUD / EFFECTS
    // =======================================================================
    /** Active actor sprites */
    private Vector actors;

    /** Falling items in flight */
    private Vector projectiles;

    /** Rising animations */
    private Vector floatingTexts;

    /** In-game HUD */
    private GaugeHud hud;

    /** Scrolling background layers */
    private ScrollingBackground backgroundLayer;

    /** Active power-up effects */
    private SceneList popupManager;

    /** HUD panel */
    private HudPanel player;

    /** Shared sprite, released on unload */
    private static ResourceFile sharedSprite;

    /** Current loading step, -1 when idle */
    public int loadStep = -1;

    // =======================================================================
    // OVERLAYS
    // =======================================================================
    private MessageBox messageBox;
    /**
     * Start-of-level hint overlay; it receives key and pointer input, while messageBox receives
     * none.
     */
    private MessageBox2 controls;

    // =======================================================================
    // CONSTRUCTOR
    // =======================================================================

    public GameScreen(Object display, Object stateId) {
        super(null, stateId);
        // This screen acts as its own CanvasListener.
        setListener(this);
        // The static getInstance returns the most recently constructed screen, and null before any
        // is built.
        instance = this;
        transitionState = new StoreState();

        // Both overlays draw with GameConfig.secondaryEffect, and MessageBox's constructor also
        // overwrites its static padding and slide speed, scaled to the screen width.
        messageBox = new MessageBox(GameConfig.secondaryEffect);
        controls = new MessageBox2(GameConfig.secondaryEffect);
    }

    public static GameScreen getInstance() {
        return instance;
    }

    // =======================================================================
    // LOADING
    // =======================================================================

    /**
     * Loads one step of the game resources per call.
     *
     * @return true when all resources loaded
     */
    public final boolean loadResourcesStep() {
        // loadStep starts at -1, so the first call runs case 0; each call runs one case, and case
        // 10 resets the counter, so a full load takes 11 calls.
        loadStep++;

        switch (loadStep) {
            case 0: {
                // Game-wide images
                GameConfig.bloodImage1.load();
                GameConfig.bloodImage2.load();
                GameConfig.box1Image.load();
                GameConfig.box2Image.load();
                GameConfig.bush2Image.load();
                GameConfig.bush3Image.load();
                GameConfig.damageCar3Image.load();
                GameConfig.damageCar4Image.load();
                GameConfig.damageCar5Image.load();
                GameConfig.divider1Image.load();
                GameConfig.divider2Image.load();
                GameConfig.divider4Image.load();
                GameConfig.dividerLineImage.load();
                GameConfig.dhigara1Image.load();
                GameConfig.dhigaraLineImage.load();
                GameConfig.drumLineImage.load();
                GameConfig.khaddaImage.load();
                GameConfig.khadda1Image.load();
                GameConfig.log2Image.load();
                GameConfig.log3Image.load();
                GameConfig.log4Image.load();
                GameConfig.petrolPumpImage.load();
                GameConfig.potaImage1.load();
                GameConfig.skull8Image.load();
                GameConfig.smTree1Image.load();
                GameConfig.stone1Image.load();
                GameConfig.stone2Image.load();
                GameConfig.stone3Image.load();
                GameConfig.stone5Image.load();
                GameConfig.stone6Image.load();
                GameConfig.stone8Image.load();
                GameConfig.tree1Image.load();
                GameConfig.tree2Image.load();
                GameConfig.tree3Image.load();
                GameConfig.tree4Image.load();
                GameConfig.tree5Image.load();
                GameConfig.turningRoadImage.load();
                GameConfig.crackImage.load();
                GameConfig.zebraCrossingImage.load();
                GameConfig.policeImage.load();
                GameConfig.tankImage.load();

                // Power-up icon images
                GameConfig.powerupIconImage.load();
                GameConfig.electricShockIconImage.load();
                GameConfig.clusterBombIconImage.load();
                GameConfig.cutterIconImage.load();
                GameConfig.carRocketIconImage.load();
                GameConfig.nitroIconImage.load();
                GameConfig.repairIconImage.load();
                GameConfig.shieldIconImage.load();
                GameConfig.waveIconImage.load();

                // End marker
                GameConfig.endImage.load();

                // Created here because updateGame, paintGame and handleAction all use it with no
                // null check.
                popupManager = new SceneList();
                break;
            }

            case 1: {
                player = new HudPanel();
                player.load();
                zombieCar = new ResourceFile();
                // Must load before step 3, which hands this sheet to CrashEffect.load.
                zombieCar.load(ResourceFile.open("/zombi_car_cot.GT"), true);
                break;
            }

            case 2: {
                cutter = new ResourceFile();
                cutter.load(ResourceFile.open("/cutter.GT"), true);
                // Loads only when the static effect is still null; it is never released by unload,
                // so later loads reuse it.
                loadPowersEffect();
                break;
            }

            case 3: {
                effectManager = new CrashEffect();
                // Depends on zombieCar from step 1; running the cases out of order would pass null
                // here.
                effectManager.load(zombieCar);
                hud = new GaugeHud();
                hud.begin();
                break;
            }

            case 4:{
                // The controller is created once and kept; unload calls scroller.unload() without
                // nulling it, so later loads just call load() again.
                if (scroller == null) {
                    scroller = new CarController();
                }
                scroller.load();
                zombieAllDirection = new ResourceFile();
                zombieAllDirection.load(ResourceFile.open("/zombi_all_direction.GT"), true);
                break;
            }
            case 5: {
                zombieDog = new ResourceFile();
                zombieDog.load(ResourceFile.open("/zombi_dog.GT"), true);
                zombieBonnetHanger = new ResourceFile();
                zombieBonnetHanger.load(ResourceFile.open("/zombi_bonet_and_hanger.GT"), true);
                break;
            }
            case 6: {
                gunMan = new ResourceFile();
                gunMan.load(ResourceFile.open("/gun_man.GT"), true);
                effectSprites = new ResourceFile();
                effectSprites.load(ResourceFile.open("/effect.GT"), true);
                break;
            }
            case 7: {
                zombieBat = new ResourceFile();
                zombieBat.load(ResourceFile.open("/zombi_bat.GT"), true);
                zombieCarThrower = new ResourceFile();
                zombieCarThrower.load(ResourceFile.open("/zombi_carthrower.GT"), true);
                break;
            }

            case 8: {
                zombieDraggerLady = new ResourceFile();
                zombieDraggerLady.load(ResourceFile.open("/zombi_dragger_and_lady.GT"), true);
                zombieBig = new ResourceFile();
                zombieBig.load(ResourceFile.open("/zombi_big.GT"), true);
                break;
            }

            case 9: {
                // Collections
                actors = new Vector<>();
                projectiles = new Vector<>();
                floatingTexts = new Vector<>();
                break;
            }
            case 10: {
                // Background
                ImageLoadInfo bgStart = GameConfig.roadBg0Image;
                // The same GameConfig.scrollOffset that initLevel passes to ObjectManager.load
                // picks one of four road images, e.g. 6 % 4 = 2 selects roadBg2Image; a negative
                // value gives a negative remainder, matches no case and keeps roadBg0Image.
                switch (GameConfig.scrollOffset % 4) {
                    case 0: bgStart = GameConfig.roadBg0Image; break;
                    case 1: bgStart = GameConfig.roadBg1Image; break;
                    case 2: bgStart = GameConfig.roadBg2Image; break;
                    case 3: bgStart = GameConfig.roadBg3Image; break;
                }

                // The background is a single strip built from one tiled image.
                ScrollStrip[] strips = new ScrollStrip[] {
                        new ScrollStrip(new TiledLayer(bgStart, null))
                };
                backgroundLayer = ScrollingBackground.create(strips);
                backgroundLayer.initStrips();

                try {
                    // A failed registration is only printed; loading still reports itself finished
                    // below.
                    ObjectManager.getInstance().register(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Back to -1 so the next loadResourcesStep or loadLevelStep call begins at its own
                // step 0.
                loadStep = -1;
                return true; // finished
            }
        }
        return false; // still loading
    }

    /**
     * Static and lazy: if loading throws, powersEffect stays null and getPowersEffect retries on
     * its next call.
     */
    private static void loadPowersEffect() {
        try {
            if (powersEffect == null) {
                powersEffect = EffectLoader.load(ResourceFile.open("/powers_effect.effect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =======================================================================
    // UNLOAD
    // =======================================================================

    public final void unload() {
        // All releases sit in one try block, so any exception, such as a null field when loading
        // never finished, silently skips every release after it.
        try {
            // The static reference is kept after release, so getSharedSprite still returns it.
            if (sharedSprite != null) sharedSprite.release();
            popupManager = null;
            player.releaseFont();
            effectSprites.release();
            zombieDog.release();
            zombieCarThrower.release();
            zombieBat.release();
            cutter.release();
            if (backgroundLayer != null) backgroundLayer.updateStrips();
            zombieBonnetHanger.release();
            gunMan.release();
            zombieCar.release();
            zombieAllDirection.release();
            // The controller object itself is kept, so the next loadResourcesStep step 4 reloads
            // it.
            scroller.unload();
            zombieDraggerLady.release();
            zombieBig.release();

            GameConfig.endImage.unload();
            // Clears the resource cache and every level object, so the level file must be read
            // again by initLevel or loadLevelStep.
            ResourceManager.getInstance().clear();
            ObjectManager.getInstance().getObjects().removeAllElements();
            if (hud != null) hud.end();
            hud = null;
            // floatingTexts is kept, but actors and projectiles become null, so loadResourcesStep must
            // run again before initLevel.
            actors = null;
            projectiles = null;
            // Release all game images
            GameConfig.bloodImage1.unload();
            GameConfig.bloodImage2.unload();
            GameConfig.box1Image.unload();
            GameConfig.box2Image.unload();
            GameConfig.bush2Image.unload();
            GameConfig.bush3Image.unload();
            GameConfig.damageCar3Image.unload();
            GameConfig.damageCar4Image.unload();
            GameConfig.damageCar5Image.unload();
            GameConfig.divider1Image.unload();
            GameConfig.divider2Image.unload();
            GameConfig.divider4Image.unload();
            GameConfig.dividerLineImage.unload();
            GameConfig.dhigara1Image.unload();
            GameConfig.dhigaraLineImage.unload();
            GameConfig.drumLineImage.unload();
            GameConfig.khaddaImage.unload();
            GameConfig.khadda1Image.unload();
            GameConfig.log2Image.unload();
            GameConfig.log3Image.unload();
            GameConfig.log4Image.unload();
            GameConfig.petrolPumpImage.unload();
            GameConfig.potaImage1.unload();
            GameConfig.skull8Image.unload();
            GameConfig.smTree1Image.unload();
            GameConfig.stone1Image.unload();
            GameConfig.stone2Image.unload();
            GameConfig.stone3Image.unload();
            GameConfig.stone5Image.unload();
            GameConfig.stone6Image.unload();
            GameConfig.stone8Image.unload();
            GameConfig.tree1Image.unload();
            GameConfig.tree2Image.unload();
            GameConfig.tree3Image.unload();
            GameConfig.tree4Image.unload();
            GameConfig.tree5Image.unload();
            GameConfig.turningRoadImage.unload();
            GameConfig.crackImage.unload();
            GameConfig.zebraCrossingImage.unload();
            GameConfig.policeImage.unload();
            GameConfig.tankImage.unload();
            GameConfig.powerupIconImage.unload();
            GameConfig.electricShockIconImage.unload();
            GameConfig.clusterBombIconImage.unload();
            GameConfig.cutterIconImage.unload();
            GameConfig.carRocketIconImage.unload();
            GameConfig.nitroIconImage.unload();
            GameConfig.repairIconImage.unload();
            GameConfig.shieldIconImage.unload();
            GameConfig.waveIconImage.unload();

        } catch (Exception e) {
            // ignore
        }
        // A hint to the VM to reclaim the images and sheets just dropped.
        System.gc();
    }

    // =======================================================================
    // LEVEL INITIALIZATION
    // =======================================================================

    public final void initLevel() {
        // Performs in one call the same resets that loadLevelStep spreads over several calls, and
        // needs every object from loadResourcesStep.
        scrollOffset = 0;
        // Subtraction binds tighter than the shift, so this is (laneBase - 2) << 14; with laneBase
        // 6 the fixed value is 65536, a whole speed of 4.
        GameConfig.setScrollPositionFixed(GameConfig.laneBase - 2 << 14);

        levelEnded = false;
        scroller.restart();

        messageBox.reset();

        player.reset();

        // Clear projectiles/actors for new level
        backgroundLayer.reset();
        // Throws if loadResourcesStep has not run since the last unload, which nulls both vectors.
        projectiles.removeAllElements();
        actors.removeAllElements();

        hud.reset();
        effectManager.reset();
        popupManager.reset();

        try {
            // Reads the level file from the classpath root, passing GameConfig.scrollOffset as the
            // first argument.
            ObjectManager.getInstance().load(GameConfig.scrollOffset,
                    "".getClass().getResourceAsStream("/zombilevel.rd"));

            if (GameConfig.scrollOffset == 0) {
                // Set only when GameConfig.scrollOffset is 0, together with the control hint.
                CrashEffect.totalNumberofDistance = 2;

                // Picks text 14 or 15 from LanguageScreen.allTexts by
                // ZombieGameCanvas.isTouched(), placed three quarters down the screen, e.g. 320 -
                // 80 = 240 on a 320-pixel-high screen.
                if (!ZombieGameCanvas.isTouched()) {
                    controls.show(90,
                            (String) LanguageScreen.allTexts.elementAt(14),
                            GameConfig.buttonY,
                            GameConfig.screenHeight - (GameConfig.screenHeight >> 2),
                            2);
                } else {
                    controls.show(90,
                            (String) LanguageScreen.allTexts.elementAt(15),
                            GameConfig.buttonY,
                            GameConfig.screenHeight - (GameConfig.screenHeight >> 2),
                            2);
                }
            }
        } catch (Exception ex) {
            // An exception while reading the level is only printed, and the hint after it is then
            // not shown.
            ex.printStackTrace();
        }
    }

    /**
     * Runs one step of the level initialization per call.
     *
     * @return true when the level is ready
     */
    public final boolean loadLevelStep() {
        // Shares loadStep with loadResourcesStep, so call it only after that has returned true.
        // Cases 12 and 13 match nothing and return false, so the level is ready on the 15th call,
        // when loadStep reaches 14.
        loadStep++;

        switch (loadStep) {
            case 0: {
                scrollOffset = 0;
                messageBox.reset();
                break;
            }

            case 1: {
                GameConfig.setScrollPositionFixed(GameConfig.laneBase - 2 << 14);
                break;
            }

            case 2: {
                levelEnded = false;
                break;
            }

            case 3: {
                scroller.restart();
                break;
            }

            case 4: {
                player.reset();
                break;
            }

            case 5: {
                backgroundLayer.reset();
                break;
            }

            case 6: {
                projectiles.removeAllElements();
                break;
            }

            case 7: {
                actors.removeAllElements();
                break;
            }

            case 8: {
                hud.reset();
                break;
            }

            case 9: {
                effectManager.reset();
                break;
            }

            case 10: {
                popupManager.reset();

                try {
                    // Same level read as in initLevel; the exception is printed and later steps
                    // still run.
                    ObjectManager.getInstance().load(GameConfig.scrollOffset,
                            "".getClass().getResourceAsStream("/zombilevel.rd"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case 11: {
                if (GameConfig.scrollOffset == 0) {
                    // Like initLevel, this runs only for GameConfig.scrollOffset 0.
                    CrashEffect.totalNumberofDistance = 2;

                    if (!ZombieGameCanvas.isTouched()) {
                        controls.show(90,
                                (String) LanguageScreen.allTexts.elementAt(14),
                                GameConfig.buttonY,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2),
                                2);
                    } else {
                        controls.show(90,
                                (String) LanguageScreen.allTexts.elementAt(15),
                                GameConfig.buttonY,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2),
                                2);
                    }
                }
                break;
            }

            case 14: {
                // Reset so a later load sequence starts from step 0.
                loadStep = -1;
                return true;
            }
        }

        return false;
    }

    // =======================================================================
    // PAINT
    // =======================================================================

    protected final void paintGame(Graphics g) {
        try {
            // Clears the whole screen to white, then leaves black as the colour for later drawing.
            g.setColor(0xffffff);
            g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            g.setColor(0);

            // 1) Background
            backgroundLayer.draw(g);

            // 2) World objects (back) and HUD
            ObjectManager.getInstance().renderBack(g);
            // The HUD paints before the car and objects, and paintHud later draws another part
            // above them.
            hud.paint(g);

            // 3) Player car
            if (!GameConfig.isPaused && !GameConfig.isGameOver) {
                // While running, the car is drawn beneath rising animations, front objects, actors
                // and falling items; when the game is over and not paused it is not drawn at all.
                scroller.draw(g);
            }

            // 4) Rising animations
            for (int i = floatingTexts.size() - 1; i >= 0; i--)
                ((RisingAnimation) floatingTexts.elementAt(i)).paint(g);

            // 5) World objects (front)
            ObjectManager.getInstance().renderFront(g);

            // 6) Actors (above objects)
            for (int i = actors.size() - 1; i >= 0; i--)
                ((ActorSprite) actors.elementAt(i)).render(g, actors, scroller);

            // 6.5) Projectiles
            for (int i = projectiles.size() - 1; i >= 0; i--)
                ((FallingItem) projectiles.elementAt(i)).render(g);

            // When paused the car is drawn here instead, above actors and falling items; the three
            // loops above run from the last index down, so element 0 of each vector paints last
            // and on top.
            if (GameConfig.isPaused) {scroller.draw(g);}

            // 7) Effects
            popupManager.paintAll(g);
            // Effects, the HUD panel, crash effect and overlays come last, so they cover all world
            // drawing.
            player.paint(g);
            hud.paintHud(g);
            effectManager.render(g);

            // Message overlays
            messageBox.paintBox(g);
            controls.paint(g);

        } catch (Exception e) {
            // Any exception abandons the rest of this frame's drawing; the next frame starts over.
            System.out.println("in game Engine Paint error==========");
            e.printStackTrace();
        }
    }

    // =======================================================================
    // UPDATE
    // =======================================================================

    public final void updateGame() {
        // The car, effects and HUD update every frame, even outside game state 3.
        scroller.update();

        popupManager.updateAll();
        effectManager.update(GameConfig.getScrollPosition());
        hud.refresh();

        // Scrolling and speed change only in state 3; messageBox.show switches to state 17 and its
        // hide returns to 3, so a showing message box freezes scrolling while falling items and
        // rising animations keep moving.
        if (ZombieGameCanvas.getInstance().getGameState() == 3) {
            if (!levelEnded) {
                // The background moves by the target scroll value before this frame's speed
                // change.
                backgroundLayer.scroll(GameConfig.getTargetScrollPosition());

                // The car gains speed only while app.car.Vehicle.getDurability() is not negative and
                // its whole width lies between itemHeight and panelHeight. Otherwise it loses
                // speed. Both steps are integer divisions of fixedTileScale, so a baseSpeed or
                // laneSpeed of zero throws here.
                if (app.car.Vehicle.getDurability() >= 0 && GameConfig.panelHeight >= scroller.getX() + scroller.getWidth() && GameConfig.itemHeight <= scroller.getX()) {
                    // For example, if fixedTileScale were 16384 and baseSpeed 8, the fixed speed
                    // would rise by 2048 per frame, an eighth of one whole unit.
                    GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() + (GameConfig.fixedTileScale / GameConfig.baseSpeed));
                } else {
                    GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - (GameConfig.fixedTileScale / GameConfig.laneSpeed));
                }

                // Accumulates the distance travelled; it becomes the viewport's y at the end of
                // updateGame.
                scrollOffset += GameConfig.getTargetScrollPosition();

                if (!GameConfig.isMenuOpen && !GameConfig.isPaused) {
                    // Below the minimum laneCount the speed snaps up to laneCount at once.
                    if (GameConfig.getScrollPosition() < GameConfig.laneCount) {
                        GameConfig.setScrollPositionFixed(GameConfig.laneCount << 14);
                    } else if (GameConfig.getScrollPosition() > GameConfig.tileSize) {
                        // Above tileSize + 1 the speed falls by half a unit per frame; at exactly
                        // tileSize + 1 it snaps to tileSize. With tileSize 10, a whole speed of 14
                        // drops half a unit each frame until it reaches 11, then becomes 10.
                        if (GameConfig.getScrollPosition() > GameConfig.tileSize + 1) {
                            GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - (GameConfig.fixedTileScale >> 1));
                        } else {
                            GameConfig.setScrollPositionFixed(GameConfig.tileSize << 14);
                        }
                    }
                } else {
                    // With a menu open or paused, the speed rises half a unit per frame until it
                    // reaches tileGap, and any value at or above tileGap is set to exactly
                    // tileGap.
                    if (GameConfig.getScrollPosition() < GameConfig.tileGap) {
                        GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() + (GameConfig.fixedTileScale >> 1));
                    } else {
                        GameConfig.setScrollPositionFixed(GameConfig.tileGap << 14);
                    }
                }
            }
        }

            // Update and remove landed projectiles
        for (int i=0; i<projectiles.size(); i++) {
            ((FallingItem)projectiles.elementAt(i)).update();
            if (((FallingItem)projectiles.elementAt(i)).isLanded()) {
                // The i-- makes the loop revisit the index that now holds the next item; without
                // it the item after a removed one would skip its update this frame.
                projectiles.removeElementAt(i); i--;
            }
        }


        for (int i = 0; i < floatingTexts.size(); i++) {
            ((RisingAnimation) floatingTexts.elementAt(i)).move(GameConfig.getTargetScrollPosition());
            // Each animation moves by the current target scroll value; finished ones are removed
            // with the same index step-back.
            if (((RisingAnimation) floatingTexts.elementAt(i)).isFinished()) {
                floatingTexts.removeElementAt(i);
                // Keeps the next element from being skipped after a removal.
                i--;
            }
        }

        // Runs after all movement, so ObjectManager receives this frame's final view offset and
        // car rectangle.
        ObjectManager.getInstance().updateViewport(
                0, scrollOffset,
                GameConfig.screenWidth, GameConfig.screenHeight,
                scroller.getX(), scroller.getY(),
                scroller.getWidth(), scroller.getHeight());
    }

    // =======================================================================
    // INPUT
    // =======================================================================

    protected final void keyPressedHook(int keyCode, int gameAction) {
        // Each press reaches the car, the HUD and the hint overlay in that order.
        scroller.onPress(keyCode, gameAction);
        hud.onPress(keyCode, gameAction);
        controls.onKeyPressed(keyCode, gameAction);
    }

    protected final void keyReleasedHook(int keyCode, int gameAction) {
        // Every key release clears the HUD's ready flag, whatever the key.
        hud.resetReady();
        scroller.onRelease(keyCode, gameAction);
        controls.onKeyReleased(keyCode, gameAction);

    }

    /**
     * Drags are ignored; steering comes only from presses.
     */
    public final void onPointerDragged(int x, int y) {
    }

    protected final void onPointerPressed(int x, int y) {
        // The shoot button sits at the right edge, inset by one sixteenth of its width and centred
        // vertically: with a 48×48 image on a 240×320 screen its box starts at x = 240 - (48 + 3)
        // = 189, y = 160 - 24 = 136.
        boolean fired = false;

        // Tap on the shoot button at the right edge
        if (Util.isInRect(GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)),
                (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1),
                GameConfig.shootImage.getImage().getWidth(),
                GameConfig.shootImage.getImage().getHeight(), x, y)) {
            // A shoot tap passes the fire key to the HUD, not the tap position. fired keeps the
            // same tap from also steering the car.
            hud.onPress(Canvas.KEY_NUM5, Canvas.FIRE);
            fired = true;
        }

        if (!fired) {
            scroller.steerByX(x);
        }

        // The hint overlay receives every press, shoot taps included.
        controls.onPointerPressed(x);
    }

    protected final void onPointerReleased(int x, int y) {
        // Any release clears the HUD press and stops steering, wherever the finger lifts.
        hud.resetPressed();
        scroller.cancelSteer();
        controls.onPointerReleased(x,y);
    }

    // =======================================================================
    // SOFT KEYS / LIFECYCLE
    // =======================================================================

    public final void onSoftKey(int keyCode) {
        // Soft keys 0 and 1 act alike: from game state 3 they switch to state 12; in any other
        // state they do nothing.
        if (keyCode == 0) {
            if (ZombieGameCanvas.getInstance().getGameState() == 3) {
                ZombieGameCanvas.getInstance().setGameState(12);
            }
        } else if (keyCode == 1) {
            if (ZombieGameCanvas.getInstance().getGameState() == 3) {
                ZombieGameCanvas.getInstance().setGameState(12);
            }
        }
    }

    public final void onLevelCompleted() {
        // Only logs; nothing else in this class responds to level completion.
        System.out.println(" level completed========================       ");
    }

    /**
     * Handles the player's contact with a level object.
     *
     * @param obj The game-object
     */
    public final void handleAction(GameObject obj) {
        // While paused, contact does nothing at all, and the object is not removed either.
        if (GameConfig.isPaused) {
            return;
        }
        // Types 22 to 29 are pickups: each is removed from the level and adds one power effect
        // built on the shared powers effect. Unlike the checks further down, this happens even
        // with a splash or menu showing.
        if (obj.getEntity() instanceof Actor) {
            switch (((Actor) obj.getEntity()).getType()) {
                case 22:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new SpawnerEffect(getPowersEffect(), true));
                    break;
                case 23:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new TwinShooterEffect(getPowersEffect()));
                    break;
                case 24:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new SeekerEffect(getPowersEffect()));
                    break;
                case 25:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new CollisionEffect(getPowersEffect()));
                    break;
                case 26:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new MeterEffect(getPowersEffect()));
                    break;
                case 27:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new PulseEffect(getPowersEffect()));
                    break;
                case 28:
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new SweepEffect(getPowersEffect()));
                    break;
                case 29:
                    // Type 29 first clears every active effect, so its overlay effect is then the
                    // only one.
                    popupManager.reset();
                    ObjectManager.getInstance().getObjects().removeElement(obj);
                    popupManager.add(new OverlayEffect(getPowersEffect()));
                    break;
            }
        }

        // Types 41 to 60 slow the car, lower its durability, show a rising image at the object's
        // centre, remove the object and stop.
        if (obj.getEntity().getType() > 40 && obj.getEntity().getType() < 61) {
            // One contact costs fixedScaleCopy of fixed-point speed and changes durability by
            // minOffsetC.
            GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - GameConfig.fixedScaleCopy);
            app.car.Vehicle.changeDurability(GameConfig.minOffsetC);

            try {
                // The rising image uses sprite 16 of the shared powers effect; its centre is
                // position plus offset plus half the entity size, e.g. x 100, offsetX 4, width 30
                // gives 119.
                floatingTexts.addElement(new RisingAnimation(
                        getPowersEffect().loadSprite(16),
                        obj.getX() + obj.getOffsetX() + (obj.getEntity().getWidth() >> 1),
                        obj.getY() + obj.getOffsetY() + (obj.getEntity().getHeight() >> 1)));
            } catch (Exception e) {
                // A failed sprite load is only printed; the object is still removed below.
                e.printStackTrace();
            }
            ObjectManager.getInstance().getObjects().removeElement(obj);
            return;
        }

        // Obstacle slowdowns below are skipped while a splash or menu shows.
        if (GameConfig.isSplashShown || GameConfig.isMenuOpen) {
            return;
        }

        if (obj.getEntity() instanceof Actor) {
            switch (((Actor) obj.getEntity()).getType()) {

                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17:
                case 19:
                case 20:
                    // These obstacle types are not removed here, so every further call for the
                    // same object slows the car again.
                    GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - GameConfig.fixedScaleCopy);
                    break;
                case 16:
                    // A type-16 Barrier slows the car only until it is triggered; any other
                    // type-16 entity always slows it.
                    if (obj.getEntity() instanceof Barrier) {
                        Barrier barrier = (Barrier) obj.getEntity();
                        if (!barrier.isTriggered()) {
                            GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - GameConfig.fixedScaleCopy);
                        }
                    } else {
                        GameConfig.setScrollPositionFixed(GameConfig.getScrollPositionFixed() - GameConfig.fixedScaleCopy);
                    }
                    break;

            }
        }

    }

/**
 * The levelEnded guard lets the end effect and the offset jump happen only once; once levelEnded
 * is true, updateGame stops all scrolling and speed changes.
 */
public final void handleEnd(GameObject obj) {
    // End object on the level - handle completion
    // Only an actor of type 0 ends the level.
    if (obj.getEntity().getType() == 0) {
        try {
            if (!levelEnded) {
                System.out.println("------------------ END ---------------------");
                popupManager.add(new SpawnerEffect(getPowersEffect(),false));
                // Skips the view forward by the end image's height, e.g. 120 pixels for a
                // 120-pixel image.
                scrollOffset += GameConfig.endImage.getImage().getHeight();
            }
            // If an exception is thrown above, this line is skipped, so a later call adds the
            // effect again.
            levelEnded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// =======================================================================
//  INTERNAL HELPERS
// =======================================================================

    /**
     * Add an actor bound to the given vehicle; a vehicle takes at most two actors.
     *
     * @param actor   Newly created actor
     * @param vehicle The vehicle the actor is bound to
     */
    public final void addActor(ActorSprite actor, Vehicle vehicle) {
        // The vehicle's level counts the actors bound to it: 0 becomes 1, 1 becomes 2, and a third
        // call finds 2 and quietly drops the actor without adding it to actors.
        if (vehicle.getLevel() <= 1) {
            actor.bind(vehicle);
            actors.addElement(actor);
            vehicle.setLevel(vehicle.getLevel() + 1);
        }
    }

    // =======================================================================
    // RESOURCE ACCESSORS
    // =======================================================================

    public static ResourceFile getSharedSprite() {
        // Static, so it outlives any single screen; unload releases it but keeps the reference.
        return sharedSprite;
    }

    public static void setSharedSprite(ResourceFile resourceFile) {
        sharedSprite = resourceFile;
    }

    // =======================================================================
    // ITEM / EFFECT ACCESSORS
    // =======================================================================

    /** Get the car controller */
    public final CarController getScroller() {
        // The same controller instance persists across unload and reload.
        return scroller;
    }

    /**
     * Add a falling item
     *
     * @param item The falling item to add
     */
    public final void addProjectile(FallingItem item) {
        // updateGame updates the item each frame and removes it once isLanded is true.
        projectiles.addElement(item);
    }

    /** Whether level has ended */
    public final boolean isLevelEnded() {
        // Set by handleEnd and cleared when a level is initialised.
        return levelEnded;
    }

    /** Get the active power-up effect */
    public final SpriteLoader getActivePowerEffect() {
        // Only stored and returned here; nothing else in this class reads it.
        return activePowerEffect;
    }

    /**
     * Set the active power-up effect
     *
     * @param effect New power effect
     */
    public final void setActivePowerEffect(SpriteLoader effect) {
        this.activePowerEffect = effect;
    }

    /**
     * May still return null if loading throws; handleAction passes the result straight to effect
     * constructors and to loadSprite.
     */
    public static SpriteLoader getPowersEffect() {
        if (powersEffect == null) {
            loadPowersEffect();
        }
        return powersEffect;
    }

    public final ResourceFile getCutter() {
        // Null before step 2 of loadResourcesStep; after unload it still points to the released
        // sheet.
        return cutter;
    }

    /** Active rising animations */
    public final Vector getFloatingTexts() {
        // Returns the live vector, not a copy; every element must be a RisingAnimation because
        // updateGame and paintGame cast each one.
        return floatingTexts;
    }

    public final MessageBox getMessageBox() {
        // Calling show on it switches the game to state 17, which stops scrolling in updateGame
        // until the box hides.
        return messageBox;
    }

    public final void awardKillCoin() {
        // Each call starts the HUD panel effect and adds one to GameConfig.baseDelta.
        player.startEffect(true);
        GameConfig.baseDelta+=1;
    }
}
