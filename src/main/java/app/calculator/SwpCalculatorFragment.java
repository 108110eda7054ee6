/*
 * Runs a withdrawal-plan screen. The user enters a lump sum, a regular withdrawal, a yearly rate,
 * a period and a yearly change, and picks a payout option and a change type. The code turns these
 * into numbers for InterestCalculator.simulateRepayments. onCreateView inflates the layout, and
 * bindViews wires the inputs, spinners, toggles and buttons, which then route through onClick or
 * shareReport. calculate fills the three result fields and warns when the money runs out before
 * the term. The show-result path then opens SipReportFragment with the same inputs, and sharing
 * hands them to SwpReportWriter. The spinner listeners and the two toggles keep payout,
 * increaseDecreaseType and periodInYears as shared state that each path reads.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calc.report.SwpReportWriter;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Registered as the click listener for the two period toggles and for the calculate, show-result
 * and clear buttons; the share button gets its own listener in bindViews.
 */
public class SwpCalculatorFragment extends Fragment implements View.OnClickListener {

    EditText lumpSumInput;
    EditText regularWithdrawalInput;
    private EditText yearlyIncreaseInput;
    EditText rateInput, periodInput;
    EditText interestEarnedView, remainingBalanceView, totalPayoutView;
    private EditText warningView;
    TextView yearsToggle, monthsToggle;
    Spinner payoutSpinner;
    private Spinner increaseSpinner;
    private Object startTime;
    /**
     * Formats results as whole numbers. With several grouping commas in a pattern, DecimalFormat
     * uses only the last interval, so values group by thousands: 1234567.4 shows as 1,234,567. It
     * takes the device locale's symbols, unlike the Locale.US parser used for the money inputs.
     */
    private DecimalFormat wholeFormat;
    /**
     * Set in onCreateView. calculate and the show-result path use its window token to hide the
     * keyboard, so neither may run before the view exists.
     */
    private View rootView;

    private Calendar calendar = Calendar.getInstance();
    Button calculateButton, showResultButton, clearButton,shareButton;
    private String payoutFrequency;
    private String increaseDecreaseType;
    /**
     * Payout option as a number, read from payout_number_array at the payout spinner's position.
     * Until the listener assigns it, it holds initial_payout_array at index 1. It is passed
     * unchanged to the calculator, the report arguments and the export.
     */
    double payout;
    /**
     * Unit of the period field; when true, the entered period is multiplied by 12 before use.
     * Starts true to match yearsToggle being selected in bindViews.
     */
    private boolean periodInYears = true;

