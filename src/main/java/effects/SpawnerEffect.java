/*
 * Runs a cluster bomb that scatters explosion sprites at random screen positions and kills
 * obstacles on screen at intervals. The constructor spawns the first projectile. update removes
 * projectiles that render has marked finished, spawns on even ticks and kills on odd multiples of
 * three. It ends once the timer has reached clusterBombLimit and no projectile is left.
 */
package effects;

import anim.SpriteLoader;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;
import com.garlevel.zombieroadrash.GameScreen;
import app.zombie.road.Obstacle;
import app.core.Actor;
import app.core.GameObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Spawns projectiles over time and damages obstacles on screen while active.
 */
public final class SpawnerEffect implements Effect {
    private boolean finished = false;
    private int timer;
    private int spawnCount;
    private Vector items = new Vector();
    private SpriteLoader loader;
    /**
     * Chooses whether the cluster-bomb message is shown and which side of the scroller's y the
     * projectiles land on.
     */
    private boolean repeat;

    public SpawnerEffect(SpriteLoader loader, boolean repeat) {
        this.repeat = repeat;
        if (repeat) {
            GameScreen.getInstance().getMessageBox().show(GameConfig.clusterBombIconImage, -1, GameConfig.clusterBombName, 0, 1);
        }
        try {
            this.loader = loader;
            spawn();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void render(Graphics g) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Projectile p = (Projectile) items.elementAt(i);
            p.sprite.paint(g, p.posX, p.posY, false);
            // Marks finished projectiles here; update removes them on its next call.
            if (p.sprite.isFinished()) p.done = true;
        }
    }

    public final void update() {
        // Stepping i back after a removal keeps the element shifted into slot i from being
        // skipped.
        for (int i = 0; i < items.size(); i++) {
            Projectile p = (Projectile) items.elementAt(i);
            if (p.done) {
                items.removeElementAt(i);
                i--;
            }
        }

        // Waiting for an empty list lets the last explosions finish playing even after the timer
        // has passed the limit.
        if (items.isEmpty() && timer >= GameConfig.clusterBombLimit) {
            timer = 0;
            finished = true;
            return;
        }

        timer++;

        // Even ticks spawn and return, so kills fall on ticks 3, 9, 15 and so on.
        if (timer % 2 == 0) {
            spawn();
            return;
        }

        // Every third (odd) tick, kill the obstacles on screen
        if (timer % 3 == 0) {
            for (int i = manager.ObjectManager.getInstance().getObjects().size() - 1; i >= 0; i--) {
                GameObject obj = (GameObject) manager.ObjectManager.getInstance().getObjects().elementAt(i);
                if (!(obj.getEntity() instanceof Actor)) continue;
                // Unlike the other kill loops, this one does not skip Vehicle obstacles; the test
                // box is the screen rectangle starting at (1, 1).
                if (obj.getEntity() instanceof Obstacle) {
                    Obstacle o = (Obstacle) obj.getEntity();
                    if (!o.isDead() && Util.intersects(
                            obj.getX() + obj.getOffsetX(), obj.getY() + obj.getOffsetY(),
                            obj.getEntity().getWidth(), obj.getEntity().getHeight(),
                            1, 1,
                            GameConfig.screenWidth, GameConfig.screenHeight)) {
                        o.takeDamage(o.getHitPoints());
                    }
                }
            }
        }
    }

    private void spawn() {
        // Caps total projectiles at clusterBombLimit, counting the one spawned by the constructor.
        if (spawnCount >= GameConfig.clusterBombLimit) return;

        spawnCount++;

        int x = Util.random(1, GameConfig.screenWidth);
        int y;

        // Above the player's y when repeat is set, below it otherwise
        if (repeat) {
            y = Util.random(1, GameScreen.getInstance().getScroller().getY());
        } else {
            y = Util.random(GameScreen.getInstance().getScroller().getY(), GameConfig.screenHeight);
        }

        try {
            items.addElement(new Projectile(this, x, y, loader.loadSprite(15)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean isDone() {
        return finished;
    }
}
