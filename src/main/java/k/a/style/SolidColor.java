/*
 * Wraps a single ARGB colour whose alpha is its top byte, so setAlpha and getAlpha read and
 * rewrite that byte directly; darker scales the other channels by 0.8.
 */
package k.a.style;

import android.graphics.Color;

public class SolidColor implements ColorSpec {
    private int color;

    public SolidColor() {
        // Starts with alpha 0, so a default instance paints fully transparent until setAlpha
        // raises it.
        color = 0x00000000;
    }

    public SolidColor(int color) {
        this.color = color;
    }

    /**
     * Sets the alpha of the SolidColor.
     */
    public void setAlpha(int alpha) {
        // Rebuilds the colour from the new alpha and the old red, green and blue; alpha is
        // expected in 0 to 255.
        this.color = Color.
                argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getAlpha() {
        return Color.alpha(color);
    }

    /**
     * @return the color
     */
    public int getColor() {
        return color;
    }

    public SolidColor darker() {
        int newColor;

        double factor = 0.8;

        newColor = Color.
                argb(Color.alpha(color), (int) (Color.red(color) * factor),
                        (int) (Color.green(color) * factor),
                        (int) (Color.blue(color) * factor));

        return new SolidColor(newColor);
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof SolidColor) {
            SolidColor tempColor = (SolidColor) obj;
            return (tempColor.getColor() == this.color);
        } else {
            return false;
        }
    }


}
