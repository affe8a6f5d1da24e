/*
 * Wraps an arbitrary Path and keeps a pixel Region of the area it fills. Each mutator edits the
 * path and then rebuilds the Region, so hit tests, getBounds and equals see the change at once.
 * Changes made directly to the Path returned by getPath, or to one passed to the constructor, are
 * not seen until the next mutator call.
 */
package k.a.style.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

/**
 * A Shape of any path.
 *
 */
public class PathShape implements Shape {


    private Path path;
    private Region region;

    public PathShape() {
        this(new Path());
    }

    /**
     * Copy constructor.
     * @param pathShape the shape to copy
     */
    public PathShape(PathShape pathShape) {
        this(new Path(pathShape.getPath()));
    }

    @Override
    public Shape clone() {
        return new PathShape(this);
    }

    public PathShape(Path path) {
        // Stored without copying; the copy constructor passes in a fresh copy instead.
        this.path = path;
        updateRegion();
    }

    /**
     * Updates the region object.
     */
    private void updateRegion() {
        RectF tempRect = new RectF();
        // The control-point bounds, truncated to ints, clip the fill. A path with no area, such as
        // a single line, gives an empty region.
        path.computeBounds(tempRect,false);
        region = new Region((int) tempRect.left, (int)tempRect.top,(int)tempRect.right,(int)tempRect.bottom);
        region.setPath(path,region);
    }
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        updateRegion();
    }

    public void lineTo(float x, float y) {
        // Without an earlier moveTo, Path starts the contour at (0,0).
        path.lineTo(x, y);
        updateRegion();
    }

    /**
     * Clears the path.
     */
    public void reset() {
        path.reset();
        updateRegion();
    }


    public boolean intersectsRect(float xs, float ys, float width, float height) {
        // An empty region, as for a new or reset shape, never intersects.
        if (!region.isEmpty())
        {
            Rect tempRect = new Rect();
            RegionIterator iterator = new RegionIterator(region);

            Region tempRegion = new Region(region);
            // The first rectangle is read only to confirm that the region has one.
            if (iterator.next(tempRect))
            {
                // a negative width or height is flipped so the rectangle starts at its smaller edge
                float xe = xs + width;
                if (!(xs < xe)) {
                    width = Math.abs(width);
                    xs = xe;
                }
                float ye = ys + height;
                if (!(ys < ye)) {
                    height = Math.abs(height);
                    ys = ye;
                }

                // Works on the copy made above, since op overwrites its receiver; true means a
                // non-empty overlap.
                return tempRegion.op((int) xs, (int) ys, (int) (xs + width), (int) (ys + height), Region.Op.INTERSECT);

            }
            else
                return false;
        }
        else
            return false;
    }

    public void close() {
        path.close();
        updateRegion();
    }

    @Override
    public void drawStroke(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, p);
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
        holder.setBounds(region.getBounds());
    }

    @Override
    public void drawFill(Canvas canvas, Paint p) {
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, p);
    }

    @Override
    public boolean equals(Object obj) {
        if( ! (obj instanceof PathShape)) {
            return false;
        } else {
            PathShape pShape = (PathShape) obj;
            Region tempRegion = new Region(region);
            // XOR leaves only the pixels covered by exactly one region. An empty result means both
            // shapes fill exactly the same pixels, whatever commands built their paths.
            if( !tempRegion.op(pShape.region, Region.Op.XOR) ) {
                return true;
            } else {
                return false;
            }
        }
    }


}
