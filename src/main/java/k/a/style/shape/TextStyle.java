/*
 * Pairs a Typeface with an integer text size for PaintFactory.createText.
 */
package k.a.style.shape;

import android.graphics.Typeface;

public class TextStyle {
    Typeface typeface;
    int size;

    public TextStyle() {
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        size = 8;
    }

    public TextStyle(String fontFace, int style, int size) {
        // Typeface.create looks up the family by name; style is a Typeface style constant such as
        // Typeface.BOLD.
        typeface = Typeface.create(fontFace, style);
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getStyle() {

        return typeface.getStyle();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj == this ) {
            return true;
        }

        if( obj instanceof TextStyle) {
            TextStyle tempS = (TextStyle) obj;
            // Only the size and the typeface's style flags are compared, so two font families with
            // equal style and size count as equal.
            return tempS.size == size && tempS.getStyle() == getStyle();
        }
        return false;
    }
}
