/*
 * Computes a SIP future value from a lump sum, a monthly installment, an annual rate in percent
 * and a period, then shows the maturity, invested and gain amounts. onCreateView inflates the
 * layout, and bindViews wires the inputs, the payout spinner, the yearly/monthly tabs and the
 * three buttons to onClick. The spinner listener sets payoutValue and periodLabel, and the tabs
 * set isYearly; calculate and the report branch read these fields later. The report branch
 * validates the inputs and recalculates. It then replaces the content frame with a ResultFragment
 * that carries the installment, the rate, the month count and the payout.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DecimalFormat;

public class SipFutureValueFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Formats with comma grouping and no decimals, rounding half-even, so 125000.6 shows as
     * 125,001.
     */
    DecimalFormat amountFormat;

    Button calculateButton;
    Button reportButton;
    Button clearButton;
    TextView yearlyTab;
    TextView monthlyTab;
    private EditText lumpSumInput;
    private EditText monthlyInput;
    private EditText rateInput;
    private EditText periodInput;
    private Spinner periodSpinner;
    private EditText investedOutput;
    private EditText gainOutput;
    private EditText maturityOutput;
    private EditText spareInput;

    /**
     * Read from interest_payout_values at the spinner position; it holds 0 until the spinner
     * listener first runs.
     */
    private double payoutValue;
    /**
     * True means periodInput is in years and is multiplied by 12 before use; the form starts on
     * the yearly tab.
     */
    private boolean isYearly = true;
    private String periodLabel = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.sip_future_value_layout, container, false);

        amountFormat = new DecimalFormat("#,###");
        bindViews(rootView);
        return rootView;
    }

    /**
     * Must run after inflation, because every lookup goes through the inflated view; the click
     * listeners registered here all route to onClick.
     */
    private void bindViews(View view) {
        lumpSumInput = view.findViewById(R.id.lump_sum_input);
        monthlyInput = view.findViewById(R.id.principal_input);
        rateInput = view.findViewById(R.id.rate_input);
        periodInput = view.findViewById(R.id.period_input);

        investedOutput = view.findViewById(R.id.invested_amount);
        gainOutput = view.findViewById(R.id.gain_amount);
        maturityOutput = view.findViewById(R.id.maturity_amount);
        spareInput = view.findViewById(R.id.spareInput);
        calculateButton = view.findViewById(R.id.Calculate);
        reportButton = view.findViewById(R.id.report);
        clearButton = view.findViewById(R.id.button_clear);
        yearlyTab = view.findViewById(R.id.tab_yearly);
        monthlyTab = view.findViewById(R.id.tab_monthly);

        periodSpinner = view.findViewById(R.id.period_type);
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, getResources().getStringArray(R.array.interest_payout_dropdown));
        periodSpinner.setAdapter(adapter);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both arrays are indexed by the same position, so interest_payout_values and
                // interest_payout_dropdown must stay the same length and order.
                payoutValue = getResources().getIntArray(R.array.interest_payout_values)[position];
                periodLabel = getResources().getStringArray(R.array.interest_payout_dropdown)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        yearlyTab.setOnClickListener(this);
        monthlyTab.setOnClickListener(this);
        // Provisional only; the isYearly check below sets the final tab state, which matters when
        // the view is rebuilt after the user chose monthly.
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
    }

    /**
     * Reads all four inputs and treats blank ones as 0, so it can run without validateInputs.
     * Example on the yearly tab: an installment of 1000 and a period of 5 give 60 months, invested
     * 60,000, and a gain equal to the future value minus 60,000.
     */
    void calculate() {
        double lumpSum = Double.parseDouble(lumpSumInput.getText().toString().isEmpty() ? "0" : lumpSumInput.getText().toString());
        double monthlyInstallment = Double.parseDouble(monthlyInput.getText().toString().isEmpty() ? "0" : monthlyInput.getText().toString());
        // The point is removed only for the emptiness test, so an input of just "." counts as 0;
        // any other text is parsed as typed, and 12 becomes 0.12.
        double rate = Double.parseDouble(rateInput.getText().toString().replace(".", "").isEmpty() ? "0" : rateInput.getText().toString()) / 100;
        double period = Double.parseDouble(!periodInput.getText().toString().isEmpty() ? periodInput.getText().toString() : "0");
        if (isYearly)
            period = period * 12;// convert years into months;
        // payoutValue comes from the spinner and is passed through unchanged.
        double futureValue = InterestCalculator.futureValueAnnuity(lumpSum, monthlyInstallment, rate, period, payoutValue);
        String maturity = amountFormat.format(futureValue);
        maturityOutput.setText(maturity + "");
        // Invested counts only monthlyInstallment × months. lumpSum goes into futureValueAnnuity but
        // is not added here, so the displayed gain includes any growth from lumpSum.
        investedOutput.setText(amountFormat.format(monthlyInstallment * period) + "");
        gainOutput.setText(amountFormat.format(futureValue - monthlyInstallment * period) + "");
    }

    /**
     * Checks the installment, rate and period but not the lump sum; the checks don't stop at the
     * first failure, so each blank field gets its own error in one pass.
     */
    boolean validateInputs() {
        boolean status = true;
        if (monthlyInput.getText().toString().isEmpty()) {
            monthlyInput.setError("Monthly Investment Amount can't be left blank");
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

    /**
     * Each action button calls the activity's onAdDismissed before acting; getActivity is cast to
     * MainActivity, so this fragment must be hosted there.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Calculate:
                ((MainActivity) getActivity()).onAdDismissed();
                calculate();
                break;
            case R.id.report:
                ((MainActivity) getActivity()).onAdDismissed();
                // Stops without opening the report when a field is blank; the errors are already
                // shown on the fields.
                if (!validateInputs())
                    return;
                // Refreshes the on-screen results so they match the report about to open.
                calculate();
                // P = investment amount of each step

                double P;
                double n;
                double rate;

                P = Double.parseDouble(monthlyInput.getText().toString().isEmpty() ? "0" : monthlyInput.getText().toString());
                rate = Double.parseDouble(rateInput.getText().toString().replace(".", "").isEmpty() ? "0" : rateInput.getText().toString()) / 100;
                n = Double.parseDouble(!periodInput.getText().toString().isEmpty() ? periodInput.getText().toString() : "0");
                // Unlike SipReturnFragment, Term here is already in months. No isYearly, Type or
                // lump sum is sent, so the schedule invests every month.
                if (isYearly)
                    n = n * 12;// convert years into months;

                // Replacing the content frame and adding the transaction to the back stack lets
                // Back return to this form with its inputs.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment newFragment = new ResultFragment();
                Bundle args = new Bundle();
                args.putDouble("PrincipalAmt", P);
                args.putDouble("InterestRate", rate);
                args.putDouble("Term", n);
                args.putDouble("Payout", payoutValue);
                newFragment.setArguments(args);
                ft.replace(R.id.content_frame, newFragment);
                ft.addToBackStack(ResultFragment.class.getName());
                ft.commit();
                break;
            case R.id.button_clear:
                ((MainActivity) getActivity()).onAdDismissed();
                lumpSumInput.setText("");
                monthlyInput.setText("");
                rateInput.setText("");
                periodInput.setText("");
                maturityOutput.setText("");
                investedOutput.setText("");
                gainOutput.setText("");
                // Resets the payout choice to the first entry; if the position changes, the
                // spinner listener then updates payoutValue and periodLabel.
                periodSpinner.setSelection(0);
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

}
