// Stand-in for AChartEngine (served by no registry): only the members ChartFragment and ChartFragment2 call.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

/** Builds chart views. */
public class ChartFactory {

    /** A bar chart: the series of the dataset side by side at each x index. */
    public static View getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // The type argument is ignored and bars are always drawn side by side, whereas
        // AChartEngine stacks BarChart.Type.STACKED bars. AChartEngine also throws
        // IllegalArgumentException when the dataset or renderer is null or they differ in series
        // count; this stub makes no such check.
        return new ChartView(context, dataset, null, renderer);
    }

    /** A pie chart of the labelled values. */
    public static View getPieChartView(Context context, CategorySeries values, DefaultRenderer renderer) {
        return new ChartView(context, null, values, renderer);
    }

    /** Draws what it was given in the colours of the renderers. */
    public static class ChartView extends View {
        public final XYMultipleSeriesDataset dataset;
        public final CategorySeries slices;
        public final DefaultRenderer renderer;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context, XYMultipleSeriesDataset dataset, CategorySeries slices, DefaultRenderer renderer) {
            super(context);
            this.dataset = dataset;
            this.slices = slices;
            this.renderer = renderer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (renderer.applyBackground) canvas.drawColor(renderer.backgroundColor);
            if (slices != null) drawPie(canvas); else drawBars(canvas);
        }

        private void drawPie(Canvas canvas) {
            double total = 0;
            for (double v : slices.values) total += v;
            float size = Math.min(getWidth(), getHeight()) * 0.8f;
            RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                    (getWidth() + size) / 2, (getHeight() + size) / 2);
            float start = 0;
            for (int i = 0; i < slices.values.size() && total > 0; i++) {
                float sweep = (float) (360 * slices.values.get(i) / total);
                paint.setColor(renderer.renderers.get(i).color);
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }

        private void drawBars(Canvas canvas) {
            XYMultipleSeriesRenderer xy = (XYMultipleSeriesRenderer) renderer;
            int seriesCount = dataset.series.size();
            double xRange = xy.xMax - xy.xMin;
            if (seriesCount == 0 || xRange <= 0 || xy.yMax <= 0) return;
            float slot = (float) (getWidth() / xRange);
            float barWidth = slot * (float) (1 - xy.barSpacing) / seriesCount;
            float bottom = getHeight() * 0.9f;
            for (int s = 0; s < seriesCount; s++) {
                XYSeries series = dataset.series.get(s);
                paint.setColor(renderer.renderers.get(s).color);
                for (int i = 0; i < series.xs.size(); i++) {
                    float left = (float) ((series.xs.get(i) - xy.xMin) * slot) - slot / 2 + s * barWidth;
                    float top = bottom - (float) (Math.min(series.ys.get(i), xy.yMax) / xy.yMax) * bottom;
                    canvas.drawRect(left, top, left + barWidth, bottom, paint);
                }
            }
            paint.setColor(xy.xLabelsColor);
            paint.setTextSize(xy.labelsSize);
            for (Map.Entry<Double, String> label : xy.xTextLabels.entrySet()) {
                canvas.drawText(label.getValue(), (float) ((label.getKey() - xy.xMin) * slot), getHeight(), paint);
            }
        }
    }
}
