package com.bridemex.drivingtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

import k.a.a.a;
import k.a.a.d_2;
import k.a.a.r.e_2;
import k.a.a.r.f_2;
import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;
import k.a.style.shape.TextStyle;

/**
 * Custom view to display chart
 */

public class StatsGraphView extends View implements e_2, k.a.a.r.g_2 {

    public int pointCount;
    public String title;
    ArrayList<IntValue> points;
    a chart;
    d_2 plotInfo = null;
    public boolean hasSelection;
    public boolean hasRange;
    public int[] selectedIndex = new int[2];
    public int[] xPositions = new int[2];
    public int[] yPositions = new int[2];
    public boolean interactive;
    private PointF touchPoint;

    public StatsGraphView(Context context, ArrayList<IntValue> chartPoints, String titleEjeX, int maxY, boolean interactive) {
        super(context);
        new Handler();
        plotInfo = new d_2();
        this.interactive = interactive;
        this.title = titleEjeX;
        this.points = chartPoints;
        if (chartPoints != null) {
            pointCount = chartPoints.size();
        }
        chart = createChart(context);	//Genera el grafico
        chart.b(this);
        chart.c(this);

    }

    private a createChart(Context context) {
        a chart;
        TextStyle labelFont, titleFont;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        labelFont = new TextStyle("Arial", 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics));
        titleFont = new TextStyle("Arial", 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics));

        float w = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, metrics);
        float pw = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, metrics);

        SolidColor transparent = new SolidColor(Color.TRANSPARENT);
        SolidColor white = new SolidColor(Color.WHITE);

        k.a.b.o.g_2 dataset = buildChartData();
        chart = k.a.a.c_2.a(
                context.getString(R.string.title_graph_test),
                context.getString(R.string.tests_done),
                context.getString(R.string.graph_y_name),
                dataset,
                k.a.a.t.u.d,
                false, true, false);

        chart.A(false);

        chart.z(transparent);
        chart.u().T(white);
        chart.u().S(titleFont);

        k.a.a.t.a0 plot = (k.a.a.t.a0) chart.n();

        plot.C0(transparent);
        plot.L2(transparent);
        plot.C2(transparent);
        plot.K2(false);
        plot.B2(false);

        Paint p1 = new Paint();
        Paint p2 = new Paint();

        Shader shader;
        shader = new LinearGradient(0, 0, 200, 200,
                -2147483488,
                -2147483488,
                Shader.TileMode.CLAMP);

        p1.setShader(shader);
        p2.setShader(shader);

        k.a.a.u.e.e_2 renderer = new k.a.a.u.e.e_2(p1, p2, false);

        renderer.j1(0, true);
        renderer.a1(true);
        renderer.U1(true);
        renderer.s1(0, new RectHolder(-pw / 2, -pw / 2, pw, pw)); //Plot Square
        renderer.v1(0, w);
        renderer.q1(0, new SolidColor(Color.LTGRAY));

        plot.P2(renderer);

        k.a.a.o.v axis = plot.g1();
        axis.Z(false);
        axis.V(white);
        axis.T(white);
        axis.Y(white);
        axis.E0(0);
        axis.K0(0);
        axis.U(labelFont);
        axis.X(labelFont);
        axis = plot.G1();
        axis.V(white);
        axis.Y(white);
        axis.T(white);
        axis.F0(0, 45);
        axis.U(labelFont);
        axis.X(labelFont);

        return chart;
    }

    private k.a.b.o.g_2 buildChartData() {
        k.a.b.o.j_2 series;
        series = new k.a.b.o.j_2(title);
        for (int i = 0; i < pointCount; i++) {
            series.f(i, (float) points.get(i).value);
        }
        Log.d("NODES", "" + pointCount);
        k.a.b.o.k_2 dataset = new k.a.b.o.k_2();
        dataset.V(series);
        return dataset;
    }

    public void drawChart(Canvas canvas) {

        RectHolder bounds = new RectHolder(0, 0, getWidth(), getHeight());
        chart.e(canvas, bounds, this.touchPoint, this.plotInfo);
        this.touchPoint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        drawChart(canvas);

        if (interactive) {

            if (hasSelection) {
                IntValue selectedPoint = points.get(selectedIndex[0]);

                Paint linePaint = new Paint();
                linePaint.setColor(0xA00000FF);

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

                canvas.drawRect(xPositions[0], 0, xPositions[1], canvas.getHeight(), rangeFill);

                canvas.drawLine(xPositions[0], 0, xPositions[0], canvas.getHeight(), white);
                canvas.drawLine(xPositions[0] + 1, 0, xPositions[0] + 1, canvas.getHeight(), white);

                canvas.drawCircle(xPositions[0] + 1, yPositions[0], 6, white);

                canvas.drawLine(xPositions[1], 0, xPositions[1], canvas.getHeight(), white);
                canvas.drawLine(xPositions[1] + 1, 0, xPositions[1] + 1, canvas.getHeight(), white);

                canvas.drawCircle(xPositions[1] + 1, yPositions[1], 6, white);

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        super.onTouchEvent(event);

        return true;
    }

    @Override
    public void J(k.a.a.r.c_2 tool) {
    }

    @Override
    public void j(f_2 event) {
    }

}
