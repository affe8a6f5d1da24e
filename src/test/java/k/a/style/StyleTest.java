/*
 * Robolectric checks of the k.a.style painting helpers: the color of a stroke paint, and that a
 * cloned shape owns its own geometry.
 */
package k.a.style;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import com.bridemex.drivingtest.AppTest;

import k.a.style.shape.ArcShape;
import k.a.style.shape.CurveShape;
import k.a.style.shape.RectHolder;

import org.junit.Test;

public class StyleTest extends AppTest {

    @Test
    public void aStrokeTakesThePairsStrokeColor() {
        // The stroke takes the second color of the pair.
        assertEquals(0xFF00FF00, PaintFactory.createStroke(0, new ColorPair(0xFFFF0000, 0xFF00FF00), 1, null).getColor());
    }

    @Test
    public void aClonedShapeKeepsItsBoundsAndChangesAlone() {
        ArcShape arc = new ArcShape(0, 0, 100, 100, 0, 90);
        ((ArcShape) arc.clone()).offset(50, 50);
        // Offsetting the clone by 50 leaves the original arc's centre at 50, and its path bounds
        // still run from that centre over the quarter of the box that the 0 to 90 degree sweep
        // spans.
        assertEquals(50f, arc.getCenterX(), 0);
        RectF arcPath = new RectF();
        arc.getPath().computeBounds(arcPath, false);
        assertEquals(new RectF(50, 50, 100, 100), arcPath);

        CurveShape curve = new CurveShape(0, 0, 10, 20, 30, 40, 50, 60);
        CurveShape copy = (CurveShape) curve.clone();
        RectHolder bounds = new RectHolder(0, 0, 0, 0);
        copy.getBounds(bounds);
        assertEquals(50f, bounds.getWidth(), 0);
        // setCurve on the copy must leave the original's path unchanged.
        copy.setCurve(100, 100, 110, 120, 130, 140, 150, 160);
        RectF curvePath = new RectF();
        curve.getPath().computeBounds(curvePath, false);
        assertEquals(new RectF(0, 0, 51, 60), curvePath);
    }
}
