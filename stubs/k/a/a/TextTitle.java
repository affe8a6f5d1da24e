// Stand-in for the chart library (not served): the chart's title.
package k.a.a;

import k.a.style.SolidColor;
import k.a.style.shape.TextStyle;

public class TextTitle {
    final String text;
    SolidColor paint = new SolidColor(0xff000000);
    TextStyle font = new TextStyle();

    TextTitle(String text) {
        this.text = text;
    }

    /** Sets the text colour. */
    public void setPaint(SolidColor paint) {
        this.paint = paint;
    }

    /** Sets the font. */
    public void setFont(TextStyle font) {
        this.font = font;
    }
}
