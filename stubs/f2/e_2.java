// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package f2;

import java.util.ArrayList;
import java.util.List;

/** One series of (x, y) points. */
public class e_2 {
    public final String title;
    public final List<Double> xs = new ArrayList<>();
    public final List<Double> ys = new ArrayList<>();

    public e_2(String title) {
        this.title = title;
    }

    public void a(double x, double y) {
        xs.add(x);
        ys.add(y);
    }
}
