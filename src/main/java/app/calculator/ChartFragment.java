/*
 * Turns a loan profile, passed as a JSON string in the fragment arguments, into a yearly bar chart
 * of principal against interest repaid. onCreateView reads the profile and converts the tenure to
 * months. It then calls buildSchedule, which fills the principal, interest, balance and label
 * lists and raises maxValue. Only then does it call drawChart, which reads those lists and
 * maxValue to build an AChartEngine bar chart inside the container. drawChart must come after
 * buildSchedule, since the lists are null until buildSchedule has run once.
 */
package app.calculator;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartFragment extends Fragment {

    /**
     * Largest yearly principal total seen so far, used by drawChart as the top of the Y axis;
     * buildSchedule only raises it and never resets it, so on a reused instance it keeps the
     * highest value of any earlier schedule.
     */
    double maxValue = 0.0;
    View chartView;
    LinearLayout chartContainer;
    /**
     * Set from the raw LoanTenure value, so it holds years rather than months when
     * LoanTenureInYear is true; the month count the schedule uses is a local in onCreateView.
     */
    double tenureMonths;

    /**
     * Raw lists of boxed Double values, one entry per yearly bucket; labelList instead gains one
     * String per loop pass in buildSchedule, so it is never shorter than the others.
     */
    private ArrayList principalList;
    private ArrayList interestList;
    private ArrayList balanceList;
    private ArrayList labelList;

    private void drawChart() {
        XYSeries principalSeries = new XYSeries("Principal Amt");
        XYSeries interestSeries = new XYSeries("Interest Amt");

        for(int i = 0; i < principalList.size(); i++) {
            principalSeries.add(i, (double) principalList.get(i));
            interestSeries.add(i, (double) interestList.get(i));
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(principalSeries);
        dataset.addSeries(interestSeries);

        XYSeriesRenderer principalRenderer = new XYSeriesRenderer();
        principalRenderer.setColor(getResources().getColor(R.color.chartPrincipalColor));
        principalRenderer.setDisplayChartValues(true);
        principalRenderer.setChartValuesTextSize(10);
        principalRenderer.setFillPoints(true);
        principalRenderer.setChartValuesSpacing(5);

        XYSeriesRenderer interestRenderer = new  XYSeriesRenderer();
        interestRenderer.setColor(getResources().getColor(R.color.chartInterestColor));
        interestRenderer.setDisplayChartValues(true);
        interestRenderer.setChartValuesTextSize(10);
        interestRenderer.setFillPoints(true);

        XYMultipleSeriesRenderer mRenderer = new  XYMultipleSeriesRenderer();
        mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        // Zero automatic X labels leaves only the text labels added with addXTextLabel under the
        // bars.
        mRenderer.setXLabels(0);
        mRenderer.setChartTitle("Principal Amt Vs Interest Amt");
        mRenderer.setXTitle("");
        mRenderer.setYTitle("Amount in Rupee");
        mRenderer.setChartTitleTextSize(28);
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setAxisTitleTextSize(24);
        mRenderer.setAxesColor(Color.BLACK);
        mRenderer.setLabelsTextSize(24);
        mRenderer.setZoomEnabled(false);
        mRenderer.setPanEnabled(false, false);
        mRenderer.setClickEnabled(false);
        mRenderer.setZoomEnabled(true, true);
        mRenderer.setInScroll(false);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setShowGrid(true);
        mRenderer.setAntialiasing(false);
        mRenderer.setFitLegend(true);
        mRenderer.setShowLegend(true);
        mRenderer.setPanEnabled(true);
        mRenderer.setShowAxes(false);
        mRenderer.setLegendHeight(30);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setYLabels(10);
        mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);

        mRenderer.setYAxisMax((maxValue));
        // A range from -0.5 to the bucket count leaves half a unit before the first bar at x = 0
        // and room after the last bar at size - 1.
        mRenderer.setXAxisMin(-0.5);
        mRenderer.setXAxisMax((principalList.size()));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setBarSpacing(0.2);

        mRenderer.setBackgroundColor(0);
        mRenderer.setGridColor(getResources().getColor(R.color.chartGridColor));
        mRenderer.setApplyBackgroundColor(true);
        int[] margins = {30, 30, 10, 5};
        mRenderer.setMargins(margins);

        // Reads only the first principalList.size() labels, which are the labels of the earliest
        // loop passes in buildSchedule.
        for(int i = 0; i < principalList.size(); i++) {
            mRenderer.addXTextLabel(i, (String) labelList.get(i));
        }

        mRenderer.addSeriesRenderer(principalRenderer);
        mRenderer.addSeriesRenderer(interestRenderer);
        mRenderer.setLegendTextSize(25);

        chartContainer.removeAllViews();
        chartView = ChartFactory
                .getBarChartView(getActivity(), dataset, mRenderer, BarChart.Type.DEFAULT);

        chartContainer.addView(chartView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.chart_view,container,false);

        chartContainer = rootView.findViewById(R.id.view_container);

        try {
            if(getArguments() != null) {
                // Throws JSONException when the string is not valid JSON or a key below is
                // missing; the catch then leaves the container empty, and with no arguments
                // nothing is drawn at all.
                JSONObject eMIProfile = new JSONObject(getArguments().getString("EMIProfileDetail"));

                // Reads the loan profile from the fragment arguments
                double principal = eMIProfile.getDouble("PrincipalAmt");
                double interest = eMIProfile.getDouble("Interest");
                double loanTenure = eMIProfile.getDouble("LoanTenure");
                boolean isLoanTenureInYears = eMIProfile.getBoolean("LoanTenureInYear");
                // A tenure of 5 with LoanTenureInYear true becomes 60 months; with false the value
                // is used as a month count unchanged.
                double tenureMonths = (isLoanTenureInYears) ? loanTenure * 12 : loanTenure;
                this.tenureMonths = loanTenure;

                // Builds Schedule of Repayment and
                //  Draws the Chart
                buildSchedule(principal, interest, tenureMonths);
                drawChart();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Reducing-balance instalment: with r = annualInt / 1200 and n months, EMI = P*r*(1+r)^n /
     * ((1+r)^n - 1). For 100000 at 12% over 24 months, r = 0.01 and (1.01)^24 is about 1.26973,
     * which gives about 4707.35. A zero rate falls back to P / n, and n = 0 gives a non-finite
     * result.
     */
    public Double calculateEmi(double principal, double annualInt, double tenureMonths) {
        double monthlyInt = annualInt / 12/100;
        double tenurePay = Math.pow((1+ monthlyInt), tenureMonths);
        double monthlyPay = monthlyInt == 0 ? principal / tenureMonths : (principal* monthlyInt *tenurePay)/(tenurePay - 1);
        return monthlyPay;
    }

    public void buildSchedule(double principal, double interest, double tenureMonths) {
        principalList = new ArrayList();
        interestList = new ArrayList();
        balanceList = new ArrayList();
        labelList = new ArrayList();

        double monthlyRateOfInterest = interest/12/100;
        double emiDue = calculateEmi(principal,interest,tenureMonths);


        // Date for getting current Month and Year
        final Calendar date = Calendar.getInstance();
        Date currentDate = date.getTime();
        // Date.getMonth is zero-based, so January is 0 and i % 12 == 0 in the loop marks a January
        // pass; the year is cut to its last two digits for the labels.
        int monthIndx = currentDate.getMonth();
        int year = (currentDate.getYear() + 1900) % 100;

        // Yearly Principal Amount and Interest
        // which is required for plotting the annual graph
        double yPrincipal = 0.0;
        double yInterest = 0.0;

        double targetEmiIndx = monthIndx + tenureMonths;

        for(double i = monthIndx; i <= targetEmiIndx; i++) {
            // Interest is charged on the balance left after the previous pass, and the rest of the
            // fixed EMI goes to principal, so the principal share grows month by month.
            double interestPerMonth = principal * monthlyRateOfInterest;
            double principalPerMonth = emiDue - interestPerMonth;
            double balanceAmt = principal - principalPerMonth;

            // Only Annual data is plotted on the graph
            if(i % 12 == 0.0 && i != monthIndx) {
                principalList.add(yPrincipal);
                interestList.add(yInterest);
                balanceList.add(principal); // Storing previous value
                this.maxValue = (yPrincipal > maxValue) ? yPrincipal : maxValue;

                // Update values for coming year
                yPrincipal = Math.round(principalPerMonth);
                yInterest = Math.round(interestPerMonth);
            } else {
                // Last pass, not on a year boundary: the partial year is stored first, and this
                // month's parts are then added to totals that are not stored again.
                if(i == targetEmiIndx) {
                    // Edge Case when the duration of months is not perfect 12
                    // eg. tenure is 8 months etc.
                    principalList.add(yPrincipal);
                    interestList.add(yInterest);
                    balanceList.add(principal); // Storing previous value
                    this.maxValue = (yPrincipal > maxValue) ? yPrincipal : maxValue;
                    yPrincipal += Math.round(principalPerMonth);
                    yInterest += Math.round(interestPerMonth);
                } else {
                    yPrincipal += Math.round(principalPerMonth);
                    yInterest += Math.round(interestPerMonth);
                }
            }

            // Add label to chart
            labelList.add((year % 100) + "");
            year++;

            // The balance left after this month's principal share becomes the amount the next pass
            // charges interest on.
            principal = balanceAmt;
        }
    }
}
