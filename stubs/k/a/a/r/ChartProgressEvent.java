// Stand-in for the chart library (not served): the event of a finished drawing.
package k.a.a.r;

public class ChartProgressEvent {
}