    /**
     * Runs calculate first so the on-screen results refresh before export. Like the buttons, it
     * blanks the warning first, but it does not validate input, so blank amounts go out as 0.
     * Any export failure is only printed.
     */
    private void shareReport() {
        warningView.setText("");
        calculate();

        // Locale.US fixes comma as the grouping sign and dot as the decimal sign, whatever the
        // device locale. Parsing is not tied to grouping positions, so "1,00,000" and "100,000"
        // both give 100000.
        DecimalFormat moneyFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));

        double regularWithdrawn = 0;
        double lumpSumAmount = 0;
        try {
            regularWithdrawn = moneyFormat.parse(regularWithdrawalInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            lumpSumAmount = moneyFormat.parse(lumpSumInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        double interestRate, period, yearlyIncrDecr;
        // The rate is entered as a percent and becomes a fraction, so 12 gives 0.12.
        interestRate = Double.parseDouble(rateInput.getText().toString().isEmpty() ? "0" : rateInput.getText().toString()) / 100;
        period = Double.parseDouble(periodInput.getText().toString().isEmpty() ? "0" : periodInput.getText().toString());
        // From here on the period is in months: 5 in years gives 60, and 5 in months stays 5.
        period = periodInYears ? period * 12 : period;
        yearlyIncrDecr = Double.parseDouble(yearlyIncreaseInput.getText().toString().isEmpty() ? "0" : yearlyIncreaseInput.getText().toString());
        try {
            // The arguments match the show-result bundle: the term in months, the rate as a
            // fraction and the yearly flag false.
            SwpReportWriter.instance.exportReport(getActivity(), "SWP Calculator", "SWP_Report.html", "share", regularWithdrawn, lumpSumAmount, interestRate, payout, period, false, yearlyIncrDecr, increaseDecreaseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after inflation and before any click, since calculate, validateInputs and onClick
     * read every field it assigns.
     */
    private void bindViews(View view) {
        lumpSumInput = view.findViewById(R.id.edit_lump_sum_amount);
        regularWithdrawalInput = view.findViewById(R.id.edit_regular_withdrawal);
        yearlyIncreaseInput = view.findViewById(R.id.edit_yr_increase_decrease);
        rateInput = view.findViewById(R.id.edit_rate_of_return);
        periodInput = view.findViewById(R.id.edit_period);
        interestEarnedView = view.findViewById(R.id.edit_interest_earned);
        remainingBalanceView = view.findViewById(R.id.edit_remaining_balance);
        totalPayoutView = view.findViewById(R.id.edit_total_payout);
        warningView = view.findViewById(R.id.invested_years_warning);
        calculateButton = view.findViewById(R.id.btn_swp_calculate);
        showResultButton = view.findViewById(R.id.btn_swp_showResult);
        clearButton = view.findViewById(R.id.btn_swp_clear);
        shareButton = view.findViewById(R.id.share_swp_calculate);

        payoutSpinner = view.findViewById(R.id.spinner_swp_payoutType);
        increaseSpinner = view.findViewById(R.id.spinner_increase_decrease);
        // The payout listener indexes payout_number_array by the position shown from
        // payout_text_array, so these two arrays must keep the same length and order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.payout_text_array));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payoutSpinner.setAdapter(adapter);
        ArrayAdapter<String> increaseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.array_yearly_index));
        increaseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        increaseSpinner.setAdapter(increaseAdapter);
        // The ids are crossed: monthsToggle is the view_yearly view and yearsToggle is the
        // view_monthly view. onClick switches on these ids, so a change here must be mirrored
        // there.
        monthsToggle = view.findViewById(R.id.view_yearly);
        yearsToggle = view.findViewById(R.id.view_monthly);
        yearsToggle.setOnClickListener(this);
        monthsToggle.setOnClickListener(this);
        yearsToggle.setSelected(true);
        showResultButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        // Only the two money fields get this watcher, and only they are read with the
        // comma-tolerant parser. Rate, period and yearly change go through Double.parseDouble,
        // which rejects grouping commas.
        lumpSumInput.addTextChangedListener(new NumberFormatWatcher(lumpSumInput));
        regularWithdrawalInput.addTextChangedListener(new NumberFormatWatcher(regularWithdrawalInput));
        shareButton = view.findViewById(R.id.share_swp_calculate);
        payout = getResources().getIntArray(R.array.initial_payout_array)[1];
        payoutSpinner.setSelection(0);
        payoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                payout = getResources().getIntArray(R.array.payout_number_array)[position];
                payoutFrequency = getResources().getStringArray(R.array.payout_text_array)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The default change type is position 1 of array_yearly_index; the clear button resets to
        // the same position, and the payout spinner to 0.
        increaseSpinner.setSelection(1);
        increaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The calculator, the report bundle and the export receive the label text itself,
                // not its position.
                increaseDecreaseType = getResources().getStringArray(R.array.array_yearly_index)[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // periodInYears is true exactly when yearsToggle is selected. bindViews and both toggle
        // cases keep the same pairing.
        if (periodInYears) {
            yearsToggle.setSelected(true);
            monthsToggle.setSelected(false);
        } else {
            yearsToggle.setSelected(false);
            monthsToggle.setSelected(true);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReport();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.swp_calculator, container, false);
        getActivity().setTitle("SWP");
        wholeFormat = new DecimalFormat("#,##,###");
        startTime = calendar.getTimeInMillis();
        bindViews(rootView);
        return rootView;
    }


    /**
     * Does not validate; callers that need non-blank inputs call validateInputs first. It returns
     * early when the fragment is detached, since the keyboard service and the calculator both need
     * the activity.
     */
    void calculate() {
        if (getActivity() == null)
            return;
        InputMethodManager imm =
                (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        DecimalFormat moneyFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));

        double regularWithdrawn = 0;
        double lumpSumAmount = 0;
        // An empty or unparsable amount makes DecimalFormat throw ParseException; the stack trace
        // is printed and the amount stays 0.
        try {
            regularWithdrawn = moneyFormat.parse(regularWithdrawalInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            lumpSumAmount = moneyFormat.parse(lumpSumInput.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        double interestRate, period, yearlyIncrDecr;
        // A blank yearly change, rate or period becomes 0. Text that is not a plain number, such
        // as one with a comma, makes Double.parseDouble throw NumberFormatException, which is not
        // caught here.
        yearlyIncrDecr = Double.parseDouble(yearlyIncreaseInput.getText().toString().isEmpty() ? "0" : yearlyIncreaseInput.getText().toString());
        interestRate = Double.parseDouble(rateInput.getText().toString().isEmpty() ? "0" : rateInput.getText().toString()) / 100;
        period = Double.parseDouble(periodInput.getText().toString().isEmpty() ? "0" : periodInput.getText().toString());
        period = periodInYears ? period * 12 : period;
        // The result list is read by index: 0 is interest earned, 1 is remaining balance, 2 is
        // total payout and 3 is how long the money lasted. Index 3 is compared with the term
        // in months, so it is treated as months.
        ArrayList<Double> validResults = InterestCalculator.simulateRepayments(lumpSumAmount, regularWithdrawn, interestRate, period, payout,yearlyIncrDecr,increaseDecreaseType,getActivity());
        totalPayoutView.setText("" + wholeFormat.format(validResults.get(2)));
        interestEarnedView.setText(wholeFormat.format(validResults.get(0)) + "");
        remainingBalanceView.setText(wholeFormat.format(validResults.get(1)) + "");

        double actualPeriod = validResults.get(3);
        // The warning is set only when the money runs out before the term, so callers blank
        // warningView first or an older warning stays. Example: a term of 120 that lasted 100
        // gives 100/12 = 8 years and 100 % 12 = 4, so "Your withdrawals will last for 8 years 4
        // months only". At 96 the month part is left out.
        if (period > actualPeriod) {
            String text = "Your withdrawals will last for ";
            text += ((int) (actualPeriod / 12)) + " years ";
            int months = (int) (actualPeriod % 12);
            if (months != 0) {
                text += months + " months";
            }
            text += " only";
            warningView.setText(text);
        }
    }

    /**
     * Checks only that the lump sum, regular withdrawal, rate and period are non-empty; the yearly
     * change may stay blank and counts as 0. Every check runs, so each blank field shows its own
     * error at once. The result is false if any field was blank.
     */
    boolean validateInputs() {
        boolean isValid = true;
        if (lumpSumInput.getText().toString().isEmpty()) {
            isValid = false;
            lumpSumInput.setError("Lump  can't be left blank");
        }
        if (regularWithdrawalInput.getText().toString().isEmpty()) {
            isValid = false;
            regularWithdrawalInput.setError("Regular withdrawal can't be left blank");

        }
        if (rateInput.getText().toString().isEmpty()) {
            isValid = false;
            rateInput.setError("Rate of Return can't be left blank");

        }
        if (periodInput.getText().toString().isEmpty()) {
            isValid = false;
            periodInput.setError("Period can't be left blank");
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_swp_calculate:
                // Cleared before validation, so a warning from an earlier run does not linger
                // after a failed check or a run that lasts the full term.
                warningView.setText("");
                if (!validateInputs()) {
                    return;
                }
                calculate();
                break;
            // Clicking either toggle flips the period unit, even when it is already selected
            case R.id.view_monthly:
                if (!yearsToggle.isSelected()) {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    periodInYears = true;
                } else {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    periodInYears = false;
                }
                break;

            case R.id.view_yearly:
                if (!monthsToggle.isSelected()) {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    periodInYears = false;
                } else {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    periodInYears = true;
                }
                break;

            // Notifies MainActivity's onAdDismissed before clearing; the cast requires the host
            // activity to be MainActivity.
            case R.id.btn_swp_clear:
                ((MainActivity) getActivity()).onAdDismissed();
                lumpSumInput.setText("");
                rateInput.setText("");
                regularWithdrawalInput.setText("");
                periodInput.setText("");
                yearlyIncreaseInput.setText("");
                interestEarnedView.setText("");
                remainingBalanceView.setText("");
                totalPayoutView.setText("");
                // Spinner positions return to the defaults set in bindViews: payout 0, change type
                // 1.
                payoutSpinner.setSelection(0);
                increaseSpinner.setSelection(1);
                warningView.setText("");
                break;
            case R.id.btn_swp_showResult:
                warningView.setText("");
                ((MainActivity) getActivity()).onAdDismissed();
                // Validation comes after the warning is blanked and the activity is notified, so a
                // blank field still triggers onAdDismissed.
                if (!validateInputs()) {
                    return;
                }
                // Fills the result fields first; the inputs are then parsed again in the same way
                // for the report arguments.
                calculate();
                InputMethodManager imm =
                        (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                DecimalFormat moneyFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));

                double regularWithdrawn = 0;
                double lumpSumAmount = 0;
                try {
                    regularWithdrawn = moneyFormat.parse(regularWithdrawalInput.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    lumpSumAmount = moneyFormat.parse(lumpSumInput.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                double interestRate, period, yearlyIncrDecr;
                interestRate = Double.parseDouble(rateInput.getText().toString().isEmpty() ? "0" : rateInput.getText().toString()) / 100;
                period = Double.parseDouble(periodInput.getText().toString().isEmpty() ? "0" : periodInput.getText().toString());
                period = periodInYears ? period * 12 : period;
                yearlyIncrDecr = Double.parseDouble(yearlyIncreaseInput.getText().toString().isEmpty() ? "0" : yearlyIncreaseInput.getText().toString());
                // replace swaps this fragment out of content_frame, and addToBackStack lets Back
                // return to this screen.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment reportFragment = new SipReportFragment();
                Bundle bundle = new Bundle();
                // The report fragment gets its arguments under these key names, so renaming one
                // changes what it receives. The term goes in months and the rate as a fraction,
                // and isYearly is false from this screen.
                bundle.putDouble("lumpSumAmt", lumpSumAmount);
                bundle.putDouble("InterestRate", interestRate);
                bundle.putDouble("Term", period);
                bundle.putDouble("Payout", payout);
                bundle.putDouble("RegularWithdrawn", regularWithdrawn);
                bundle.putDouble("yearlyIncrDecr", yearlyIncrDecr);
                bundle.putBoolean("isYearly", false);
                bundle.putString("yrIncrDecrType",increaseDecreaseType);
                reportFragment.setArguments(bundle);
                ft.replace(R.id.content_frame, reportFragment);
                ft.addToBackStack(SipReportFragment.class.getName());
                ft.commit();
        }
    }
}
