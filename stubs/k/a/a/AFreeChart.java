// Stand-in for the chart library (not served): a chart, a title over a plot, drawn on a canvas.
package k.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import k.a.a.r.ChartChangeEvent;
import k.a.a.r.ChartChangeListener;
import k.a.a.r.ChartProgressEvent;
import k.a.a.r.ChartProgressListener;
import k.a.a.t.XYPlot;
import k.a.style.PaintFactory;
import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;

public class AFreeChart {
    private final TextTitle title;
    private final XYPlot plot;
    private final List<ChartChangeListener> changeListeners = new ArrayList<>();
    private final List<ChartProgressListener> progressListeners = new ArrayList<>();
    private int flags = Paint.ANTI_ALIAS_FLAG;
    private SolidColor background = new SolidColor(0xffffffff);

    AFreeChart(String title, XYPlot plot) {
        this.title = new TextTitle(title);
        this.plot = plot;
    }

    /** Adds a change listener. */
    public void addChangeListener(ChartChangeListener listener) {
        changeListeners.add(listener);
    }

    /** Adds a drawing listener. */
    public void addProgressListener(ChartProgressListener listener) {
        progressListeners.add(listener);
    }

    /** Turns anti-aliasing on or off. */
    public void setAntiAlias(boolean antiAlias) {
        flags = antiAlias ? Paint.ANTI_ALIAS_FLAG : 0;
        for (ChartChangeListener listener : changeListeners) listener.chartChanged(new ChartChangeEvent());
    }

    /** Sets the background. */
    public void setBackgroundPaint(SolidColor background) {
        this.background = background;
        for (ChartChangeListener listener : changeListeners) listener.chartChanged(new ChartChangeEvent());
    }

    /** The title. */
    public TextTitle getTitle() {
        return title;
    }

    /** The plot. */
    public XYPlot getPlot() {
        return plot;
    }

    /** Draws the chart in the area. */
    public void draw(Canvas canvas, RectHolder area, PointF anchor, ChartRenderingInfo info) {
        // The anchor is ignored and info is left empty, whereas the library records the drawn
        // areas in it.
        float left = area.getX(), top = area.getY();
        canvas.drawRect(left, top, left + area.getWidth(), top + area.getHeight(), PaintFactory.create(flags, background));
        Paint titlePaint = PaintFactory.createText(flags, title.paint, title.font);
        float titleHeight = title.font.getSize() * 1.5f;
        canvas.drawText(title.text, left + (area.getWidth() - titlePaint.measureText(title.text)) / 2, top + title.font.getSize(), titlePaint);
        plot.draw(canvas, new RectHolder(left, top + titleHeight, area.getWidth(), area.getHeight() - titleHeight), flags);
        // Progress listeners get a single event after drawing ends, whereas the library also sends
        // one when drawing starts.
        for (ChartProgressListener listener : progressListeners) listener.chartProgress(new ChartProgressEvent());
    }
}
