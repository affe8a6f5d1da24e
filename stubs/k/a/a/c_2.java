// Stand-in for the chart library (not served): makes charts.
package k.a.a;

import k.a.a.t.a0;
import k.a.a.t.u;
import k.a.b.o.g_2;

public class c_2 {
    /** A line chart of x-y series; legend, tooltips and URLs are not drawn here. */
    public static a a(String title, String xLabel, String yLabel, g_2 dataset, u orientation,
                      boolean legend, boolean tooltips, boolean urls) {
        return new a(title, new a0(dataset, xLabel, yLabel));
    }
}
