// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package f2;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of series. */
public class d_2 {
    public final List<e_2> series = new ArrayList<>();

    public void a(e_2 s) {
        series.add(s);
    }
}
