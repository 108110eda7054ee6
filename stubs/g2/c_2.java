// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package g2;

/** The colour of one slice or series. */
public class c_2 {
    public int color;

    public void l(int color) {
        this.color = color;
    }
}
