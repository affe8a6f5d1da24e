/*
 * Models one cubic Bézier curve from a start point through two control points to an end point.
 * updatePath turns it into a closed band one unit wide by tracing the curve and then retracing it
 * shifted right. That way the filled Region used for hit tests covers the curve itself rather than
 * the area under its chord. The curve's own bounding rectangle is kept separately for getBounds.
 * Constructors and setCurve end with updatePath to keep all of these in step.
 */
package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class CurveShape implements Shape {

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private float control1X;
    private float control1Y;
    private float control2X;
    private float control2Y;
    private Path path;
    private Region region;
    /**
     * Initialised here rather than in a constructor because the copy constructor calls set on it.
     */
    private Region bounds = new Region();

    public CurveShape() {
        this(0,0,0,0,0,0,0,0);
    }

    /**
     * Copy constructor.
     * @param curveShape the curve to copy
     */
    public CurveShape(CurveShape curveShape) {
        startX = curveShape.startX;
        startY = curveShape.startY;
        control1X = curveShape.control1X;
        control1Y = curveShape.control1Y;
        control2X = curveShape.control2X;
        control2Y = curveShape.control2Y;
        endX = curveShape.endX;
        endY = curveShape.endY;
        // The path is copied, since updatePath resets it; the region is replaced there, not changed.
        path = new Path(curveShape.path);
        region = curveShape.region;
        bounds.set(curveShape.bounds);
    }

    @Override
    public Shape clone() {
        return new CurveShape(this);
    }

    public CurveShape(float startX, float startY, float control1X, float control1Y, float control2X, float control2Y, float endX, float endY)
    {
        this.startX = startX;
        this.startY = startY;
        this.control1X = control1X;
        this.control1Y = control1Y;
        this.control2X = control2X;
        this.control2Y = control2Y;
        this.endX = endX;
        this.endY = endY;

        path = new Path();
        region = new Region();
        updatePath();
    }

    private void updatePath() {
        path.reset();
        path.moveTo(startX, startY);
        path.cubicTo(control1X, control1Y, control2X, control2Y, endX, endY);
        RectF tempRect = new RectF();
        // With exact false, computeBounds covers the control points too, so the rectangle can
        // reach past the drawn curve.
        path.computeBounds(tempRect,false);
        region = new Region((int) tempRect.left, (int)tempRect.top,(int)tempRect.right,(int)tempRect.bottom);
        // Taken before the return leg is added, so getBounds reports the curve's rectangle without
        // the extra unit.
        bounds.set(region);

        // The return leg starts 1 unit right of the end and retraces the curve backwards: for a
        // curve from (0,0) to (10,0), the band returns from (11,0) to (1,0).
        path.lineTo(endX+1, endY);
        path.cubicTo(control2X+1, control2Y, control1X+1, control1Y, startX+1, startY);

        // Stroke and fill both draw this closed band, not an open curve.
        path.close();
        // The clip takes in the band's return, 1 unit right, so a vertical curve keeps its pixels.
        region.set((int) tempRect.left, (int) tempRect.top, (int) tempRect.right + 1, (int) tempRect.bottom);
        region.setPath(path,region);
    }

    public void setCurve(double startX, double startY, double control1X, double control1Y,
                         double control2X, double control2Y, double endX,double endY) {
         this.startX = (float) startX;
         this.startY = (float) startY;
         this.control1X = (float) control1X;
         this.control1Y = (float) control1Y;
         this.control2X = (float) control2X;
         this.control2Y = (float) control2Y;
         this.endX = (float) endX;
         this.endY = (float) endY;

        // The path, band and both regions are rebuilt from the values narrowed to float.
        updatePath();
    }

    @Override
    public void drawStroke(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path,p);
    }

    @Override
    public boolean intersects(RectHolder bounds) {
        return intersectsRect(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight());
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public void getBounds(RectHolder holder) {
        holder.setBounds(bounds.getBounds());
    }

    @Override
    public void drawFill(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(path,p);
    }

    public boolean intersectsRect(float xs, float ys, float width, float height) {

        // op overwrites its receiver, so the stored region is copied first.
        Region tempRegion = new Region(region);
        // a negative width or height is flipped so the rectangle starts at its smaller edge
        float xe = xs + width;
        // For xs 50 and width -20 the rectangle becomes 30 to 50. A zero width gives an empty
        // rectangle and a false result.
        if (!(xs < xe)) {
            width = Math.abs(width);
            xs = xe;
        }
        float ye = ys + height;
        if (!(ys < ye)) {
            height = Math.abs(height);
            ys = ye;
        }

        return tempRegion.op((int) xs, (int) ys, (int) (xs + width), (int) (ys + height), Region.Op.INTERSECT);

    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if( !( obj instanceof CurveShape)) {
            equals = false;
        } else {
            CurveShape curveShape = (CurveShape) obj;

            // Only the eight coordinates are compared; the path and regions derive from them.
            if( (startX != curveShape.startX) || (startY != curveShape.startY) || (endX != curveShape.endX) ||
                    (endY != curveShape.endY) || (control1X != curveShape.control1X) || (control1Y != curveShape.control1Y)
                    || (control2X != curveShape.control2X) || (control2Y != curveShape.control2Y)) {
                equals = false;
            }
        }
        return equals;
    }

}
