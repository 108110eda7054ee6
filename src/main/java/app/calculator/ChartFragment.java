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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plots yearly principal against interest for the loan passed as JSON under "EMIProfileDetail".
 */
public class ChartFragment extends Fragment {

    /**
     * Highest yearly principal sum recorded by buildSchedule. It only grows and is never reset
     * between builds.
     */
    double maxValue = 0.0;
    View chartView;
    LinearLayout chartContainer;
    double tenureMonths;

    /**
     * Raw lists holding boxed Double values, with Strings in labelList. drawChart casts by index,
     * so each list needs an entry at every index below principalList.size().
     */
    private ArrayList principalList;
    private ArrayList interestList;
    private ArrayList balanceList;
    private ArrayList labelList;

    private void drawChart() {
        f2.e_2 principalSeries = new f2.e_2("Principal Amt");
        f2.e_2 interestSeries = new f2.e_2("Interest Amt");

        // Index i pairs the principal and interest of the same year, so both lists must have the
        // same length.
        for(int i = 0; i < principalList.size(); i++) {
            principalSeries.a(i, (double) principalList.get(i));
            interestSeries.a(i, (double) interestList.get(i));
        }

        f2.d_2 dataset = new f2.d_2();
        dataset.a(principalSeries);
        dataset.a(interestSeries);

        g2.e_2 principalRenderer = new g2.e_2();
        principalRenderer.l(getResources().getColor(R.color.chartPrincipalColor));
        principalRenderer.v(true);
        principalRenderer.w(10);
        principalRenderer.t(true);
        principalRenderer.u(5);

        g2.e_2 interestRenderer = new  g2.e_2();
        interestRenderer.l(getResources().getColor(R.color.chartInterestColor));
        interestRenderer.v(true);
        interestRenderer.w(10);
        interestRenderer.t(true);

        g2.d_2 mRenderer = new  g2.d_2();
        mRenderer.s1(g2.d_2.a_2.HORIZONTAL);
        mRenderer.z1(0);
        mRenderer.T("Principal Amt Vs Interest Amt");
        mRenderer.C1("");
        mRenderer.K1("Amount in Rupee");
        mRenderer.U(28);
        mRenderer.a0(Color.BLACK);
        mRenderer.p1(24);
        mRenderer.R(Color.BLACK);
        mRenderer.b0(24);
        mRenderer.o0(false);
        mRenderer.t1(false, false);
        mRenderer.V(false);
        mRenderer.M1(true, true);
        mRenderer.i0(false);
        mRenderer.h0(false);
        mRenderer.Y(true);
        mRenderer.g0(false);
        mRenderer.p0(true);
        mRenderer.X(true);
        mRenderer.P(true);
        mRenderer.Z(false);
        mRenderer.c0(30);
        mRenderer.A1(Paint.Align.CENTER);
        mRenderer.H1(Paint.Align.LEFT);
        mRenderer.l0(true);
        mRenderer.G1(10);
        mRenderer.s1(g2.d_2.a_2.HORIZONTAL);

        mRenderer.D1((maxValue));
        mRenderer.x1(-0.5);
        mRenderer.v1((principalList.size()));
        mRenderer.B1(Color.BLACK);
        mRenderer.J1(0, Color.BLACK);
        mRenderer.q1(0.2);

        mRenderer.S(0);
        mRenderer.r1(getResources().getColor(R.color.chartGridColor));
        mRenderer.Q(true);
        int[] margins = {30, 30, 10, 5};
        mRenderer.e0(margins);

        // Labels are read at the same indexes as the data points.
        for(int i = 0; i < principalList.size(); i++) {
            mRenderer.q0(i, (String) labelList.get(i));
        }

        mRenderer.a(principalRenderer);
        mRenderer.a(interestRenderer);
        mRenderer.d0(25);

        // The old chart is removed first, so redrawing does not stack views.
        chartContainer.removeAllViews();
        chartView = org.achartengine.a_2
                .c(getActivity(), dataset, mRenderer, e2.b_2.a_2.DEFAULT);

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
                // A missing key or malformed JSON is caught below, which leaves the container
                // empty.
                JSONObject eMIProfile = new JSONObject(getArguments().getString("EMIProfileDetail"));

                // Reads the loan profile from the fragment arguments
                double principal = eMIProfile.getDouble("PrincipalAmt");
                double interest = eMIProfile.getDouble("Interest");
                double loanTenure = eMIProfile.getDouble("LoanTenure");
                boolean isLoanTenureInYears = eMIProfile.getBoolean("LoanTenureInYear");
                // A tenure given in years becomes months: 5 years gives 60.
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
     * Same annuity formula as EmiUtils.computeEmi.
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

        // Turns a yearly percentage into a monthly fraction: 12 becomes 0.01.
        double monthlyRateOfInterest = interest/12/100;
        double emiDue = calculateEmi(principal,interest,tenureMonths);

        // Calculate Total Payment, Interest Amount and Monthly Expense
        double totalPayment = emiDue * tenureMonths;
        double totalInterestAmt = Math.round(totalPayment - principal);
        double totalAmt = Math.round(totalPayment);
        double monthlyExpense = Math.round(totalInterestAmt / tenureMonths);

        // Date for getting current Month and Year
        final Calendar date = Calendar.getInstance();
        Date currentDate = date.getTime();
        // Date.getMonth is zero-based and getYear counts from 1900. The year is cut to its last
        // two digits.
        int monthIndx = currentDate.getMonth();
        int year = (currentDate.getYear() + 1900) % 100;

        // Yearly Principal Amount and Interest
        // which is required for plotting the annual graph
        double yPrincipal = 0.0;
        double yInterest = 0.0;

        double targetEmiIndx = monthIndx + tenureMonths;

        // One pass per month, starting at the current month index. principal carries the
        // outstanding balance from pass to pass.
        for(double i = monthIndx; i <= targetEmiIndx; i++) {
            // Interest accrues on the balance at the start of the month, and the rest of the EMI
            // repays principal. For example, 100000 at 1% with an EMI of 8884.88 gives 1000
            // interest and 7884.88 principal, leaving 92115.12.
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

            principal = balanceAmt;
        }
    }
}
