// Stand-in for the chart library (not served): what a drawing reports back; nothing here.
package k.a.a;

public class ChartRenderingInfo {
}
