/*
 * Models an elliptical arc inside a rectangle, closed either through the centre as a wedge or
 * straight across as a chord. Each change of the rectangle runs updatePath, which recomputes the
 * end points, the closed path and a pixel Region. Hit tests and getBounds read that Region, while
 * drawing hands the rectangle and angles straight to Canvas.drawArc. Angles are in degrees,
 * clockwise from the positive x axis, as Canvas uses them.
 */
package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Shape class for the ArcShape.
 */
public class ArcShape implements Shape {

    /**
     * The oval's enclosing rectangle; every change to it is followed by updatePath so the path,
     * points and region agree with it.
     */
    private RectF bounds;
    private float startAngle;
    private float sweepAngle;
    private Path path;
    private Region region;
    private PointF startPoint;
    private PointF endPoint;
    private boolean useCenter;

    public ArcShape() {
        this(0,0,0,0,0,0);
    }

    public ArcShape(RectHolder bounds, double startAngle, double sweepAngle, boolean useCenter) {
        this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (float)startAngle, (float)sweepAngle, useCenter);
    }

    public ArcShape(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        this(left, top, right, bottom, startAngle, sweepAngle, true);
    }

    /**
     * Copy constructor.
     * @param arcShape the arc to copy
     */
    public ArcShape(ArcShape arcShape) {
        // Bounds and path are copied, so offsetting either arc leaves the other in place. The
        // region is shared until updatePath replaces it.
        bounds = new RectF(arcShape.bounds);
        startAngle = arcShape.startAngle;
        sweepAngle = arcShape.sweepAngle;
        // The points are copied because updatePath rewrites their fields in place.
        startPoint = new PointF(arcShape.startPoint.x, arcShape.startPoint.y);
        endPoint = new PointF(arcShape.endPoint.x, arcShape.endPoint.y);
        path = new Path(arcShape.path);
        region = arcShape.region;
        useCenter = arcShape.useCenter;
    }

    @Override
    public Shape clone() {
        return new ArcShape(this);
    }

    public ArcShape(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter) {
        // The third and fourth arguments are a width and a height added to left and top: (10, 20,
        // 100, 50) gives the rectangle 10,20 to 110,70.
        this.bounds = new RectF(left, top, left + right, top + bottom);
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.path = new Path();
        this.startPoint = new PointF();
        this.endPoint = new PointF();
        this.useCenter = useCenter;
        region = new Region();
        updatePath();
    }

    private void updatePath() {
        path.reset();
        // sin(a+90) equals cos a and -cos(a+90) equals sin a, so this is the oval's point at that
        // angle: in the 10,20 to 110,70 rectangle, start 0 gives (110, 45) and an end angle of 90
        // gives (60, 70).
        startPoint.x = (float)(Math.sin(Math.toRadians(startAngle + 90.0)) * (bounds.width() / 2.0)) + getCenterX();
        startPoint.y = (float)(-Math.cos(Math.toRadians(startAngle +  90.0)) * (bounds.height() / 2.0)) + getCenterY();
        endPoint.x =(float)(Math.sin(Math.toRadians((startAngle + sweepAngle)+ 90.0)) * (bounds.width() / 2.0))  + getCenterX();
        endPoint.y =(float)(-Math.cos(Math.toRadians((startAngle + sweepAngle) + 90.0)) * (bounds.height() / 2.0))  + getCenterY();

        path.arcTo(bounds, startAngle, sweepAngle);
        // With useCenter the path runs to the centre before closing, forming a wedge; without it,
        // close joins the arc's ends with a straight chord.
        if (useCenter) {
            path.lineTo(bounds.centerX(), bounds.centerY());
        }
        path.close();

        // The clip is the bounds truncated to ints, so the region holds only the filled pixels
        // inside it.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        region.setPath(path, region);
    }

    @Override
    public void drawStroke(Canvas canvas, Paint p) {
        // The style is set on the caller's paint and stays set after the call.
        p.setStyle(Paint.Style.STROKE);
        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, p);
    }

    @Override
    public boolean intersects(RectHolder bounds) {
        return intersectsRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public void getBounds(RectHolder holder) {
        // Reports the integer bounds of the filled region, which can be smaller than the float
        // rectangle.
        holder.setBounds(region.getBounds());
    }

    @Override
    public void drawFill(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, p);
    }

    public boolean intersectsRect(float xs, float ys, float width, float height) {

        // The stored region is copied because op overwrites its receiver with the intersection.
        Region tempRegion = new Region(region);
        // a negative width or height is flipped so the rectangle starts at its smaller edge
        float xe = xs + width;
        // For xs 50 and width -20, xs becomes 30 and width 20. A zero width stays zero and leaves
        // an empty rectangle, so op returns false.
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
        if (!(obj instanceof ArcShape)) {
            equals = false;
        } else {
            ArcShape arcShape = (ArcShape) obj;

            // Only the defining values are compared; the path, points and region follow from them.
            if ((bounds.left != arcShape.bounds.left) || (bounds.right != arcShape.bounds.right)
                    || (bounds.top != arcShape.bounds.top) || (bounds.bottom != arcShape.bounds.bottom) ||
                    (startAngle != arcShape.startAngle) || (sweepAngle != arcShape.sweepAngle) || (useCenter != arcShape.useCenter)) {
                equals = false;
            }
        }
        return equals;
    }


    public float getSweepAngle() {
        return sweepAngle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getCenterX() {
        return bounds.centerX();
    }

    public float getCenterY() {
        return bounds.centerY();
    }

    /**
     * Gets the end point of this arc.
     */
    public PointF getEndPoint() {
        // Returns a copy, so callers cannot move the stored point.
        return new PointF(endPoint.x, endPoint.y);

    }

    public void offset(float dx, float dy) {
        bounds.left += dx;
        bounds.right += dx;
        bounds.top += dy;
        bounds.bottom += dy;
        updatePath();

    }

}
