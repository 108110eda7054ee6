/*
 * Shows a two-slice pie chart of how a loan's total repayment splits between principal and
 * interest. onCreateView reads the loan from the EMIProfileDetail JSON argument, computes the EMI
 * and stores both percentage shares in the percentages field. drawChart then builds the chart from
 * that field, so the field must be filled before drawChart runs.
 */
package app.calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONObject;

public class ChartFragment2 extends Fragment {

    LinearLayout llout_chart;
    /**
     * Principal share and interest share of the total paid, in that order, matching the labels and
     * colours in drawChart.
     */
    double percentages[];
    View chartView;

    /**
     * Builds one series entry, label and colour per percentage; each slice label carries its
     * value, e.g. "Interest(6.21%)".
     */
    private void drawChart() {
        String[] labels = {"Principal Amount", "Interest"};

        int[] colors = new int[]{getResources().getColor(R.color.interest), getResources().getColor(R.color.primary_light)};
        CategorySeries series = new CategorySeries("");
        for (int i = 0; i < percentages.length; i++) {
            series.add(labels[i] + "(" + percentages[i] + "%)", percentages[i]);
        }
        DefaultRenderer simpleRenderer = new DefaultRenderer();
        simpleRenderer.setBackgroundColor(Color.WHITE);
        simpleRenderer.setApplyBackgroundColor(true);
        simpleRenderer.setLabelsTextSize(30);
        simpleRenderer.setShowLabels(true);
        simpleRenderer.setLabelsColor(getResources().getColor(R.color.primary_lightest));
        simpleRenderer.setZoomEnabled(false);
        for (int i = 0; i < percentages.length; i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(colors[i]);
            simpleRenderer.addSeriesRenderer(r);
        }
        simpleRenderer.setStartAngle(0.75f);
        simpleRenderer.setLegendTextSize(40.0f);

        // The old chart view is removed first so repeated calls leave a single chart.
        llout_chart.removeAllViews();
        chartView = ChartFactory.getPieChartView(getActivity().getBaseContext(), series, simpleRenderer);
        llout_chart.addView(chartView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.chart_fragment2, container, false);

        llout_chart = rootView.findViewById(R.id.llout_chart);
        try {
            if (getArguments() != null) {
                JSONObject profile = new JSONObject(getArguments().getString("EMIProfileDetail"));
                double pAmt = profile.getDouble("PrincipalAmt"),
                        interestRate = profile.getDouble("Interest"),
                        n = profile.getDouble("LoanTenure");
                // Tenure given in years becomes months before the EMI is computed.
                if (profile.getBoolean("LoanTenureInYear"))
                    n = n * 12;
                double emiAmt = EmiUtils.computeEmi(pAmt, interestRate, n);
                // pAmt + (emiAmt·n − pAmt) equals emiAmt·n, the sum of all instalments. E.g. a
                // principal of 100000 with 106620 paid gives shares of 93.79 and 6.21.
                double totalAmt = pAmt + (emiAmt * n - pAmt);
                // Each share is rounded to two decimals by formatting and reparsing, with US
                // symbols so parseDouble reads it in any locale. Shares never pass 100, so the
                // grouping in the first pattern adds no commas.
                percentages = new double[]{Double.parseDouble(new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US)).format((pAmt * 100) / totalAmt)),
                        Double.parseDouble(new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US)).format(((emiAmt * n - pAmt) * 100) / totalAmt))};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawChart();
        return rootView;
    }
}
