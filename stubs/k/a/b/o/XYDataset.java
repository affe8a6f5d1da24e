// Stand-in for the chart library (not served): a set of x-y series.
package k.a.b.o;

import java.util.List;

public interface XYDataset {
    List<XYSeries> series();
}
