/*
 * Draws a line chart of the given IntValue points with the bundled chart library and, when
 * interactive, paints overlays on top of it. The constructor keeps the points and builds the chart
 * once; createChart styles it and takes its data from buildChartData, which reads points and
 * pointCount. onDraw renders the chart over the whole view, then uses hasSelection or hasRange to
 * draw either cross lines or a shaded span. Those overlays read selectedIndex, xPositions and
 * yPositions, which code outside this class sets. Touch events go to View and are always consumed.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

import k.a.a.AFreeChart;
import k.a.a.ChartFactory;
import k.a.a.ChartRenderingInfo;
import k.a.a.o.ValueAxis;
import k.a.a.r.ChartChangeEvent;
import k.a.a.r.ChartChangeListener;
import k.a.a.r.ChartProgressEvent;
import k.a.a.r.ChartProgressListener;
import k.a.a.t.PlotOrientation;
import k.a.a.t.XYPlot;
import k.a.a.u.e.XYLineAndShapeRenderer;
import k.a.b.o.XYDataset;
import k.a.b.o.XYSeries;
import k.a.b.o.XYSeriesCollection;
import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;
import k.a.style.shape.TextStyle;

/**
 * Custom view to display chart
 */

public class StatsGraphView extends View implements ChartChangeListener, ChartProgressListener {

    /**
     * Stays 0 when the constructor gets a null list, so the chart's series gets no points.
     */
    public int pointCount;
    /**
     * Used as the series key in buildChartData; the chart and axis titles come from string
     * resources.
     */
    public String title;
    ArrayList<IntValue> points;
    AFreeChart chart;
    ChartRenderingInfo plotInfo = null;
    public boolean hasSelection;
    public boolean hasRange;
    /**
     * Entry 0 is the selected point's index into points. In range mode, entries 0 and 1 of
     * xPositions and yPositions give the two ends in view pixels.
     */
    public int[] selectedIndex = new int[2];
    public int[] xPositions = new int[2];
    public int[] yPositions = new int[2];
    public boolean interactive;
    /**
     * Passed to chart.draw and cleared after each draw, so any touch point set from outside
     * affects a single frame.
     */
    private PointF touchPoint;

    public StatsGraphView(Context context, ArrayList<IntValue> chartPoints, String titleEjeX, int maxY, boolean interactive) {
        super(context);
        plotInfo = new ChartRenderingInfo();
        this.interactive = interactive;
        this.title = titleEjeX;
        this.points = chartPoints;
        if (chartPoints != null) {
            pointCount = chartPoints.size();
        }
        // buildChartData reads title, points and pointCount, so those must be assigned before this
        // call.
        chart = createChart(context);	//Genera el grafico
        chart.addChangeListener(this);
        chart.addProgressListener(this);

    }

