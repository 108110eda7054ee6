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

import org.json.JSONObject;

public class ChartFragment2 extends Fragment {

    LinearLayout llout_chart;
    double percentages[];
    View chartView;

    private void drawChart() {
        String[] labels = {"Principal Amount", "Interest"};

        int[] colors = new int[]{getResources().getColor(R.color.interest), getResources().getColor(R.color.primary_light)};
        f2.a_2 renderer = new f2.a_2("");
        // Labels, colors and percentages are indexed together, so percentages must have exactly
        // two entries: principal first, then interest.
        for (int i = 0; i < percentages.length; i++) {
            renderer.a(labels[i] + "(" + percentages[i] + "%)", percentages[i]);
        }
        g2.b_2 simpleRenderer = new g2.b_2();
        simpleRenderer.S(Color.WHITE);
        simpleRenderer.Q(true);
        simpleRenderer.b0(30);
        simpleRenderer.W(true);
        simpleRenderer.a0(getResources().getColor(R.color.primary_lightest));
        simpleRenderer.o0(false);
        for (int i = 0; i < percentages.length; i++) {
            g2.c_2 r = new g2.c_2();
            r.l(colors[i]);
            simpleRenderer.a(r);
        }
        simpleRenderer.f0(0.75f);
        simpleRenderer.d0(40.0f);

        // Clears the container first so that drawing again replaces the chart instead of stacking
        // a second one.
        llout_chart.removeAllViews();
        chartView = org.achartengine.a_2.d(getActivity().getBaseContext(), renderer, simpleRenderer);
        llout_chart.addView(chartView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.chart_fragment2, container, false);

        llout_chart = (LinearLayout) rootView.findViewById(R.id.llout_chart);
        try {
            if (getArguments() != null) {
                JSONObject profile = new JSONObject(getArguments().getString("EMIProfileDetail"));
                double pAmt = profile.getDouble("PrincipalAmt"),
                        interestRate = profile.getDouble("Interest"),
                        n = profile.getDouble("LoanTenure");
                if (profile.getBoolean("LoanTenureInYear"))
                    n = n * 12;
                double emiAmt = EmiUtils.computeEmi(pAmt, interestRate, n);
                // This reduces to emiAmt * n, the total paid. For example, 100000 at an EMI of
                // 8884.88 over 12 months gives 106618.56, a split of 93.79% principal and 6.21%
                // interest.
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
