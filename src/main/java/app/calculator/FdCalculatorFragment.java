/*
 * Runs a fixed deposit calculator screen: it reads the deposit amount, yearly rate and term from
 * text fields, turns them into a decimal rate and a month count, and asks InterestCalculator for
 * the maturity amount. It then shows the invested amount, interest, return percentage, and start
 * and maturity dates. Shared state lives in fields: the yearly/monthly unit flag, the chosen
 * payout rate and the start date in milliseconds. Click handlers, the spinner listener and the
 * date picker callback update these fields, and every calculation reads them. onCreateView must
 * run first, because it sets the start date and money format before findViews binds the views and
 * writes the date. The details button hands the same inputs to FdScheduleFragment, and the share
 * button hands them to FdReportWriter.
 */
package app.calculator;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;
import calc.report.FdReportWriter;
import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is its own click listener for the toggles, details, reset and date field, and it is
 * the date picker's callback, so a picked date comes back through onDateSelected.
 */
public class FdCalculatorFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectListener {

    TextView headerText;
    EditText depositAmount;
    EditText interestRate;
    EditText termInput;
    EditText investedAmount;
    EditText interestEarned;
    EditText maturityAmount;
    EditText returnPercent;
    EditText startDateInput;
    Button calculateButton;
    Button detailsButton;
    Button resetButton;
    Button shareButton;
    TextView yearlyToggle;
    TextView monthlyToggle;
    Spinner payoutSpinner;
    EditText startDateText;
    EditText maturityDateText;
    /**
     * True means the term field is in years and is multiplied by 12 before use; false means
     * months. Only the two toggles change it.
     */
    boolean yearly = true;
    /**
     * Mirrors the chosen start date; reset and onDateSelected keep it equal to startDateMillis.
     */
    Calendar today = Calendar.getInstance();
    /**
     * Start of the deposit, set to now in onCreateView and replaced by reset or a picked date; it
     * feeds the interest call, the maturity date, the schedule and the report.
     */
    long startDateMillis;
    View rootView;
    /**
     * Whole-number format for displayed amounts; Java DecimalFormat uses only the last grouping
     * interval, so 100000 shows as 100,000, and fractions are rounded away.
     */
    DecimalFormat moneyFormat;
    /**
     * Taken from the fd_payout_arr_index integer array at the spinner position and passed
     * unchanged to the interest, schedule and report code.
     */
    double payoutRate;
    String payoutName;

