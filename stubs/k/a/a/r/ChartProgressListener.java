// Stand-in for the chart library (not served): the listener of a chart's drawing.
package k.a.a.r;

public interface ChartProgressListener {
    void chartProgress(ChartProgressEvent event);
}
