package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A shape that can be drawn, filled, hit-tested and measured.
 */
public interface Shape {
    Shape clone();

    void drawStroke(Canvas canvas, Paint p);

    void drawFill(Canvas canvas, Paint p);

    boolean intersects(RectHolder bounds);

    Path getPath();

    void getBounds(RectHolder holder);
}
