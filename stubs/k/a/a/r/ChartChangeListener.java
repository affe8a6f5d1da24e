// Stand-in for the chart library (not served): the listener of changes to a chart.
package k.a.a.r;

public interface ChartChangeListener {
    void chartChanged(ChartChangeEvent event);
}
