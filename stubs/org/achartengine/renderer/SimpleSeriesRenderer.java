// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.renderer;

/** The colour of one slice or series. */
public class SimpleSeriesRenderer {
    public int color;

    public void setColor(int color) {
        this.color = color;
    }
}
