package k.a.style.shape;

import android.graphics.Rect;
import android.graphics.RectF;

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
        setRect(rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * True when the segment from (x1, y1) to (x2, y2) touches the rectangle.
     */
    public boolean intersectsLine(float x1, float y1, float x2, float y2) {
        RectF r = new RectF(Math.min(x, x + width), Math.min(y, y + height), Math.max(x, x + width), Math.max(y, y + height));
        if (r.contains(x1, y1) || r.contains(x2, y2))
            return true;
        return crosses(x1, y1, x2, y2, r.left, r.top, r.right, r.top)
                || crosses(x1, y1, x2, y2, r.right, r.top, r.right, r.bottom)
                || crosses(x1, y1, x2, y2, r.left, r.bottom, r.right, r.bottom)
                || crosses(x1, y1, x2, y2, r.left, r.top, r.left, r.bottom);
    }

    private static boolean crosses(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        float d1 = side(cx, cy, dx, dy, ax, ay), d2 = side(cx, cy, dx, dy, bx, by);
        float d3 = side(ax, ay, bx, by, cx, cy), d4 = side(ax, ay, bx, by, dx, dy);
        return d1 * d2 <= 0 && d3 * d4 <= 0;
    }

    private static float side(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }
}
