/*
 * Runs a timed pair of cutters, one at each of the scroller's first two mount points, while
 * GameConfig.twinShooterActive is raised. Each mount has a hit box the size of frame 0 of the
 * cutter image, centred on the mount point. update removes active TriggerObjects touching either
 * box, leaving a rising animation in their place. It also kills live non-vehicle obstacles
 * touching a box and queues a hit sprite for that side. render draws the cutters and queued hits,
 * drops finished hits, then redraws the scroller.
 */
package effects;

import anim.AnimSprite;
import anim.SpriteLoader;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import com.garlevel.zombieroadrash.RisingAnimation;
import app.zombie.road.Vehicle;
import app.zombie.road.Obstacle;
import app.core.Actor;
import app.core.GameObject;
import app.core.TriggerObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Two animations at the player's mount points that hit the objects they touch.
 */
public final class TwinShooterEffect implements Effect {
    private boolean done = false;
    private int timer;
    private app.text.Animation leftSprite, rightSprite;
    /**
     * Hit sprites for each side, added in update and removed by render once finished.
     */
    private Vector leftHits = new Vector();
    private Vector rightHits = new Vector();
    /**
     * Size of cutter frame 0; sets the hit box size and the draw offsets.
     */
    private int width, height;

    private SpriteLoader loader;

    public TwinShooterEffect(SpriteLoader loader) {
        GameScreen.getInstance().getMessageBox().show(GameConfig.cutterIconImage, -1, GameConfig.cutterName, 0, 1);
        this.loader = loader;

        leftSprite = new app.text.Animation(GameScreen.getInstance().getCutter(), 0);
        rightSprite = new app.text.Animation(GameScreen.getInstance().getCutter(), 0);

        width = GameScreen.getInstance().getCutter().getFrameWidth(0);
        height = GameScreen.getInstance().getCutter().getFrameHeight(0);

        GameConfig.twinShooterActive = true;
    }

    public final void render(Graphics g) {
        // Drawn width/8 to the right of mount 0 and height/8 below it; for a 32 by 32 frame that
        // is 4 pixels each way.
        leftSprite.render(g,
                GameScreen.getInstance().getScroller().getMountPoints()[0].getPointX() + (width >> 3),
                GameScreen.getInstance().getScroller().getMountPoints()[0].getPointY() + (height >> 3),
                0,
                true
        );

        // The right cutter is shifted left by width/8 instead, mirroring the left one.
        rightSprite.render(g,
                GameScreen.getInstance().getScroller().getMountPoints()[1].getPointX() - (width >> 3),
                GameScreen.getInstance().getScroller().getMountPoints()[1].getPointY() + (height >> 3),
                0,
                true
        );

        for (int i = 0; i < leftHits.size(); i++) {
            ((AnimSprite) leftHits.elementAt(i)).paint(g,
                    GameScreen.getInstance().getScroller().getMountPoints()[0].getPointX() + (width >> 3),
                    GameScreen.getInstance().getScroller().getMountPoints()[0].getPointY() + (height >> 3),
                    false);

            // Removing at i and then decrementing keeps the next sprite, shifted into slot i, from
            // being skipped.
            if (((AnimSprite) leftHits.elementAt(i)).isFinished()) {
                leftHits.removeElementAt(i);
                i--;
            }
        }

        for (int i = 0; i < rightHits.size(); i++) {
            ((AnimSprite) rightHits.elementAt(i)).paint(g,
                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointX() - (width >> 3),
                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointY() + (height >> 3),
                    false);

            if (((AnimSprite) rightHits.elementAt(i)).isFinished()) {
                rightHits.removeElementAt(i);
                i--;
            }
        }

        // Drawn last, so the scroller appears over the cutters and hit sprites.
        GameScreen.getInstance().getScroller().draw(g);
    }

    public final void update() {
        // With cutterDuration 200, the effect ends and the flag is lowered on the 202nd update
        // call.
        if (timer > GameConfig.cutterDuration) {
            timer = 0;
            leftSprite = null;
            rightSprite = null;
            done = true;
            GameConfig.twinShooterActive = false;
            return;
        }

        timer++;

        // Iterates from the last index because trigger objects are removed from this same vector
        // during the loop; removing the current element shifts only later indices, which were
        // already visited.
        for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
            GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);

            if (obj.getEntity() instanceof TriggerObject) {
                TriggerObject t = (TriggerObject) obj.getEntity();
                if (t.active) {
                    // An active trigger touching either mount box is removed from the object list
                    // and replaced by a rising animation at its centre, using sprite 16 of the
                    // powers effect.
                    if (Util.intersects(
                            obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                            obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                            GameScreen.getInstance().getScroller().getMountPoints()[0].getPointX() - (width >> 1),
                            GameScreen.getInstance().getScroller().getMountPoints()[0].getPointY() - (height >> 1),
                            width, height)
                            ||
                            Util.intersects(
                                    obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                                    obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointX() - (width >> 1),
                                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointY() - (height >> 1),
                                    width, height)) {

                        try {
                            GameScreen.getInstance().getFloatingTexts().addElement(
                                    new RisingAnimation(
                                            GameScreen.getPowersEffect().loadSprite(16),
                                            obj.getX() + obj.getOffsetX() + (obj.getEntity().getWidth() >> 1),
                                            obj.getY() + obj.getOffsetY() + (obj.getEntity().getHeight() >> 1)
                                    )
                            );
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Removal still happens if the animation failed to load, since that
                        // exception is caught above.
                        manager.ObjectManager.getInstance().getObjects().removeElement(obj);
                    }
                }
            }

            // Execution falls through after the trigger check, so a removed object is still tested
            // below if its entity is also an Actor obstacle.
            if (!(obj.getEntity() instanceof Actor)) continue;
            if (!(obj.getEntity() instanceof Obstacle)) continue;

            Obstacle o = (Obstacle) obj.getEntity();
            if (o instanceof Vehicle || o.isDead()) continue;

            // Each mount box is tested separately; for width 32 the box runs from mount x - 16 to
            // mount x + 16.
            if (Util.intersects(
                    obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                    obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                    GameScreen.getInstance().getScroller().getMountPoints()[0].getPointX() - (width >> 1),
                    GameScreen.getInstance().getScroller().getMountPoints()[0].getPointY() - (height >> 1),
                    width, height)) {

                o.takeDamage(o.getHitPoints());
                try {
                    AnimSprite hit = loader.loadSprite(4);
                    hit.reset();
                    leftHits.addElement(hit);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // An obstacle touching both boxes takes damage twice and queues a hit sprite on each
            // side.
            if (Util.intersects(
                    obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                    obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointX() - (width >> 1),
                    GameScreen.getInstance().getScroller().getMountPoints()[1].getPointY() - (height >> 1),
                    width, height)) {

                o.takeDamage(o.getHitPoints());
                try {
                    AnimSprite hit = loader.loadSprite(4);
                    hit.reset();
                    rightHits.addElement(hit);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final boolean isDone() {
        return done;
    }
}
