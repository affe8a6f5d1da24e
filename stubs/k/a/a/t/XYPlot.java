// Stand-in for the chart library (not served): an x-y plot, its axes and its series.
package k.a.a.t;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import k.a.a.o.ValueAxis;
import k.a.a.u.e.XYLineAndShapeRenderer;
import k.a.b.o.XYDataset;
import k.a.b.o.XYSeries;
import k.a.style.PaintFactory;
import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;

public class XYPlot {
    private final XYDataset dataset;
    private final ValueAxis domainAxis;
    private final ValueAxis rangeAxis;
    private SolidColor background = new SolidColor(0xffffffff);
    private SolidColor domainGridPaint = new SolidColor(0xffc0c0c0);
    private SolidColor rangeGridPaint = new SolidColor(0xffc0c0c0);
    private boolean domainGridVisible = true;
    private boolean rangeGridVisible = true;
    private XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(new Paint(), new Paint(), false);

    public XYPlot(XYDataset dataset, String xLabel, String yLabel) {
        this.dataset = dataset;
        domainAxis = new ValueAxis(xLabel);
        rangeAxis = new ValueAxis(yLabel);
    }

    /** Sets the background. */
    public void setBackgroundPaint(SolidColor paint) {
        // Neither this setter nor the others send a change event to the chart, unlike the library,
        // where plot changes notify the chart's listeners.
        background = paint;
    }

    /** Sets the colour of the domain grid lines. */
    public void setDomainGridlinePaint(SolidColor paint) {
        domainGridPaint = paint;
    }

    /** Sets the colour of the range grid lines. */
    public void setRangeGridlinePaint(SolidColor paint) {
        rangeGridPaint = paint;
    }

    /** Shows or hides the domain grid lines. */
    public void setDomainGridlinesVisible(boolean visible) {
        domainGridVisible = visible;
    }

    /** Shows or hides the range grid lines. */
    public void setRangeGridlinesVisible(boolean visible) {
        rangeGridVisible = visible;
    }

    /** Sets the renderer. */
    public void setRenderer(XYLineAndShapeRenderer renderer) {
        this.renderer = renderer;
    }

    /** The domain (x) axis. */
    public ValueAxis getDomainAxis() {
        return domainAxis;
    }

    /** The range (y) axis. */
    public ValueAxis getRangeAxis() {
        return rangeAxis;
    }

