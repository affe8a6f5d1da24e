// Stand-in for the chart library (not served): a set of x-y series.
package k.a.b.o;

import java.util.List;

public interface g_2 {
    List<j_2> series();
}
