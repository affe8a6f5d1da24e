// Stand-in for the chart library (not served): the event of a change to a chart.
package k.a.a.r;

public class ChartChangeEvent {
}
