/*
 * Computes SIP returns for a fixed installment paid at the interval chosen in a spinner, over a
 * period in years or months. It shows the maturity, invested amount and gain, plus a sentence that
 * sums up the goal. bindViews wires the inputs, spinner, tabs and buttons; the spinner sets
 * payoutValue, intervalMonths and periodLabel, and the tabs set isYearly. calculate, the report
 * branch of onClick and shareReport each parse the same inputs on their own, so a parsing change
 * must be made in all three. The report branch opens a ResultFragment, and shareReport hands the
 * values to EmiReportWriter2 for export.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;
import calc.report.EmiReportWriter2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class SipReturnFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Java's DecimalFormat uses only the last group size, so this pattern groups by threes with up
     * to two decimals; 1234567.891 shows as 1,234,567.89.
     */
    DecimalFormat amountFormat;

    Button calculateButton;
    Button reportButton;
    Button clearButton;
    TextView yearlyTab;
    TextView monthlyTab;
    private EditText principalInput;
    private EditText rateInput;
    private EditText periodInput;
    private Spinner periodSpinner;
    private EditText investedOutput;
    private EditText gainOutput;
    private EditText maturityOutput;
    private EditText spareInput;
    private EditText resultText;

    private double payoutValue;
    /**
     * Months between installments, read from interval_months at the spinner position; calculate
     * divides the month count by it to count installments.
     */
    private double intervalMonths;
    private boolean isYearly = true;
    /**
     * payoutValue, intervalMonths and periodLabel are set together from the spinner position.
     * isYearly survives view recreation, and bindViews restores the tab selection from it.
     */
    private String periodLabel = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.sip_return_layout, container, false);
        // Sets the activity title each time the view is created.
        getActivity().setTitle("SIP Returns Calculator");
        amountFormat = new DecimalFormat("#,##,###.##");
        bindViews(rootView);
        return rootView;
    }

    /**
     * Wires views and listeners once per inflation; the share button stays a local variable
     * because only its listener is needed.
     */
    private void bindViews(View view) {
        principalInput = view.findViewById(R.id.principal_input);
        rateInput = view.findViewById(R.id.rate_input);
        periodInput = view.findViewById(R.id.period_input);

        investedOutput = view.findViewById(R.id.invested_amount);
        gainOutput = view.findViewById(R.id.gain_amount);
        maturityOutput = view.findViewById(R.id.maturity_amount);
        spareInput = view.findViewById(R.id.spareInput);
        calculateButton = view.findViewById(R.id.Calculate);
        reportButton = view.findViewById(R.id.report);
        clearButton = view.findViewById(R.id.button_clear);
        Button share = view.findViewById(R.id.share);
        yearlyTab = view.findViewById(R.id.tab_yearly);
        monthlyTab = view.findViewById(R.id.tab_monthly);
        resultText = view.findViewById(R.id.text2);

        periodSpinner = view.findViewById(R.id.period_type);
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.interest_payout_dropdown));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payoutValue = getResources().getIntArray(R.array.interest_payout_values)[position];
                // Three parallel arrays are read at one position, so interest_payout_values,
                // interval_months and interest_payout_dropdown must line up entry by entry.
                intervalMonths = getResources().getIntArray(R.array.interval_months)[position];
                periodLabel = getResources().getStringArray(R.array.interest_payout_dropdown)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        yearlyTab.setOnClickListener(this);
        monthlyTab.setOnClickListener(this);
        yearlyTab.setSelected(true);
        reportButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        if (isYearly) {
            yearlyTab.setSelected(true);
            monthlyTab.setSelected(false);
        } else {
            yearlyTab.setSelected(false);
            monthlyTab.setSelected(true);
        }
        // The principal text may hold commas, so calculate, the report branch and shareReport all
        // parse it with a comma-aware US-locale format instead of Double.parseDouble.
        principalInput.addTextChangedListener(new NumberFormatWatcher(principalInput));

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReport();
            }
        });
    }

    /**
     * Returns early when the fragment is detached, because the keyboard service comes from the
     * activity; otherwise it hides the keyboard before filling in the results.
     */
    void calculate() {
        if (getActivity() == null)
            return;
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        double P;
        double n;
        double R;

        // US symbols make the comma the grouping separator whatever the device locale, so 1,500
        // parses as 1500; empty or non-numeric text throws ParseException, and P then becomes 0.
        NumberFormat format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        try {
            P = format.parse(principalInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            P = 0;
        }
        // An empty rate or period, or a rate that is only a point, counts as 0. The rate is
        // turned from a percentage into a fraction, so 12 becomes 0.12.
        R = Double.parseDouble(rateInput.getText().toString().replace(".", "").isEmpty() ? "0" : rateInput.getText().toString()) / 100;
        n = Double.parseDouble(!periodInput.getText().toString().isEmpty() ? periodInput.getText().toString() : "0");
        // Example: 3 on the yearly tab becomes 36 months, while 3 on the monthly tab stays 3.
        if (isYearly)
            n = n * 12;// convert years into months;

        // P = investment amount of each step

        double m = InterestCalculator.compoundAccumulate(P, R, n, payoutValue);
        String maturity_value = amountFormat.format(m);
        maturityOutput.setText("" + maturity_value);
        // Counts whole intervals and adds one more installment for any leftover part. Example: n
        // of 10 with intervalMonths of 3 gives 3 whole intervals and a remainder of 1, so 4 × P; n
        // of 12 gives exactly 4 × P.
        double totalInvestment = (int) (n / intervalMonths) * P;
        if (n % intervalMonths != 0) {
            totalInvestment += P;
        }
        investedOutput.setText("" + amountFormat.format(totalInvestment));
        // Gain is the maturity amount minus this installment total.
        gainOutput.setText("" + amountFormat.format(m - totalInvestment));

        // In the summary sentence the installment keeps up to two decimals, while the months and
        // the maturity amount are shown as whole numbers.
        DecimalFormat decimalFormat = new DecimalFormat("#,##,###.##");
        String inv_amount = decimalFormat.format(P);
        String maturity_months = new DecimalFormat("#,##,###").format(n);
        String maturity_amt = new DecimalFormat("#,##,###").format(m);
        // periodLabel comes from the spinner and goes into the HTML as it is.
        resultText.setText(Html.fromHtml("You Need to invest <b> Rs. " + inv_amount + "</b>  in " + periodLabel + " SIP for period of <b>" + maturity_months + " Months</b> to achieve goal of <b><font color=\"red\">Rs. " + maturity_amt + "</font></b>"));

    }

    /**
     * Checks all three fields in one pass so each blank one shows its own error; the principal is
     * checked only as raw text, so an entry that fails to parse still passes here and later counts
     * as 0.
     */
    boolean validateInputs() {
        boolean status = true;
        if (principalInput.getText().toString().isEmpty()) {
            principalInput.setError("Monthly Investment Amount can't be left blank");
            status = false;
        }
        if (rateInput.getText().toString().isEmpty()) {
            rateInput.setError("Rate of Return can't be left blank");
            status = false;
        }
        if (periodInput.getText().toString().isEmpty()) {
            periodInput.setError("Period can't be left blank");
            status = false;
        }
        return status;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Calculate:
                ((MainActivity) getActivity()).onAdDismissed();
                calculate();
                break;
            case R.id.report:
                ((MainActivity) getActivity()).onAdDismissed();
                if (!validateInputs())
                    return;
                calculate();
                // P = investment amount of each step

                double P;
                double n;
                double rate;

                NumberFormat format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
                try {
                    P = format.parse(principalInput.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                    P = 0;
                }
                rate = Double.parseDouble(rateInput.getText().toString().replace(".", "").isEmpty() ? "0" : rateInput.getText().toString()) / 100;
                // Term is sent in the unit typed, without the ×12 that calculate applies, and
                // isYearly goes with it to mark that unit.
                n = Double.parseDouble(!periodInput.getText().toString().isEmpty() ? periodInput.getText().toString() : "0");

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment newFragment = new ResultFragment();
                // The argument keys are plain strings, so a renamed key here no longer matches the
                // name the receiving fragment reads.
                Bundle args = new Bundle();
                args.putDouble("PrincipalAmt", P);
                args.putDouble("InterestRate", rate);
                args.putDouble("Term", n);
                args.putDouble("Payout", payoutValue);
                args.putBoolean("isYearly", isYearly);
                args.putString("Type", "SIP_Return");
                newFragment.setArguments(args);
                ft.replace(R.id.content_frame, newFragment);
                // Adding the transaction to the back stack lets Back return to this form.
                ft.addToBackStack(ResultFragment.class.getName());
                ft.commit();
                break;
            case R.id.button_clear:
                ((MainActivity) getActivity()).onAdDismissed();
                principalInput.setText("");
                rateInput.setText("");
                periodInput.setText("");
                maturityOutput.setText("");
                investedOutput.setText("");
                gainOutput.setText("");
                // Resetting to the first entry lets the spinner listener refresh payoutValue,
                // intervalMonths and periodLabel if the position changed.
                periodSpinner.setSelection(0);
                // The summary sentence is cleared along with the amounts.
                resultText.setText("");
                break;
            // tapping either tab toggles between yearly and monthly
            case R.id.tab_yearly:
                if (yearlyTab.isSelected()) {
                    yearlyTab.setSelected(false);
                    monthlyTab.setSelected(true);
                    isYearly = false;
                } else {
                    yearlyTab.setSelected(true);
                    monthlyTab.setSelected(false);
                    isYearly = true;
                }
                break;
            case R.id.tab_monthly:
                // Works like the yearly tab but keys on the monthly tab's own state, so tapping
                // the monthly tab while it is selected flips to yearly.
                if (!monthlyTab.isSelected()) {
                    yearlyTab.setSelected(false);
                    monthlyTab.setSelected(true);
                    isYearly = false;
                } else {
                    yearlyTab.setSelected(true);
                    monthlyTab.setSelected(false);
                    isYearly = true;
                }
                break;
        }
    }

    /**
     * Runs calculate first so the screen matches what is shared, then parses the inputs again the
     * same way calculate does.
     */
    private void shareReport() {

        double P;
        double n;
        double R;
        calculate();
        NumberFormat format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        try {
            P = format.parse(principalInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            P = 0;
        }
        R = Double.parseDouble(rateInput.getText().toString().replace(".", "").isEmpty() ? "0" : rateInput.getText().toString()) / 100;
        n = Double.parseDouble(!periodInput.getText().toString().isEmpty() ? periodInput.getText().toString() : "0");


        try {
            // Passes the period as typed, together with isYearly, just as the report branch does;
            // any exception from the export is printed and not rethrown.
            EmiReportWriter2.instance.exportReport(getActivity(), "EMI Calculator", "SIP_ReturnReport.html", "share", P, R, payoutValue, n, isYearly);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
