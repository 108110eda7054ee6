// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Labelled values: the slices of a pie. */
public class CategorySeries {
    public final String title;
    public final List<String> categories = new ArrayList<>();
    public final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }
}
