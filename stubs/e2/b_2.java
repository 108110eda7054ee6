// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package e2;

/** Bar chart options. */
public class b_2 {
    /** Bar type. */
    public enum a_2 { DEFAULT }
}
