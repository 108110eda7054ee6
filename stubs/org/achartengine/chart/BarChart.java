// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.chart;

/** Bar chart options. */
public class BarChart {
    /** Bar type. */
    public enum Type { DEFAULT }
}