    /**
     * Refreshes the on-screen results, then re-reads the inputs and writes an HTML report for
     * sharing. It does not validate first, so an empty rate or term field becomes 0. Unlike
     * updateResults, the term goes out in the unit the user picked, with the yearly flag beside
     * it.
     */
    private void shareReport() {
        // Update results.
        updateResults();

        // Get Principal amount:
        NumberFormat inr_format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        double principal = 0.00;
        try {
            // Parsing with US symbols accepts the commas that NumberFormatWatcher inserts, so
            // "1,00,000" yields 100000; if parsing fails, the principal stays 0.
            principal = inr_format.parse(depositAmount.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Get interest rate,
        double interestRate = Double.parseDouble(this.interestRate.getText().toString().isEmpty() ? "0" : this.interestRate.getText().toString());
        // Percent to fraction: 7.5 becomes 0.075.
        interestRate = (interestRate / 100);

        // Get Installment Plan Period:
        double term = Double.parseDouble(this.termInput.getText().toString().isEmpty() ? "0" : this.termInput.getText().toString());

        try {
            // Any failure while writing is only logged, so the user sees no error.
            FdReportWriter.instance.saveReport(getActivity(),
                    "EMI Calculator",
                    "FD_Report.html",
                    "share",
                    principal,
                    interestRate,
                    payoutRate,
                    term,
                    yearly,
                    startDateMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, fills the payout spinner and wires the listeners. The spinner must have
     * its adapter before setSelection(1). payoutRate is read directly at index 1 so it holds a
     * value even before the selection listener first fires.
     */
    private void findViews(@NonNull View root) {
        depositAmount = root.findViewById(R.id.compound_desposit_amt_input);
        interestRate = root.findViewById(R.id.effective_interest_input);
        termInput = root.findViewById(R.id.total_no_of_payments_fd_input);
        investedAmount = root.findViewById(R.id.invested_amount);
        interestEarned = root.findViewById(R.id.interest_earned);
        maturityAmount = root.findViewById(R.id.maturity_amount);
        returnPercent = root.findViewById(R.id.return_percent);
        startDateInput = root.findViewById(R.id.new_emi_date_input);
        startDateText = root.findViewById(R.id.start_date_text);
        maturityDateText = root.findViewById(R.id.maturity_date_text);
        calculateButton = root.findViewById(R.id.calculate_button);
        detailsButton = root.findViewById(R.id.display_amortization);
        resetButton = root.findViewById(R.id.reset_button);
        shareButton = root.findViewById(R.id.share_button);
        yearlyToggle = root.findViewById(R.id.yearly_toggle);
        monthlyToggle = root.findViewById(R.id.monthly_toggle);
        headerText = root.findViewById(R.id.header_text);
        payoutSpinner = root.findViewById(R.id.payout_spinner);
        TextView title = root.findViewById(R.id.heading_loan_calc_title);
        // Appends to whatever title the layout supplies.
        title.setText(title.getText() + " FD");


        ArrayAdapter<String> payoutAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.fd_payout_arr));
        payoutSpinner.setAdapter(payoutAdapter);
        yearlyToggle.setOnClickListener(this);
        monthlyToggle.setOnClickListener(this);
        // By default toggle is set to yearly
        yearlyToggle.setSelected(true);
        detailsButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        startDateInput.setOnClickListener(this);

        payoutRate = getResources().getIntArray(R.array.fd_payout_arr_index)[1];
        // Set default value.
        payoutSpinner.setSelection(1);

        payoutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is the spinner position, so the integer array and the string array must
                // keep the same length and order.
                payoutRate = getResources().getIntArray(R.array.fd_payout_arr_index)[i];
                payoutName = getResources().getStringArray(R.array.fd_payout_arr)[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onAdDismissed();
                if (!validateInputs()) {
                    return;
                }
                updateResults();
            }
        });

        // Brings the toggles in line with the yearly field, which keeps its value when the view is
        // recreated on the same fragment instance.
        if (yearly) {
            yearlyToggle.setSelected(true);
            monthlyToggle.setSelected(false);
        } else {
            yearlyToggle.setSelected(false);
            monthlyToggle.setSelected(true);
        }
        // Show the start date in the date field.
        String today_date = new SimpleDateFormat("dd/MM/yyyy").format(startDateMillis);
        startDateInput.setText(today_date);

        // Regroups the amount with separators as the user types, which is why every principal read
        // uses a grouping-aware parse.
        depositAmount.addTextChangedListener(new NumberFormatWatcher(depositAmount));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReport();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.loan_calc_lyt, container, false);
        getActivity().setTitle("FD Calculator");
        moneyFormat = new DecimalFormat("#,##,###");
        // Set before findViews, which writes this date into the date field.
        startDateMillis = today.getTimeInMillis();
        findViews(rootView);
        return rootView;
    }

