// Stand-in for the chart library (not served): the plot orientation.
package k.a.a.t;

public class PlotOrientation {
    /** Vertical: values go up the y axis. */
    public static final PlotOrientation VERTICAL = new PlotOrientation();
}
