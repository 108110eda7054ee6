// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package g2;

/** The style of one bar series. */
public class e_2 extends c_2 {
    public boolean displayValues, fillPoints;
    public float valuesTextSize;
    public int valuesSpacing;

    public void v(boolean value) { displayValues = value; }
    public void w(float value) { valuesTextSize = value; }
    public void t(boolean value) { fillPoints = value; }
    public void u(int value) { valuesSpacing = value; }
}
