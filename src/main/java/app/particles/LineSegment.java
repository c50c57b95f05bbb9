/*
 * Holds one straight piece of a LineEffect chain and draws it.
 */
package app.particles;

import com.garlevel.util.Util;

import javax.microedition.lcdui.Graphics;

final class LineSegment {

    private int startX, startY, endX, endY;

    public LineSegment(LineEffect parent, int x, int y, int centerX, int centerY) {
        startX = x;
        startY = y;

        // Jitters the end point by up to LineEffect.getSegmentCount() on each axis. The next
        // segment starts from this jittered end, which keeps the chain joined.
        endX = centerX + Util.random(-LineEffect.getSegmentCount(), LineEffect.getSegmentCount());
        endY = centerY + Util.random(-LineEffect.getSegmentCount(), LineEffect.getSegmentCount());
    }

    
    public final void paint(Graphics g) {
    	// Draw lines for effect.
        g.setColor(0xffffff);
        g.drawLine(startX, startY, endX, endY);
        // A white core line is flanked by two blue lines, shifted one pixel diagonally in each
        // direction.
        g.setColor(0x3399ff);
        g.drawLine(startX + 1, startY + 1, endX + 1, endY + 1);
        g.drawLine(startX - 1, startY - 1, endX - 1, endY - 1);
    }

    public final int getEndX() {
        return endX;
    }

    public final int getEndY() {
        return endY;
    }

}