    /** Draws axes, grid, lines and markers in the area. */
    public void draw(Canvas canvas, RectHolder area, int flags) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (XYSeries s : dataset.series()) {
            for (float[] p : s.points) {
                minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]); maxY = Math.max(maxY, p[1]);
            }
        }
        if (minX > maxX) { minX = 0; maxX = 1; minY = 0; maxY = 1; }
        if (maxX == minX) { minX -= 1; maxX += 1; }
        float spanX = maxX - minX;
        minX -= spanX * domainAxis.lowerMargin;
        maxX += spanX * domainAxis.upperMargin;
        // Only the x range gets the axis margins; an automatic y range runs from the bare data
        // minimum to its maximum, while the library pads both axes.
        if (rangeAxis.fixedRange) { minY = rangeAxis.lower; maxY = rangeAxis.upper; }
        if (maxY == minY) { maxY += 1; }

        Paint tickPaint = PaintFactory.createText(flags, rangeAxis.tickLabelPaint, rangeAxis.tickLabelFont);
        float textSize = Math.max(domainAxis.labelFont.getSize(), domainAxis.tickLabelFont.getSize());
        float left = area.getX() + textSize * 1.5f + tickPaint.measureText(String.valueOf((int) maxY));
        float top = area.getY() + textSize / 2;
        float right = area.getX() + area.getWidth() - textSize / 2;
        float bottom = area.getY() + area.getHeight() - textSize * 2.5f;
        canvas.drawRect(left, top, right, bottom, PaintFactory.create(flags, background));

        float sx = (right - left) / (maxX - minX), sy = (bottom - top) / (maxY - minY);
        Paint gridPaint = PaintFactory.createStroke(flags, rangeGridPaint, 1, null);
        // There are always five y ticks at quarter steps, each label rounded to a whole number,
        // instead of a tick unit chosen for the data.
        for (int i = 0; i <= 4; i++) {
            float value = minY + (maxY - minY) * i / 4, y = bottom - (value - minY) * sy;
            if (rangeGridVisible) canvas.drawLine(left, y, right, y, gridPaint);
            String text = String.valueOf(Math.round(value));
            canvas.drawText(text, left - tickPaint.measureText(text) - 4, y + tickPaint.getTextSize() / 3, tickPaint);
        }
        Paint domainTickPaint = PaintFactory.createText(flags, domainAxis.tickLabelPaint, domainAxis.tickLabelFont);
        gridPaint = PaintFactory.createStroke(flags, domainGridPaint, 1, null);
        // There is one x tick per whole number in range, labelled one higher: data x 0 to 9 with
        // 0.05 margins spans -0.45 to 9.45, giving ticks at 0 to 9 labelled 1 to 10, where the
        // library shows the x value itself.
        for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
            float px = left + (x - minX) * sx;
            if (domainGridVisible) canvas.drawLine(px, top, px, bottom, gridPaint);
            String text = String.valueOf(x + 1);
            canvas.drawText(text, px - domainTickPaint.measureText(text) / 2, bottom + domainTickPaint.getTextSize(), domainTickPaint);
        }
        drawAxisLine(canvas, domainAxis, flags, left, bottom, right, bottom);
        drawAxisLine(canvas, rangeAxis, flags, left, top, left, bottom);
        Paint labelPaint = PaintFactory.createText(flags, domainAxis.labelPaint, domainAxis.labelFont);
        canvas.drawText(domainAxis.label, (left + right - labelPaint.measureText(domainAxis.label)) / 2, area.getY() + area.getHeight() - textSize / 4, labelPaint);
        labelPaint = PaintFactory.createText(flags, rangeAxis.labelPaint, rangeAxis.labelFont);
        canvas.save();
        canvas.rotate(-90, area.getX() + textSize, (top + bottom) / 2);
        canvas.drawText(rangeAxis.label, area.getX() + textSize - labelPaint.measureText(rangeAxis.label) / 2, (top + bottom) / 2, labelPaint);
        canvas.restore();

        for (int i = 0; i < dataset.series().size(); i++) {
            Path line = new Path();
            Paint seriesPaint = PaintFactory.createStroke(flags, renderer.paint(i), renderer.strokeWidth(i), null);
            seriesPaint.setStyle(Paint.Style.STROKE);
            for (float[] p : dataset.series().get(i).points) {
                float px = left + (p[0] - minX) * sx, py = bottom - (p[1] - minY) * sy;
                if (line.isEmpty()) line.moveTo(px, py); else line.lineTo(px, py);
            }
            if (renderer.drawArea) {
                Path area2 = new Path(line);
                area2.lineTo(right, bottom);
                area2.lineTo(left, bottom);
                canvas.drawPath(area2, renderer.areaPaint);
                canvas.drawPath(line, renderer.outlinePaint);
            }
            if (renderer.lineVisible(i)) canvas.drawPath(line, seriesPaint);
            if (!renderer.shapesVisible) continue;
            RectHolder shape = renderer.shape(i);
            Paint shapePaint = PaintFactory.createStroke(flags, renderer.paint(i), renderer.strokeWidth(i), null);
            shapePaint.setStyle(renderer.shapesFilled ? Paint.Style.FILL : Paint.Style.STROKE);
            for (float[] p : dataset.series().get(i).points) {
                float px = left + (p[0] - minX) * sx + shape.getX(), py = bottom - (p[1] - minY) * sy + shape.getY();
                canvas.drawRect(px, py, px + shape.getWidth(), py + shape.getHeight(), shapePaint);
            }
        }
    }

    private static void drawAxisLine(Canvas canvas, ValueAxis axis, int flags, float x1, float y1, float x2, float y2) {
        if (axis.lineVisible) canvas.drawLine(x1, y1, x2, y2, PaintFactory.createStroke(flags, axis.linePaint, 2, null));
    }
}
