// Stand-in for the chart library (not served): a list of x-y series.
package k.a.b.o;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesCollection implements XYDataset {
    private final List<XYSeries> series = new ArrayList<>();

    /** Adds a series. */
    public void addSeries(XYSeries s) {
        series.add(s);
    }

    @Override
    public List<XYSeries> series() {
        return series;
    }
}
