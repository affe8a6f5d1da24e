/*
 * Holds two ARGB colours, one for filling and one for stroking, plus an alpha value kept apart
 * from both. darker() scales the red, green and blue of both colours and returns a new pair.
 * equals compares only the two colours.
 */
package k.a.style;

import android.graphics.Color;

/**
 * Fill and Stroke Colors.
 *
 */

public class ColorPair implements ColorSpec {
    private int fillColor;
    private int strokeColor;
    /**
     * setAlpha never rewrites fillColor or strokeColor, and equals ignores this value.
     */
    private int alpha;

    public ColorPair() {
        alpha = 0xff;

    }

    public ColorPair(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        alpha = 0xff;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;

    }

    public int getAlpha() {
        return alpha;
    }


    /**
     * @return the fillColor
     */
    public int getFillColor() {
        return fillColor;
    }



    /**
     * @return the strokeColor
     */
    public int getStrokeColor() {
        return strokeColor;
    }


    @Override
    public boolean equals(Object obj) {
        if( obj instanceof ColorPair) {
            ColorPair colors = (ColorPair) obj;
            return colors.getFillColor() == fillColor
                    && colors.getStrokeColor() == strokeColor;
        } else {
            return false;
        }
    }

    public ColorPair darker() {
        // Each channel is multiplied by 0.8 and truncated, while each colour keeps its own alpha:
        // red 255 becomes 204 and red 1 becomes 0. The returned pair starts with alpha 0xff rather
        // than this pair's alpha.
        double factor = 0.8;

        int newFill = Color
                .argb(Color.alpha(fillColor), (int) (Color.red(fillColor) * factor),
                        (int) (Color.green(fillColor) * factor),
                        (int) (Color.blue(fillColor) * factor));

        int newStroke = Color
                .argb(Color.alpha(strokeColor), (int) (Color.red(strokeColor) * factor),
                        (int) (Color.green(strokeColor) * factor),
                        (int) (Color.blue(strokeColor) * factor));

        return new ColorPair(newFill, newStroke);

    }



}
