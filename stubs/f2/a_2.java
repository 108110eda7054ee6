// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package f2;

import java.util.ArrayList;
import java.util.List;

/** Labelled values: the slices of a pie. */
public class a_2 {
    public final String title;
    public final List<String> categories = new ArrayList<>();
    public final List<Double> values = new ArrayList<>();

    public a_2(String title) {
        this.title = title;
    }

    public void a(String category, double value) {
        categories.add(category);
        values.add(value);
    }
}