    /**
     * Hides the keyboard, converts the inputs, computes the maturity amount, and fills every
     * result field plus the start and maturity dates. A blank rate or term counts as 0 rather than
     * failing.
     */
    void updateResults() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        // Get Principal amount:
        NumberFormat inr_format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        double principal = 0.00;
        try {
            principal = inr_format.parse(depositAmount.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Get interest rate,
        double interestRate = Double.parseDouble(this.interestRate.getText().toString().isEmpty() ? "0" : this.interestRate.getText().toString());
        interestRate = (interestRate / 100);
        // Get Installment Plan Period:
        double term = Double.parseDouble(this.termInput.getText().toString().isEmpty() ? "0" : this.termInput.getText().toString());
        if (yearly) {
            // Converts years to months for the calculator: a term of 5 becomes 60.
            term = term * 12;
        }

        // Calculate Interest earned and maturity amount.
        double maturityAmount = InterestCalculator.monthlyInterestRounded(principal, interestRate, term, payoutRate, startDateMillis);
        // Interest earned is what the calculator adds on top of the principal: 100000 principal
        // and 107500 maturity give 7500.
        double interestEarned = maturityAmount - principal;
        // Display principal amount, interest earned and maturity amount.

        this.maturityAmount.setText("" + moneyFormat.format(maturityAmount));
        this.investedAmount.setText("" + moneyFormat.format(principal));
        this.interestEarned.setText("" + moneyFormat.format(interestEarned));
        // Return as a percentage of principal: 7500 on 100000 prints 7.5.
        this.returnPercent.setText("" + new DecimalFormat("#,###.##").format(((100 * (interestEarned / principal)))));

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        startDateText.setText(sdf.format(startDateMillis));
        // Get Term again
        term = Double.parseDouble(this.termInput.getText().toString().isEmpty() ? "0" : this.termInput.getText().toString());
        if (yearly) {
            term = term * 12;
        }
        Calendar maturityDate = Calendar.getInstance();
        maturityDate.setTimeInMillis(startDateMillis);
        // The cast drops any fractional month, so 1.5 years gives 18 months but 2.5 months gives
        // 2. Calendar clamps the day, so 31 January plus one month lands on the last day of
        // February.
        maturityDate.add(Calendar.MONTH, (int) term);
        maturityDateText.setText(sdf.format(maturityDate.getTimeInMillis()));

    }

    /**
     * Checks only that the three inputs are non-empty, not that they parse. It tests all three
     * rather than stopping at the first, so every blank field shows its own error.
     */
    boolean validateInputs() {

        boolean valid = true;
        if (depositAmount.getText().toString().isEmpty()) {
            depositAmount.setError("Deposit Amount can't be left blank");
            valid = false;
        }
        if (interestRate.getText().toString().isEmpty()) {
            interestRate.setError("Interest Rate can't be left blank");
            valid = false;
        }
        if (termInput.getText().toString().isEmpty()) {
            termInput.setError("Term can't be left blank");
            valid = false;
        }
        return valid;

    }

    @Override
    public void onClick(View v) {
        // One switch handles every view registered with this listener; the calculate and share
        // buttons have their own listeners.
        switch (v.getId()) {

            case R.id.display_amortization:
                ((MainActivity) getActivity()).onAdDismissed();
                if (!validateInputs()) {
                    return;
                }
                // Call this so that all the strings are populated.
                updateResults();

                // Get Principal amount:
                NumberFormat inr_format = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
                double principal = 0.00;
                try {
                    principal = inr_format.parse(depositAmount.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //Get interest rate,
                double interestRate = Double.parseDouble(this.interestRate.getText().toString().isEmpty() ? "0" : this.interestRate.getText().toString());
                interestRate = (interestRate / 100);

                // Get Installment Plan Period:
                double term = Double.parseDouble(this.termInput.getText().toString().isEmpty() ? "0" : this.termInput.getText().toString());

                FragmentTransaction ft;
                // Replaces the calculator in content_frame and adds the transaction to the back
                // stack, so Back returns to this calculator.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new FdScheduleFragment();
                Bundle args = new Bundle();
                args.putDouble("PrincipalAmt", principal);
                args.putDouble("InterestRate", interestRate);
                // Term is passed in the unit the user chose, not in months, with the yearly flag
                // beside it. These keys are the contract with FdScheduleFragment, so renaming one
                // means changing both sides.
                args.putDouble("Term", term);
                args.putDouble("Payout", payoutRate);
                args.putBoolean("isYearly", yearly);
                args.putLong("investmentDate", startDateMillis);

                fragment.setArguments(args);
                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(FdScheduleFragment.class.getName());
                ft.commit();
                break;

            case R.id.reset_button:
                ((MainActivity) getActivity()).onAdDismissed();
                depositAmount.setText("");
                this.interestRate.setText("");
                termInput.setText("");
                maturityAmount.setText("");
                investedAmount.setText("");
                interestEarned.setText("");
                returnPercent.setText("");
                // Reset selects the first payout entry, and payoutRate follows through the spinner
                // listener rather than being set here.
                payoutSpinner.setSelection(0);
                Calendar c = Calendar.getInstance();
                // The start date returns to now, and today is kept in step with it.
                startDateMillis = c.getTimeInMillis();
                today.setTimeInMillis(startDateMillis);
                SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
                startDateInput.setText(mdformat.format(c.getTimeInMillis()));
                break;
            case R.id.new_emi_date_input:
                // Hide the keyboard.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                DatePickerFragment dpf = DatePickerFragment.newInstance(this);
                Bundle bundle = new Bundle();
                // The picker receives the current start date under this key, and its choice comes
                // back through onDateSelected.
                bundle.putLong("firstEMIDate", startDateMillis);
                dpf.setArguments(bundle);
                dpf.show(getParentFragmentManager(), "DateDialog");
                break;

            case R.id.yearly_toggle:
                // Tapping the yearly toggle while it is already selected switches to monthly, so
                // each tap flips the unit; the monthly case mirrors this.
                if (!yearlyToggle.isSelected()) {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    yearly = true;
                } else {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    yearly = false;
                }
                break;
            case R.id.monthly_toggle:
                if (!monthlyToggle.isSelected()) {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    yearly = false;
                } else {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    yearly = true;
                }

        }

    }

    @Override
    public void onDateSelected(long selectedDate) {
        // Stores the picked date for later calculations; results already on screen are not
        // recomputed until Calculate or Details is pressed.
        startDateMillis = selectedDate;
        today.setTimeInMillis(selectedDate);
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        startDateInput.setText(mdformat.format(today.getTimeInMillis()));
    }
}
