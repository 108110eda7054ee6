// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine.renderer;

/** The style of one bar series. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public boolean displayValues, fillPoints;
    public float valuesTextSize, valuesSpacing;

    public void setDisplayChartValues(boolean value) { displayValues = value; }
    public void setChartValuesTextSize(float value) { valuesTextSize = value; }
    public void setFillPoints(boolean value) { fillPoints = value; }
    public void setChartValuesSpacing(float value) { valuesSpacing = value; }
}
