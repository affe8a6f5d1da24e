package k.a.style;

import android.graphics.Paint;
import android.graphics.PathEffect;
import k.a.style.shape.TextStyle;

/**
 * Utility class to create paints with defined colors and styles.
 *
 */
public class PaintFactory {


    /**
     * Creates a new Paint with the flags and ColorSpec provided.
     */
    public static Paint create(int flags, ColorSpec colors) {
        Paint p = new Paint(flags);

        // Only SolidColor and ColorPair set a color. Any other ColorSpec, or null, leaves the
        // Paint's default color. A ColorPair gives its fill color.
        if (colors instanceof SolidColor) {
            p.setColor(((SolidColor)colors).getColor());
        } else if (colors instanceof ColorPair) {
            p.setColor(((ColorPair)colors).getFillColor());
        }

        return p;
    }

    /**
     * Creates a new Paint with the flags, colors, stroke width, and path effect given.
     */
    public static Paint createStroke(int flags, ColorSpec colors, float strokeWidth, PathEffect effect) {
        Paint p = new Paint(flags);

        // Stroke paints take a ColorPair's stroke color.
        if (colors instanceof SolidColor) {
            p.setColor(((SolidColor)colors).getColor());
        } else if (colors instanceof ColorPair) {
            p.setColor(((ColorPair)colors).getStrokeColor());
        }

        p.setStrokeWidth(strokeWidth);
        p.setPathEffect(effect);

        return p;
    }

    /**
     * textStyle must not be null; its size becomes the Paint's text size.
     */
    public static Paint createText(int flags, ColorSpec colors, TextStyle textStyle) {
        Paint p = new Paint(flags);

        if (colors instanceof SolidColor) {
            p.setColor(((SolidColor)colors).getColor());
        } else if (colors instanceof ColorPair) {
            p.setColor(((ColorPair)colors).getFillColor());
        }

        p.setTypeface(textStyle.getTypeface());
        p.setTextSize(textStyle.getSize());

        return p;
    }

    /**
     * Creates a new paint with no flags set.
     */
    public static Paint createDefault(ColorSpec colors) {
        // Flags 0 means no anti-aliasing or other Paint flags.
        return create(0,colors);
    }

    /**
     * Creates a new paint with no flags and the stroke settings provided.
     */
    public static Paint createDefaultStroke(ColorSpec colors, float strokeWidth, PathEffect effect) {
        return createStroke(0, colors, strokeWidth, effect);
    }

    /**
     * Updates the color of the paint given.
     */
    public static void applyColor(Paint paint, ColorSpec colors) {
        if (colors instanceof SolidColor) {
            paint.setColor(((SolidColor)colors).getColor());
        } else if (colors instanceof ColorPair) {
            paint.setColor(((ColorPair)colors).getFillColor());
        }
    }
}
