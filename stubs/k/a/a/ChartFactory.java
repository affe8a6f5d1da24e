// Stand-in for the chart library (not served): makes charts.
package k.a.a;

import k.a.a.t.PlotOrientation;
import k.a.a.t.XYPlot;
import k.a.b.o.XYDataset;

public class ChartFactory {
    /** A line chart of x-y series; legend, tooltips and URLs are not drawn here. */
    public static AFreeChart createXYLineChart(String title, String xLabel, String yLabel, XYDataset dataset,
                                               PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        return new AFreeChart(title, new XYPlot(dataset, xLabel, yLabel));
    }
}
