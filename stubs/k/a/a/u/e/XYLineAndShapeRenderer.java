// Stand-in for the chart library (not served): draws each series as a line with point markers.
package k.a.a.u.e;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;

public class XYLineAndShapeRenderer {
    public final Paint areaPaint;
    public final Paint outlinePaint;
    public final boolean drawArea;
    public boolean shapesVisible;
    public boolean shapesFilled;
    private final Map<Integer, Boolean> linesVisible = new HashMap<>();
    private final Map<Integer, RectHolder> shapes = new HashMap<>();
    private final Map<Integer, Float> strokeWidths = new HashMap<>();
    private final Map<Integer, SolidColor> paints = new HashMap<>();

    public XYLineAndShapeRenderer(Paint areaPaint, Paint outlinePaint, boolean drawArea) {
        this.areaPaint = areaPaint;
        this.outlinePaint = outlinePaint;
        this.drawArea = drawArea;
    }

    /** Shows or hides a series' line. */
    public void setSeriesLinesVisible(int series, boolean visible) {
        linesVisible.put(series, visible);
    }

    /** Shows or hides the point markers. */
    public void setBaseShapesVisible(boolean visible) {
        shapesVisible = visible;
    }

    /** Fills the point markers or only outlines them. */
    public void setBaseShapesFilled(boolean filled) {
        shapesFilled = filled;
    }

    /** Sets a series' marker, centred on each point. */
    public void setSeriesShape(int series, RectHolder shape) {
        shapes.put(series, shape);
    }

    /** Sets a series' line width. */
    public void setSeriesStroke(int series, float width) {
        strokeWidths.put(series, width);
    }

    /** Sets a series' colour. */
    public void setSeriesPaint(int series, SolidColor paint) {
        paints.put(series, paint);
    }

    public boolean lineVisible(int series) {
        return linesVisible.getOrDefault(series, true);
    }

    public RectHolder shape(int series) {
        return shapes.getOrDefault(series, new RectHolder(-3, -3, 6, 6));
    }

    public float strokeWidth(int series) {
        return strokeWidths.getOrDefault(series, 1f);
    }

    public SolidColor paint(int series) {
        return paints.getOrDefault(series, new SolidColor(0xff0000ff));
    }
}
