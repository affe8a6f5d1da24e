// Stand-in for the chart library (not served): the plot orientation.
package k.a.a.t;

public class u {
    /** Vertical: values go up the y axis. */
    public static final u d = new u();
}
