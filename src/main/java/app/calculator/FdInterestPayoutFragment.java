/*
 * Runs the fixed-deposit interest payout screen: it reads a deposit amount, an annual rate, a
 * term, a month/year toggle, a payout schedule from a spinner and an investment date, and fills
 * the principal, payout and maturity fields from InterestCalculator.monthlyInterestTotal. The
 * calculate, view-schedule and share buttons each re-parse the input fields, and the last two call
 * calculate() first so the result fields match what is passed on. View-schedule swaps in
 * FixedDepositFragment with the inputs in a Bundle, and share hands them to EmiReportWriter. The
 * isYearly, payoutMonths and investmentDate fields hold the state these paths share, and they
 * outlive the view when the fragment sits on the back stack.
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

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;
import calc.report.EmiReportWriter;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FdInterestPayoutFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectListener {
    EditText depositAmountField, interestRateField, termField, principalField, payoutAmountField, maturityField, noteField, dateField, tenureField, payoutField;
    Button calculateButton, resultButton, resetButton;
    Spinner periodSpinner;
    TextView monthlyOption, yearlyOption;
    View rootView;
    /**
     * Set only by the spinner listener, from the row the user picks; payoutMonths is what the
     * schedule screen and the report receive.
     */
    double payoutMonths;
    int periodCode;
    String periodName;
    /**
     * Epoch milliseconds; starts as the moment the view is built and is replaced by each date the
     * picker returns.
     */
    long investmentDate;
    DecimalFormat payoutFormat;
    String TAG = "FDInterestPayoutFragment";
    private Button shareButton;
    /**
     * True means the term field is in years; calculate() multiplies it by 12 before computing.
     */
    boolean isYearly=true;
    /**
     * Kept on the fragment instance, so the date set in onDateSelected survives a rebuild of the
     * view.
     */
    Calendar calendar=Calendar.getInstance();

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fd_interest_payout_input_layout,container,false);
        payoutFormat=new DecimalFormat("#,##,###");
        // On a return from the back stack this re-reads calendar, which onDateSelected already
        // moved, so a picked date is kept rather than reset to now.
        investmentDate=calendar.getTimeInMillis();
        getActivity().setTitle("FD Interest Payout");
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        depositAmountField=rootView.findViewById(R.id.depositAmount);
        interestRateField=rootView.findViewById(R.id.interestRate);
        termField=rootView.findViewById(R.id.tenure);
        principalField=rootView.findViewById(R.id.principalAmount);
        payoutAmountField=rootView.findViewById(R.id.payoutAmount);
        maturityField=rootView.findViewById(R.id.maturityAmount);
        noteField=rootView.findViewById(R.id.note);
        dateField=rootView.findViewById(R.id.date);
        tenureField=rootView.findViewById(R.id.tenureValue);
        payoutField=rootView.findViewById(R.id.payout);
        calculateButton=rootView.findViewById(R.id.calculate);
        resultButton=rootView.findViewById(R.id.viewSchedule);
        resetButton=rootView.findViewById(R.id.reset);
        shareButton=rootView.findViewById(R.id.comparison);
        monthlyOption=rootView.findViewById(R.id.monthTextView);
        yearlyOption=rootView.findViewById(R.id.yearTextView);
        TextView payoutLabel = rootView.findViewById(R.id.payoutLabel);
        // Appends to whatever text the layout gives the label, once per view build.
        payoutLabel.setText(payoutLabel.getText()+" FD");
        periodSpinner =rootView.findViewById(R.id.paymentOption);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.payoutScheduleNames));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        yearlyOption.setOnClickListener(this);
        monthlyOption.setOnClickListener(this);
        yearlyOption.setSelected(true);
        resultButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        dateField.setOnClickListener(this);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The three resource arrays are read by the same index, so they must have the same
                // length and row order as payoutScheduleNames, which fills the adapter.
                payoutMonths = getResources().getIntArray(R.array.payoutScheduleCodes)[i];
                periodCode=getResources().getIntArray(R.array.payoutSchedulePeriods)[i];
                periodName = getResources().getStringArray(R.array.payoutScheduleNames)[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onAdDismissed();
                if(!validateInputs())
                {
                    return;
                }
                calculate();
            }
        });
        // Restores the toggle highlight from the field, which matters when the view is rebuilt
        // after the user had chosen months.
        if(isYearly){
            yearlyOption.setSelected(true);
            monthlyOption.setSelected(false);
        }
        else {
            yearlyOption.setSelected(false);
            monthlyOption.setSelected(true);
        }
        String date=new SimpleDateFormat("dd/MM/yyyy").format(investmentDate);
        dateField.setText(date);
        depositAmountField.addTextChangedListener(new NumberFormatWatcher(depositAmountField));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Checks every field without stopping early, so all blank fields show their error at once; it
     * tests emptiness only, not whether the text is a number.
     */
    private boolean validateInputs() {
        boolean valid=true;
        if(depositAmountField.getText().toString().isEmpty()){
            depositAmountField.setError("Deposit Amount can't be left blank");
            valid=false;
        }
        if(interestRateField.getText().toString().isEmpty()){
            interestRateField.setError("Interest Rate can't be left blank");
            valid=false;
        }
        if(termField.getText().toString().isEmpty()){
            termField.setError("Term can't be left blank");
            valid=false;
        }
        return valid;
    }

    /**
     * Hides the keyboard first so the filled result fields are visible.
     */
    private void calculate() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        double amount = 0;
        // US symbols fix comma as the grouping mark and dot as the decimal mark whatever the
        // device locale, so the grouped text in the deposit field still parses.
        java.text.NumberFormat nf = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        try {
            // DecimalFormat parsing ignores where the commas sit, so "1,50,000" and "150,000" both
            // give 150000; unparseable text is caught and leaves amount at 0.
            amount = nf.parse(depositAmountField.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String interestRateStr = interestRateField.getText().toString();
        if (interestRateStr.isEmpty()) {
            interestRateStr = "0";
        }
        // The rate is typed as a percent, e.g. "7.5" becomes 0.075.
        double interestRate = Double.parseDouble(interestRateStr) / 100;
        String termDurationStr = termField.getText().toString();
        if (termDurationStr.isEmpty()) {
            termDurationStr = "0";
        }
        double termDuration = Double.parseDouble(termDurationStr);
        if(isYearly){
            // Converts to months, e.g. a term of 3 with years selected becomes 36; with months
            // selected the typed value is used unchanged.
            termDuration=termDuration*12;
        }
        // DecimalFormat takes its grouping size from the last group of the pattern, so 150000
        // prints as 150,000 with the default locale's separators.
        principalField.setText(""+payoutFormat.format(amount));
        // Receives the term in months, the fixed 12 and the investment date; the total comes back
        // as a double shown with up to two decimals.
        double totalAmount = InterestCalculator.monthlyInterestTotal(amount, interestRate,termDuration, 12,investmentDate);
        payoutAmountField.setText(""+new DecimalFormat("#,##,###.##").format(totalAmount));
        maturityField.setText(""+new DecimalFormat("#,##,###.##").format(amount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.viewSchedule: {
                ((MainActivity)getActivity()).onAdDismissed();
                if(!validateInputs())
                {
                    return;
                }
                // Runs the same calculation as the calculate button so the result fields are
                // current before leaving the screen.
                calculate();
                double amount = 0;
                java.text.NumberFormat nf = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
                try {
                    amount = nf.parse(depositAmountField.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String interestRateStr = interestRateField.getText().toString();
                if (interestRateStr.isEmpty()) {
                    interestRateStr = "0";
                }
                double interestRate = Double.parseDouble(interestRateStr) / 100;

                String termDurationStr = termField.getText().toString();
                if (termDurationStr.isEmpty()) {
                    termDurationStr = "0";
                }
                // Unlike calculate(), the term is not converted here; it goes into the Bundle as
                // typed, with isYearly alongside it.
                double termDuration = Double.parseDouble(termDurationStr);
                FragmentTransaction fragmentTransaction =getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new FixedDepositFragment();
                Bundle extras = new Bundle();
                extras.putDouble("PrincipalAmt", amount);
                extras.putDouble("InterestRate", interestRate);
                extras.putDouble("Term", termDuration);
                extras.putDouble("Payout", payoutMonths);
                extras.putBoolean("isYearly",isYearly);
                extras.putLong("investmentDate", investmentDate);
                fragment.setArguments(extras);
                fragmentTransaction.replace(R.id.content_frame, fragment);
                // Adding to the back stack lets Back return here; this fragment's view is then
                // rebuilt through onCreateView while its fields keep their values.
                fragmentTransaction.addToBackStack(FixedDepositFragment.class.getName());
                fragmentTransaction.commit();
                break;
            }
            case R.id.monthTextView:
                // Clicking the already selected option switches back to the other one
                if(!monthlyOption.isSelected()){
                    yearlyOption.setSelected(false);
                    monthlyOption.setSelected(true);
                    isYearly=false;
                }
                else {
                    yearlyOption.setSelected(true);
                    monthlyOption.setSelected(false);
                    isYearly=true;
                }
                break;
            case R.id.yearTextView:
                // Clicking the already selected option switches back to the other one
                if(!yearlyOption.isSelected()){
                    yearlyOption.setSelected(true);
                    monthlyOption.setSelected(false);
                    isYearly=true;
                }
                else {
                    yearlyOption.setSelected(false);
                    monthlyOption.setSelected(true);
                    isYearly=false;
                }
                break;
            // Clears inputs and results but leaves investmentDate and the month/year choice as
            // they are.
            case R.id.reset:
                ((MainActivity)getActivity()).onAdDismissed();
                depositAmountField.setText("");
                interestRateField.setText("");
                termField.setText("");
                maturityField.setText("");
                principalField.setText("");
                payoutAmountField.setText("");
                noteField.setText("");
                // If the spinner was on another row, moving it to row 0 fires the listener, which
                // reloads payoutMonths from that row.
                periodSpinner.setSelection(0);
                break;
            // Passes the current investmentDate to the picker under the key firstEMIDate; the
            // chosen date comes back through onDateSelected.
            case R.id.date: {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                DatePickerFragment dateDialog=DatePickerFragment.newInstance(this);
                Bundle extras=new Bundle();
                extras.putLong("firstEMIDate",investmentDate);
                dateDialog.setArguments(extras);
                dateDialog.show(getParentFragmentManager(),"DateDialog");
                break;
            }
        }
    }

    @Override
    public void onDateSelected(long date) {
        // Updates both the field and calendar so later calculations, and a later rebuild of the
        // view, use the new date.
        investmentDate=date;
        calendar.setTimeInMillis(date);
        String newDate=new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTimeInMillis());
        dateField.setText(newDate);
    }

    /**
     * Does not call validateInputs; blank rate or term fall back to "0" and an unparseable deposit
     * leaves amount at 0.
     */
    private void share(){
        calculate();
        java.text.NumberFormat nf = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        double amount = 0;
        try {
            amount = nf.parse(depositAmountField.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String interestRateStr = interestRateField.getText().toString();
        if (interestRateStr.isEmpty()) {
            interestRateStr = "0";
        }
        double interestRate = Double.parseDouble(interestRateStr) / 100;

        String termDurationStr = termField.getText().toString();
        if (termDurationStr.isEmpty()) {
            termDurationStr = "0";
        }
        // The term goes to the report as typed, with isYearly passed alongside it, as on the
        // schedule path.
        double termDuration = Double.parseDouble(termDurationStr);
        try {
            // Any exception from writing or sharing the report is caught and printed, so a failure
            // does not end the click handler with an error.
            EmiReportWriter.instance.saveReport(getActivity(),"EMI Calculator","FD_TDR_Report.html","share",amount,interestRate,payoutMonths,termDuration,isYearly,investmentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