    private AFreeChart createChart(Context context) {
        AFreeChart chart;
        TextStyle labelFont, titleFont;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sizes convert from sp to pixels: 14 sp for labels and 18 sp for the title. At a scaled
        // density of 2 that gives 28 and 36 pixels.
        labelFont = new TextStyle("Arial", 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        titleFont = new TextStyle("Arial", 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics));

        // w is the line stroke width (2 sp) and pw is the side of the square point marker (6 sp).
        float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, metrics);
        float pw = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);

        SolidColor transparent = new SolidColor(Color.TRANSPARENT);
        SolidColor white = new SolidColor(Color.WHITE);

        XYDataset dataset = buildChartData();
        chart = ChartFactory.createXYLineChart(
                context.getString(R.string.title_graph_test),
                context.getString(R.string.tests_done),
                context.getString(R.string.graph_y_name),
                dataset,
                PlotOrientation.VERTICAL,
                false, true, false);

        chart.setAntiAlias(false);

        chart.setBackgroundPaint(transparent);
        chart.getTitle().setPaint(white);
        chart.getTitle().setFont(titleFont);

        XYPlot plot = chart.getPlot();

        plot.setBackgroundPaint(transparent);
        plot.setDomainGridlinePaint(transparent);
        plot.setRangeGridlinePaint(transparent);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);

        Paint p1 = new Paint();
        Paint p2 = new Paint();

        Shader shader;
        shader = new LinearGradient(0, 0, 200, 200,
                -2147483488,
                -2147483488,
                Shader.TileMode.CLAMP);

        p1.setShader(shader);
        p2.setShader(shader);

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(p1, p2, false);

        renderer.setSeriesLinesVisible(0, true);
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        // The square is offset by half its side so it is centred on each data point.
        renderer.setSeriesShape(0, new RectHolder(-pw / 2, -pw / 2, pw, pw)); //Plot Square
        renderer.setSeriesStroke(0, w);
        renderer.setSeriesPaint(0, new SolidColor(Color.LTGRAY));

        plot.setRenderer(renderer);

        ValueAxis axis = plot.getDomainAxis();
        axis.setAxisLineVisible(false);
        axis.setLabelPaint(white);
        axis.setAxisLinePaint(white);
        axis.setTickLabelPaint(white);
        // With zero margins, the first and last points sit on the plot's left and right edges.
        axis.setLowerMargin(0);
        axis.setUpperMargin(0);
        axis.setLabelFont(labelFont);
        axis.setTickLabelFont(labelFont);
        axis = plot.getRangeAxis();
        axis.setLabelPaint(white);
        axis.setTickLabelPaint(white);
        axis.setAxisLinePaint(white);
        // The vertical axis is fixed at 0 to 45, so values outside that span are not shown.
        axis.setRange(0, 45);
        axis.setLabelFont(labelFont);
        axis.setTickLabelFont(labelFont);

        return chart;
    }

    /**
     * Each point's x is its list position and its y is its value. For values 30 and 42 the series
     * is (0, 30), (1, 42).
     */
    private XYDataset buildChartData() {
        XYSeries series;
        series = new XYSeries(title);
        for (int i = 0; i < pointCount; i++) {
            series.add(i, (float) points.get(i).value);
        }
        Log.d("NODES", "" + pointCount);
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(series);
        return dataset;
    }

    public void drawChart(Canvas canvas) {

        // The chart fills the whole view, measured at the time of drawing.
        RectHolder bounds = new RectHolder(0, 0, getWidth(), getHeight());
        chart.draw(canvas, bounds, this.touchPoint, this.plotInfo);
        this.touchPoint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        drawChart(canvas);

        if (interactive) {

            // A selection takes precedence over a range; only one overlay is drawn per frame.
            // selectedIndex[0] must be a valid index into points, because get is called with it.
            if (hasSelection) {
                IntValue selectedPoint = points.get(selectedIndex[0]);

                Paint linePaint = new Paint();
                linePaint.setColor(0xA00000FF);

                // Each line is drawn twice, one pixel apart, so it appears two pixels thick.
                canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), linePaint);
                canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), linePaint);

                canvas.drawLine(0, yPositions[0], canvas.getWidth(), yPositions[0], linePaint);
                canvas.drawLine(0, yPositions[0] + 1, canvas.getWidth(), yPositions[0] + 1, linePaint);

            } else if (hasRange) {

                Paint white, rangeFill;

                white = new Paint();
                rangeFill = new Paint();

                white.setColor(Color.WHITE);
                rangeFill.setColor(0x200000FF);

                // The span between the two x positions is shaded first so the edge lines and end
                // circles are drawn over it.
                canvas.drawRect(xPositions[0], 0, xPositions[1], canvas.getHeight(), rangeFill);

                canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), white);
                canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), white);

                // Each range end gets a circle of radius 6 pixels at its own y position.
                canvas.drawCircle(xPositions[0] + 1, yPositions[0], 6, white);

                canvas.drawLine(xPositions[1], 0, xPositions[1], canvas.getHeight(), white);
                canvas.drawLine(xPositions[1] + 1, 0, xPositions[1] + 1, canvas.getHeight(), white);

                canvas.drawCircle(xPositions[1] + 1, yPositions[1], 6, white);

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true keeps this view receiving the rest of each touch gesture.
        super.onTouchEvent(event);

        return true;
    }

    @Override
    public void chartProgress(ChartProgressEvent event) {
    }

    /**
     * Left empty, so chart changes do not trigger a redraw by themselves.
     */
    @Override
    public void chartChanged(ChartChangeEvent event) {
    }

}
