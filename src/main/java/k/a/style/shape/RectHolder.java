/*
 * Mutable rectangle stored as a corner plus a width and height, with a test for whether a segment
 * meets it. Width and height may be negative: the segment test takes the min and max of each pair
 * of edges, so a rectangle given from its far corner works the same.
 */
package k.a.style.shape;

import android.graphics.Rect;

/**
 * A rectangle given by its corner, width and height.
 */
public class RectHolder {
    private float x;
    private float y;
    private float width;
    private float height;

    public RectHolder(float x, float y, float width, float height) {
        setRect(x, y, width, height);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds(Rect rect) {
        // Takes left and top as the corner. Rect(10, 20, 30, 60) becomes x 10, y 20, width 20,
        // height 40.
        setRect(rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * True when the segment from (x1, y1) to (x2, y2) touches the rectangle (Liang-Barsky clipping).
     */
    public boolean intersectsLine(float x1, float y1, float x2, float y2) {
        // The segment is P(t) = (x1, y1) + t·(dx, dy) with t in [0, 1]. p holds -dx, dx, -dy, dy
        // for the left, right, top and bottom edges, and q holds the start point's distance inside
        // each edge. Example: rectangle (0, 0, 10, 10) and segment (-5, 5)→(5, 5) give p = {-10,
        // 10, 0, 0} and q = {-5, 15, 5, 5}, so enter = 0.5 and leave = 1, and the test is true.
        float[] p = {x1 - x2, x2 - x1, y1 - y2, y2 - y1};
        float[] q = {x1 - Math.min(x, x + width), Math.max(x, x + width) - x1,
                y1 - Math.min(y, y + height), Math.max(y, y + height) - y1};
        float enter = 0, leave = 1;
        for (int i = 0; i < 4; i++) {
            // The segment is parallel to this edge, or it is a single point. It misses only if its
            // start lies outside the edge (q < 0); for a point, the test reduces to whether the
            // point is inside.
            if (p[i] == 0) {
                if (q[i] < 0) return false;
            } else if (p[i] < 0) {
                // A negative p means the line crosses into the rectangle at this edge, so the
                // latest entry raises the lower bound on t.
                enter = Math.max(enter, q[i] / p[i]);
            } else {
                // A positive p means the line leaves at this edge, so the earliest exit lowers the
                // upper bound on t.
                leave = Math.min(leave, q[i] / p[i]);
            }
        }
        // A non-empty range of t inside [0, 1] means part of the segment is inside. The comparison
        // is inclusive, so touching an edge or corner counts.
        return enter <= leave;
    }
}
