// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of series. */
public class XYMultipleSeriesDataset {
    public final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }
}
