// Stand-in for the chart library (not served): one x-y series.
package k.a.b.o;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    public final String key;
    public final List<float[]> points = new ArrayList<>();

    public XYSeries(String key) {
        this.key = key;
    }

    /** Adds the point (x, y). */
    public void add(float x, float y) {
        points.add(new float[] {x, y});
    }
}
