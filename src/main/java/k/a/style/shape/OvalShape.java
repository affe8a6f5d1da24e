/*
 * Models an axis-aligned oval given by its enclosing rectangle. Construction builds a clockwise
 * oval path and a pixel Region from it once. Hit tests and getBounds read the Region, drawing
 * passes the rectangle to Canvas.drawOval, and getPath returns a fresh path.
 */
package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class OvalShape implements Shape {
    private RectF bounds;
    private Path path;
    private Region region;

    /**
     * Leaves bounds, path and region null.
     */
    public OvalShape() {

    }

    /**
     * Copy constructor.
     * @param ovalShape the oval to copy
     */
    public OvalShape(OvalShape ovalShape) {
        this(ovalShape.getLeft(), ovalShape.getTop(), ovalShape.getWidth(), ovalShape.getHeight());
        // After building its own path and region, the copy takes the source's objects, so both
        // ovals share them. Nothing in this class changes either one after construction.
        path = ovalShape.path;
        region = ovalShape.region;
    }

    @Override
    public Shape clone() {
        return new OvalShape(this);
    }

    public OvalShape(double left, double top, double right, double bottom) {
        // The third and fourth arguments are a width and a height: (5, 5, 20, 10) gives 5,5 to
        // 25,15. The sums are done in double before narrowing to float.
        this.bounds = new RectF((float) left, (float) top, (float) (left + right), (float) (top + bottom));
        this.path = new Path();
        updatePath();

    }

    public OvalShape(float left, float top, float right, float bottom) {
        this.bounds = new RectF(left, top, left + right, top + bottom);
        this.path = new Path();
        updatePath();
    }

    private void updatePath() {
        path.reset();
        path.addOval(bounds, Path.Direction.CW);
        // The clip is the truncated bounds, and setPath keeps only the oval's filled pixels inside
        // it.
        region = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
        region.setPath(path,region);
    }

    @Override
    public void drawStroke(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.STROKE);
        canvas.drawOval(bounds, p);
    }

    @Override
    public boolean intersects(RectHolder bounds) {
        return intersectsRect(bounds.getX(),bounds.getY(),bounds.getWidth(),bounds.getHeight());
    }

    @Override
    public Path getPath() {
        // Returns a new path on each call, so callers may change it without touching this oval.
        Path newPath = new Path();
        newPath.addOval(bounds, Path.Direction.CW);
        return newPath;
    }

    @Override
    public void getBounds(RectHolder holder) {
        holder.setBounds(region.getBounds());
    }

    @Override
    public void drawFill(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawOval(bounds, p);
    }

    public float getHeight() {
        return bounds.height();
    }

    public float getWidth() {
        return bounds.width();
    }

    public float getLeft() {
        return bounds.left;
    }

    public float getTop() {
        return bounds.top;
    }

    public boolean intersectsRect(float xs, float ys, float width, float height) {

        // op overwrites its receiver, so the stored region is copied first. op returns true only
        // when the intersection is non-empty.
        Region tempRegion = new Region(region);
        // a negative width or height is flipped so the rectangle starts at its smaller edge
        float xe = xs + width;
        // For xs 50 and width -20 the rectangle becomes 30 to 50. A zero width or height gives an
        // empty rectangle and a false result.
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
        if( !( obj instanceof OvalShape)) {
            equals = false;
        } else {
            OvalShape tempOval = (OvalShape) obj;

            if(bounds.left != tempOval.bounds.left || bounds.right != tempOval.bounds.right
                    || bounds.top != tempOval.bounds.top || bounds.bottom != tempOval.bounds.bottom) {
                equals = false;
            }
        }
        return equals;
    }


}
