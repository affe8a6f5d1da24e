// Stand-in for the chart library (not served): one x-y series.
package k.a.b.o;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public final String key;
    public final List<float[]> points = new ArrayList<>();

    public j_2(String key) {
        this.key = key;
    }

    /** Adds the point (x, y). */
    public void f(float x, float y) {
        points.add(new float[] {x, y});
    }
}
