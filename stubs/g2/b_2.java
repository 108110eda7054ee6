// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package g2;

import java.util.ArrayList;
import java.util.List;

/** Chart options and the renderer of each series or slice, in order. */
public class b_2 {
    public final List<c_2> renderers = new ArrayList<>();
    public String chartTitle;
    public int backgroundColor, axesColor, labelsColor, scale;
    public boolean applyBackground;
    public float chartTitleSize, labelsSize, legendSize, startAngle;
    public int[] margins;
    public boolean panEnabled, clickEnabled, showLabels, showLegend, showGrid, showAxes, antialiasing,
            zoomButtons, inScroll, externalZoom, zoomEnabled, fitLegend;

    public void a(c_2 renderer) { renderers.add(renderer); }
    public void S(int color) { backgroundColor = color; }
    public void Q(boolean value) { applyBackground = value; }
    public void T(String title) { chartTitle = title; }
    public void R(int color) { axesColor = color; }
    public void a0(int color) { labelsColor = color; }
    public void U(float size) { chartTitleSize = size; }
    public void b0(float size) { labelsSize = size; }
    public void d0(float size) { legendSize = size; }
    public void f0(float value) { startAngle = value; }
    public void c0(int value) { scale = value; }
    public void e0(int[] value) { margins = value; }
    public void P(boolean value) { panEnabled = value; }
    public void V(boolean value) { clickEnabled = value; }
    public void W(boolean value) { showLabels = value; }
    public void X(boolean value) { showLegend = value; }
    public void Y(boolean value) { showGrid = value; }
    public void Z(boolean value) { showAxes = value; }
    public void g0(boolean value) { antialiasing = value; }
    public void h0(boolean value) { zoomButtons = value; }
    public void i0(boolean value) { inScroll = value; }
    public void l0(boolean value) { externalZoom = value; }
    public void o0(boolean value) { zoomEnabled = value; }
    public void p0(boolean value) { fitLegend = value; }
}
