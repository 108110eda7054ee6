// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package g2;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/** Options of an x/y chart; the y maximum, the x range and the x labels drive the bars. */
public class d_2 extends b_2 {
    public enum a_2 { HORIZONTAL }

    public a_2 orientation;
    public String xTitle, yTitle;
    public int xLabels, yLabels, xLabelsColor, yLabelsColor, gridColor;
    public float axisTitleSize;
    public boolean panX, panY, zoomX, zoomY;
    public Paint.Align xLabelsAlign, yLabelsAlign;
    public double yMax, xMin, xMax, barSpacing;
    public final Map<Double, String> xTextLabels = new HashMap<>();

    public void s1(a_2 value) { orientation = value; }
    public void z1(int value) { xLabels = value; }
    public void C1(String title) { xTitle = title; }
    public void K1(String title) { yTitle = title; }
    public void p1(float size) { axisTitleSize = size; }
    public void t1(boolean x, boolean y) { panX = x; panY = y; }
    public void M1(boolean x, boolean y) { zoomX = x; zoomY = y; }
    public void A1(Paint.Align align) { xLabelsAlign = align; }
    public void H1(Paint.Align align) { yLabelsAlign = align; }
    public void G1(int value) { yLabels = value; }
    public void D1(double value) { yMax = value; }
    public void x1(double value) { xMin = value; }
    public void v1(double value) { xMax = value; }
    public void B1(int color) { xLabelsColor = color; }
    public void J1(int axis, int color) { yLabelsColor = color; }
    public void q1(double value) { barSpacing = value; }
    public void r1(int color) { gridColor = color; }
    public void q0(double x, String label) { xTextLabels.put(x, label); }
}
