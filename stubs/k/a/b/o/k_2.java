// Stand-in for the chart library (not served): a list of x-y series.
package k.a.b.o;

import java.util.ArrayList;
import java.util.List;

public class k_2 implements g_2 {
    private final List<j_2> series = new ArrayList<>();

    /** Adds a series. */
    public void V(j_2 s) {
        series.add(s);
    }

    @Override
    public List<j_2> series() {
        return series;
    }
}
