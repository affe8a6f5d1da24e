// Stand-in for the chart library (not served): an axis with its line, label and tick labels.
package k.a.a.o;

import k.a.style.SolidColor;
import k.a.style.shape.TextStyle;

public class ValueAxis {
    public final String label;
    public boolean lineVisible = true;
    public SolidColor labelPaint = new SolidColor(0xff000000);
    public SolidColor linePaint = new SolidColor(0xff808080);
    public SolidColor tickLabelPaint = new SolidColor(0xff000000);
    public TextStyle labelFont = new TextStyle();
    public TextStyle tickLabelFont = new TextStyle();
    public float lowerMargin = 0.05f;
    public float upperMargin = 0.05f;
    public boolean fixedRange;
    public float lower;
    public float upper;

    public ValueAxis(String label) {
        this.label = label;
    }

    /** Shows or hides the axis line. */
    public void setAxisLineVisible(boolean visible) {
        lineVisible = visible;
    }

    /** Sets the label colour. */
    public void setLabelPaint(SolidColor paint) {
        labelPaint = paint;
    }

    /** Sets the axis line colour. */
    public void setAxisLinePaint(SolidColor paint) {
        linePaint = paint;
    }

    /** Sets the tick label colour. */
    public void setTickLabelPaint(SolidColor paint) {
        tickLabelPaint = paint;
    }

    /** Sets the margin below the data, as a share of its range. */
    public void setLowerMargin(float margin) {
        lowerMargin = margin;
    }

    /** Sets the margin above the data, as a share of its range. */
    public void setUpperMargin(float margin) {
        upperMargin = margin;
    }

    /** Sets the label font. */
    public void setLabelFont(TextStyle font) {
        labelFont = font;
    }

    /** Sets the tick label font. */
    public void setTickLabelFont(TextStyle font) {
        tickLabelFont = font;
    }

    /** Fixes the range of the axis. */
    public void setRange(float lower, float upper) {
        fixedRange = true;
        this.lower = lower;
        this.upper = upper;
    }
}
