/*
 * Computes home loan eligibility from gross monthly income, interest rate, tenure and existing
 * EMIs, and shows the largest affordable EMI and the loan amount it supports. onCreateView binds
 * the views, routes clicks to onClick and picks the starting tenure unit. onClick runs
 * validateInputs before calculateEligibility, because the calculation parses the interest and
 * tenure text without guarding against blank input. The years and months toggles hold the tenure
 * unit as their selected state, and both validation and calculation read that state.
 * NumberFormatWatcher adds grouping commas to the income and existing EMI fields, so the
 * calculation parses them with a comma-aware US format.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.report.NumberFormatWatcher;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class EligibilityFragment extends Fragment implements View.OnClickListener
{
    View rootView;
    EditText grossIncomeField, interestField, tenureField;
    EditText existingEmiField, eligibleEmiField, eligibleLoanField;
    TextView monthsToggle, yearsToggle, tenureHint;
    Button calculateButton, clearButton;
    Button shareButton;
    Button resetButton;
    Button saveButton;
    LinearLayout resultLayout;
    /**
     * Tracks the chosen tenure unit. Validation and calculation read the toggles' selected state
     * instead of this field.
     */
    private boolean loanTenureInYears = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_eligibility, container, false);
        if ("com.zalterex.FinancialCalculator".equals(getActivity().getPackageName()))
        {
            getActivity().setTitle("Home Loan Eligibility");
        }
        // This title is set last, so it is the one shown whichever branch ran above.
        getActivity().setTitle(getString(R.string.title_activity_home_loan_eligibility));
        grossIncomeField = rootView.findViewById(R.id.grossIncome);
        interestField = rootView.findViewById(R.id.interestRate);
        tenureField = rootView.findViewById(R.id.loanTenor);
        existingEmiField = rootView.findViewById(R.id.existingEMI);
        eligibleEmiField = rootView.findViewById(R.id.eligibleEMI);
        eligibleLoanField = rootView.findViewById(R.id.eligibleLoanAmount);
        calculateButton = rootView.findViewById(R.id.calculate);
        clearButton = rootView.findViewById(R.id.clear);
        shareButton = rootView.findViewById(R.id.share);
        resetButton = rootView.findViewById(R.id.btn_reset);
        saveButton = rootView.findViewById(R.id.btn_save);
        resultLayout = rootView.findViewById(R.id.resultLayout);
        monthsToggle = rootView.findViewById(R.id.months);
        yearsToggle = rootView.findViewById(R.id.years);
        tenureHint = rootView.findViewById(R.id.tenureHint);
        calculateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        yearsToggle.setOnClickListener(this);
        monthsToggle.setOnClickListener(this);

        // The app-wide MainActivity.tenureInYears flag sets the starting unit and selects exactly
        // one toggle. calculateEligibility needs a selected toggle to turn the tenure text into
        // months.
        if (MainActivity.tenureInYears)
        {
            yearsToggle.setSelected(true);
        }
        else
        {
            monthsToggle.setSelected(true);
        }

        // add a numberformatter watcher to number input fields
        grossIncomeField.addTextChangedListener(new NumberFormatWatcher(grossIncomeField));
        existingEmiField.addTextChangedListener(new NumberFormatWatcher(existingEmiField));

        return rootView;
    }

    /**
     * Checks every required field and puts an error on each failing one rather than stopping at
     * the first. Returns true only if all checks pass. Interest may not exceed 50%, and tenure may
     * not exceed 50 years or 600 months, depending on which toggle is selected. Tenure is parsed
     * as a whole number, and existing EMI is optional and not checked.
     */
    boolean validateInputs()
    {
        boolean isValid = true;
        if (grossIncomeField.getText().toString().isEmpty())
        {
            grossIncomeField.setError("Gross Monthly Income can't be left blank");
            isValid = false;
        }

        if (interestField.getText().toString().isEmpty())
        {
            interestField.setError("Interest Rate can't be left blank");
            isValid = false;
        }
        else if (Double.parseDouble(interestField.getText().toString()) > 50)
        {
            interestField.setError("Interest Rate can't be more than 50%");
            isValid = false;
        }

        if (tenureField.getText().toString().isEmpty())
        {
            tenureField.setError("Loan Tenure can't be left blank");
            isValid = false;
        }
        else if (yearsToggle.isSelected() && Integer.parseInt(tenureField.getText().toString()) > 50)
        {
            tenureField.setError("Loan Tenure can't be more than 50 years");
            isValid = false;
        }
        else if (monthsToggle.isSelected() && Integer.parseInt(tenureField.getText().toString()) > 600)
        {
            tenureField.setError("Loan Tenure can't be more than 600 months");
            isValid = false;
        }

        return isValid;
    }
    /**
     * Hides the keyboard, turns the inputs into a monthly rate and a count of months, and prices
     * the EMI for a 100,000 loan. It then scales up: eligible loan = affordable EMI / EMI per
     * 100,000 × 100,000. Example: 12% over 20 years gives r = 0.01 and n = 240, so the EMI per
     * 100,000 is about 1,101.09. An income of 50,000 with existing EMI of 5,000 affords 25,000,
     * which supports a loan of about 2,270,480.
     */
    void calculateEligibility()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        double interestRate, monthlyInterest, tenor, grossIncome, existingEMI, maxEMI;
        double incomeShare = 0.00;
        // Reference principal of 100,000. It is reassigned below to the monthly EMI for that
        // principal.
        double EMIPer100K = 10 * 10000;
        interestRate = Double.parseDouble(interestField.getText().toString());
        monthlyInterest = (interestRate / 12) / 100;
        // get income and existing EMI in Number format
        NumberFormat nf = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
        try
        {
            // If the income cannot be parsed it falls back to 0, which makes the eligible EMI
            // zero, or negative once existing EMI is subtracted.
            grossIncome = nf.parse(grossIncomeField.getText().toString()).doubleValue();
        }
        catch (ParseException e)
        {
            grossIncome = 0.00;
            e.printStackTrace();
        }

        try
        {
            // Existing EMI is optional: blank text counts as 0 and is not parsed.
            existingEMI = !existingEmiField.getText().toString().isEmpty() ? nf.parse(existingEmiField.getText().toString()).doubleValue() : 0.00;
        }
        catch (ParseException e)
        {
            existingEMI = 0.00;
            e.printStackTrace();
        }
        if (monthsToggle.isSelected())
        {
            tenor = Double.parseDouble(tenureField.getText().toString());
        }
        else if (yearsToggle.isSelected())
        {
            // Years are converted to months; for example, 20 years becomes 240.
            tenor = 12 * Double.parseDouble(tenureField.getText().toString());
        }
        else
        {
            // Reached only when neither toggle is selected.
            tenor = 0.00;
        }


        // Standard amortised payment P·r·(1+r)^n/((1+r)^n − 1). A zero rate would make that 0/0,
        // so it switches to plain division P/n; for example, 100,000 over 240 months gives about
        // 416.67.
        EMIPer100K = monthlyInterest == 0 ? EMIPer100K / tenor : (EMIPer100K) * monthlyInterest * (Math.pow((1 + monthlyInterest), tenor) / (Math.pow((1 + monthlyInterest), tenor) - 1));

        // share of the income that may go to EMIs
        if (grossIncome < 20000)
        {
            incomeShare = 0.45;
        }
        else if (grossIncome <= 40000)
        {
            incomeShare = 0.50;
        }
        else if (grossIncome > 40000)
        {
            incomeShare = 0.60;
        }

        // Each unit of existing EMI lowers the affordable EMI by one unit, so the result can go
        // negative.
        maxEMI = grossIncome * incomeShare - existingEMI;
        // Shows at most two decimals. DecimalFormat groups by the last interval in the pattern, so
        // the output uses groups of three digits.
        DecimalFormat df = new DecimalFormat("#,##,###.##");
        eligibleEmiField.setText("" + df.format(maxEMI));
        eligibleLoanField.setText("" + df.format(maxEMI / EMIPer100K * 100000));

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.calculate:
                if (!validateInputs())
                {
                    return;
                }
                calculateEligibility();
                break;
            // The view with id share clears every input field and both result fields.
            case R.id.share:
                grossIncomeField.setText("");
                interestField.setText("");
                tenureField.setText("");
                existingEmiField.setText("");
                eligibleEmiField.setText("");
                eligibleLoanField.setText("");
                break;
            // Each tap on a toggle flips the unit, keeps exactly one toggle selected, and updates
            // the hint for the limit that validateInputs enforces.
            case R.id.years:
                if (!yearsToggle.isSelected())
                {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    loanTenureInYears = true;
                    tenureHint.setText(" (max 50 years)");
                }
                else
                {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    loanTenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;
            case R.id.months:
                if (monthsToggle.isSelected())
                {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    loanTenureInYears = false;
                    tenureHint.setText(" (max 50 years) ");
                }
                else
                {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    loanTenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;
        }
    }

}
