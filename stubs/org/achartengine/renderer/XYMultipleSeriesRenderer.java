// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/** Options of an x/y chart; the y maximum, the x range and the x labels drive the bars. */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /**
     * Only HORIZONTAL exists in this stub, whereas AChartEngine's Orientation also offers
     * VERTICAL.
     */
    public enum Orientation { HORIZONTAL }

    public Orientation orientation;
    public String xTitle, yTitle;
    public int xLabels, yLabels, xLabelsColor, yLabelsColor, gridColor;
    public float axisTitleSize;
    public boolean panX, panY, zoomX, zoomY;
    public Paint.Align xLabelsAlign, yLabelsAlign;
    public double yMax, xMin, xMax, barSpacing;
    public final Map<Double, String> xTextLabels = new HashMap<>();

    public void setOrientation(Orientation value) { orientation = value; }
    public void setXLabels(int value) { xLabels = value; }
    public void setXTitle(String title) { xTitle = title; }
    public void setYTitle(String title) { yTitle = title; }
    public void setAxisTitleTextSize(float size) { axisTitleSize = size; }
    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public void setYLabels(int value) { yLabels = value; }
    public void setYAxisMax(double value) { yMax = value; }
    public void setXAxisMin(double value) { xMin = value; }
    public void setXAxisMax(double value) { xMax = value; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    /**
     * The scale argument is ignored here, so one colour covers all scales; AChartEngine keeps a
     * separate y-label colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public void setBarSpacing(double value) { barSpacing = value; }
    public void setGridColor(int color) { gridColor = color; }
    public void addXTextLabel(double x, String label) { xTextLabels.put(x, label); }
}
