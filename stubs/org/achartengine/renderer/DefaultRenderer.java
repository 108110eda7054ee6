// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Chart options and the renderer of each series or slice, in order. */
public class DefaultRenderer {
    public final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    public String chartTitle;
    public int backgroundColor, axesColor, labelsColor, legendHeight;
    public boolean applyBackground;
    public float chartTitleSize, labelsSize, legendSize, startAngle;
    public int[] margins;
    /**
     * Flags that are never set stay false in this stub, unlike AChartEngine's DefaultRenderer,
     * which starts showLabels, showLegend, showAxes, antialiasing, panEnabled and zoomEnabled as
     * true.
     */
    public boolean panEnabled, clickEnabled, showLabels, showLegend, showGrid, showAxes, antialiasing,
            zoomButtons, inScroll, externalZoom, zoomEnabled, fitLegend;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setApplyBackgroundColor(boolean value) { applyBackground = value; }
    public void setChartTitle(String title) { chartTitle = title; }
    public void setAxesColor(int color) { axesColor = color; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public void setChartTitleTextSize(float size) { chartTitleSize = size; }
    public void setLabelsTextSize(float size) { labelsSize = size; }
    public void setLegendTextSize(float size) { legendSize = size; }
    public void setStartAngle(float value) { startAngle = value; }
    public void setLegendHeight(int value) { legendHeight = value; }
    public void setMargins(int[] value) { margins = value; }
    public void setPanEnabled(boolean value) { panEnabled = value; }
    public void setClickEnabled(boolean value) { clickEnabled = value; }
    public void setShowLabels(boolean value) { showLabels = value; }
    public void setShowLegend(boolean value) { showLegend = value; }
    public void setShowGrid(boolean value) { showGrid = value; }
    public void setShowAxes(boolean value) { showAxes = value; }
    public void setAntialiasing(boolean value) { antialiasing = value; }
    public void setZoomButtonsVisible(boolean value) { zoomButtons = value; }
    public void setInScroll(boolean value) { inScroll = value; }
    public void setExternalZoomEnabled(boolean value) { externalZoom = value; }
    public void setZoomEnabled(boolean value) { zoomEnabled = value; }
    public void setFitLegend(boolean value) { fitLegend = value; }
}
