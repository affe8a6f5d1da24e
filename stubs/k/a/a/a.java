// Stand-in for the chart library (not served): a chart, a title over a plot, drawn on a canvas.
package k.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import k.a.a.r.c_2;
import k.a.a.r.e_2;
import k.a.a.r.f_2;
import k.a.a.r.g_2;
import k.a.a.t.a0;
import k.a.style.PaintFactory;
import k.a.style.SolidColor;
import k.a.style.shape.RectHolder;

public class a {
    private final TextTitle title;
    private final a0 plot;
    private final List<e_2> changeListeners = new ArrayList<>();
    private final List<g_2> progressListeners = new ArrayList<>();
    private int flags = Paint.ANTI_ALIAS_FLAG;
    private SolidColor background = new SolidColor(0xffffffff);

    a(String title, a0 plot) {
        this.title = new TextTitle(title);
        this.plot = plot;
    }

    /** Adds a change listener. */
    public void b(e_2 listener) {
        changeListeners.add(listener);
    }

    /** Adds a drawing listener. */
    public void c(g_2 listener) {
        progressListeners.add(listener);
    }

    /** Turns anti-aliasing on or off. */
    public void A(boolean antiAlias) {
        flags = antiAlias ? Paint.ANTI_ALIAS_FLAG : 0;
        for (e_2 listener : changeListeners) listener.j(new f_2());
    }

    /** Sets the background. */
    public void z(SolidColor background) {
        this.background = background;
        for (e_2 listener : changeListeners) listener.j(new f_2());
    }

    /** The title. */
    public TextTitle u() {
        return title;
    }

    /** The plot. */
    public a0 n() {
        return plot;
    }

    /** Draws the chart in the area. */
    public void e(Canvas canvas, RectHolder area, PointF anchor, d_2 info) {
        float left = area.getX(), top = area.getY();
        canvas.drawRect(left, top, left + area.getWidth(), top + area.getHeight(), PaintFactory.create(flags, background));
        Paint titlePaint = PaintFactory.createText(flags, title.paint, title.font);
        float titleHeight = title.font.getSize() * 1.5f;
        canvas.drawText(title.text, left + (area.getWidth() - titlePaint.measureText(title.text)) / 2, top + title.font.getSize(), titlePaint);
        plot.draw(canvas, new RectHolder(left, top + titleHeight, area.getWidth(), area.getHeight() - titleHeight), flags);
        for (g_2 listener : progressListeners) listener.J(new c_2());
    }
}
