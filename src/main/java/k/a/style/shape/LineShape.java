/*
 * Stores a straight segment as two end points, with no cached path or region; getPath builds a new
 * path on each call. Hit tests use orientation checks: segmentsIntersect requires each segment's
 * ends to fall on opposite sides of the other segment's line.
 */
package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * An extension of Shape that allows for storing and drawing of Lines.
 */
public class LineShape implements Shape {

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public LineShape() {
        this(0,0,0,0);
    }

    public LineShape(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public Shape clone() {
        return new LineShape(this);
    }

    public LineShape(double x1, double y1, double x2, double y2) {
        this.x1 = (float) x1;
        this.y1 = (float) y1;
        this.x2 = (float) x2;
        this.y2 = (float) y2;
    }

    public LineShape(LineShape lineShape) {
        this(lineShape.getX1(), lineShape.getY1(), lineShape.getX2(), lineShape.getY2());
    }


    @Override
    public void drawStroke(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1,y1,x2,y2,p);
    }

    @Override
    public boolean intersects(RectHolder holder) {
        return holder.intersectsLine(getX1(), getY1(), getX2(), getY2());
    }

    @Override
    public Path getPath() {
        Path tempPath = new Path();
        tempPath.moveTo(x1,y1);
        tempPath.lineTo(x2,y2);
        return tempPath;
    }

    @Override
    public void getBounds(RectHolder holder) {
        // Width and height are signed differences: from (10,10) to (4,20) this passes width -6 and
        // height 10.
        holder.setRect(x1,y1,x2-x1, y2-y1);
    }

    @Override
    public void drawFill(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawLine(x1,y1,x2,y2,p);
    }

    /**
     * Half the cross product of a−c and b−c, which is the signed area of triangle a, b, c. Its
     * sign tells which side of the line through a and b point c lies on, and it is 0 when the
     * three points are collinear.
     */
    private static float crossProduct(float aX, float aY, float bX, float bY,
                                      float cX, float cY) {
        return 0.5f * ((aX - cX) * (bY - cY) - (aY - cY) * (bX - cX));
    }

    private static boolean sideTest(float aX, float aY, float bX, float bY, float cX, float cY) {
        // Only a strictly positive area counts, so a point exactly on the line goes with the
        // negative side.
        return crossProduct(aX, aY, bX, bY, cX, cY) > 0;
    }

    public static boolean segmentsIntersect(float a, float b, float c, float d, float p, float q, float r, float s) {
        // For (0,0)–(10,10) against (0,10)–(10,0), both XORs are true and the segments cross.
        // Collinear segments fail every test and never intersect. An end lying exactly on the
        // other line passes this check only when its partner end is on the positive side.
        boolean one = sideTest(a, b, c, d, p, q)
                ^ sideTest(a, b, c, d, r, s);
        boolean two = sideTest(p, q, r, s, a, b)
                ^ sideTest(p, q, r, s, c, d);

        return one && two;

    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public float getY1() {
        return y1;
    }

    public float getY2() {
        return y2;
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof LineShape) {
            LineShape lShape = (LineShape) obj;
            return (lShape.x1 == x1 && lShape.y1 == y1 && lShape.x2 == x2 && lShape.y2 == y2) ;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the line about to be created intersects this line.
     */
    public boolean intersectsRect(float x, float y, float x2, float y2) {
        // The arguments are the two end points of a segment, not a corner and a size. x2 and y2
        // shadow the fields, which is why the getters supply this line's ends.
        return segmentsIntersect(x,y,x2,y2,getX1(), getY1(), getX2(), getY2());
    }

    public void setLine(double x1, double y1, double x2, double y2 ) {
        this.x1 = (float) x1;
        this.y1 = (float) y1;
        this.x2 = (float) x2;
        this.y2 = (float) y2;
    }

    public void setLine(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
    /**
     * Gets the start point of the line
     * @return the start point as a PointF
     */
    public PointF getStartPoint() {
        return new PointF(x1, y1);
    }

    /**
     * Gets the end point of the line
     * @return the end point as a PointF
     */
    public PointF getEndPoint() {
        return new PointF(x2, y2);
    }


}
