/*
 * Draws a jagged line that runs along a LinePath from an origin toward an Obstacle, and damages
 * that obstacle. Each generate call rebuilds the chain of LineSegments and calls takeDamage. paint
 * draws the chain plus the sprite at the path's end. The effect counts as finished once the owner
 * is dead.
 */
package app.particles;

import anim.AnimSprite;

import app.zombie.road.Obstacle;

import com.garlevel.util.LinePath;
import com.garlevel.util.Util;
import com.garlevel.zombieroadrash.GameConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LineEffect {

    private Vector lines;

    private static int minLength = 10;

    private static int segmentCount = 6;

    private static int duration = 40;

    private LinePath generator;

    private Obstacle owner;

    private AnimSprite renderer;

    public LineEffect(Obstacle owner, AnimSprite renderer) {
        lines = new Vector();
        generator = new LinePath();
        // These fields are static, so each new LineEffect rescales them, and every instance and
        // every LineSegment shares the latest values.
        segmentCount = GameConfig.scaleForHeight(6);
        minLength = GameConfig.scaleForHeight(10);
        this.owner = owner;
        this.renderer = renderer;
        renderer.reset();
    }

    public final void setBounds(int x, int y, int endX, int endY) {
        generator.init(x, y, endX, endY);
    }

    public final void setOrigin(int x, int y) {
        // Restarts the path at the new origin, aimed at the owner's current position.
        generator.init(x, y, owner.getX(), owner.getY());
    }

    public final void paint(Graphics g) {
        int i;
        if (!lines.isEmpty()) {
            i = lines.size() - 1;
            while (i >= 0) {
                LineSegment s = (LineSegment) lines.elementAt(i);
                s.paint(g);
                i--;
            }

            renderer.paint(g, generator.getEndX(), generator.getEndY(), true);
        }
    }

    public final void generate() {
        if (!lines.isEmpty())
            lines.removeAllElements();
        int lastX = -1;
        int lastY = -1;

        while (!generator.isFinished()) {
            // The -1 pair marks the first pass, so the chain starts at the path's current point.
            if ((lastX == -1) && (lastY == -1)) {
                lastX = generator.getX();
                lastY = generator.getY();
            }
            
            // Step lengths come from Util.random(minLength / 2, minLength); with minLength 10 that
            // is Util.random(5, 10).
            generator.advance(Util.random(minLength >> 1, minLength));
            LineSegment s = new LineSegment(this, lastX, lastY, generator.getX(),
                    generator.getY());
            lines.addElement(s);
            lastX = s.getEndX();
            lastY = s.getEndY();
        }

        owner.takeDamage(duration);
    }

    public final boolean isFinished() {
        return owner.isDead();
    }

    static int getSegmentCount() {
        return segmentCount;
    }
}
