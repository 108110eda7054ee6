/*
 * Works out the yearly interest rate of a loan from its principal, monthly instalment and tenure.
 * From the same inputs it can also open a detail screen or a profile-creation screen, or share a
 * report. Every action button first runs validateInputs, then calculateEmi, which calls
 * solveAnnualRate; that Newton loop uses emiFormula and emiDerivative, and the rounded rate is
 * written to rateInput. Each action then reads the rate back from rateInput's text rather than
 * from a variable, so calculateEmi must run first. The month/year unit lives both in the two
 * toggle views and in the static MainActivity.tenureInYears, which onCreateView reads to restore
 * the toggle.
 */
package app.calculator;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import calc.report.LoanReport;

import app.report.NumberFormatWatcher;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorFragment extends Fragment implements View.OnClickListener {
    /**
     * Inputs typed by the user; the tenure is read as months or years depending on which toggle is
     * selected.
     */
    EditText principalInput, emiInput, tenureInput;
    /**
     * Output fields filled by calculateEmi; rateInput also carries the computed rate on to the
     * button actions, which parse its text.
     */
    private EditText rateInput, totalPaymentField, annualPaymentField, interestField;
    Button detailsButton, calculateButton, shareButton, clearButton, createProfileButton;
    View rootView;
    LinearLayout resultContainer;
    /**
     * Display format for amounts with up to two decimals and the device locale's symbols; parsing
     * elsewhere uses separate formats with US symbols.
     */
    DecimalFormat amountFormat;
    /**
     * Month and year unit toggles, kept mutually exclusive by onClick, plus the note that shows
     * the current tenure limit.
     */
    TextView yearToggle, monthToggle, tenureNote;

    public CalculatorFragment() {

    }

    /**
     * Inflates the layout, binds the views and routes every button and toggle click to this
     * fragment's onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.calculator_fragment, container, false);
        String packageName = getActivity().getPackageName();
        getActivity().setTitle(getString(R.string.app_name));
        amountFormat = new DecimalFormat("#,##,###.##");//USE this format //WHEN displaying the value in an out pu, or a variable, instead of normal one.
        principalInput = rootView.findViewById(R.id.principal_amount);
        emiInput = rootView.findViewById(R.id.emi);
        tenureInput = rootView.findViewById(R.id.tenure_months);
        rateInput = rootView.findViewById(R.id.interest_rate);
        annualPaymentField = rootView.findViewById(R.id.annual_emi);
        interestField = rootView.findViewById(R.id.total_interest);
        totalPaymentField = rootView.findViewById(R.id.total_emi);
        calculateButton = rootView.findViewById(R.id.calculate);
        createProfileButton = rootView.findViewById(R.id.create_profile);
        clearButton = rootView.findViewById(R.id.clear_button);
        detailsButton = rootView.findViewById(R.id.view_details);
        shareButton = rootView.findViewById(R.id.share_report);
        resultContainer = rootView.findViewById(R.id.result_section);
        monthToggle = rootView.findViewById(R.id.tv_month_toggle);
        yearToggle = rootView.findViewById(R.id.tv_year_toggle);
        tenureNote = rootView.findViewById(R.id.tenure_note);

        shareButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);
        yearToggle.setOnClickListener(this);
        monthToggle.setOnClickListener(this);
        createProfileButton.setOnClickListener(this);
        // Restores the unit toggle from MainActivity.tenureInYears: true preselects years, otherwise
        // months.
        if (MainActivity.tenureInYears)
            yearToggle.setSelected(true);
        else
            monthToggle.setSelected(true);
        // Under this one package name the screen is retitled and the profile button is hidden; any
        // other package keeps the app-name title and the button.
        if ("com.zalterex.FinancialCalculator".equals(packageName)) {
            getActivity().setTitle("Interest Rate Calculator");
            createProfileButton.setVisibility(View.GONE);
        }
        // Principal is the only input given this watcher, and elsewhere principal is the only
        // value parsed with a grouping-aware format or with commas stripped, while EMI and tenure
        // go straight to parseDouble.
        principalInput.addTextChangedListener(new NumberFormatWatcher(principalInput));
        return rootView;
    }

    /**
     * Monthly EMI for monthly rate r, principal p and n months, p·r·(1+r)^n / ((1+r)^n − 1), minus
     * the entered emi; its root is the rate that reproduces the entered instalment. E.g. p =
     * 100000, n = 12, r = 0.01 gives about 8884.88, so an entered EMI of 8885 makes this nearly
     * zero.
     */
    public double emiFormula(double r, double p, double n, double emi) {
        return p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1) - emi;
    }

    /**
     * Derivative of emiFormula with respect to r, expanded by the quotient rule and scaled by p;
     * solveAnnualRate divides by it in each Newton step.
     */
    public double emiDerivative(double r, double p, double n, double emi) {
        return (Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1) - Math.pow(1 + r, 2 * n - 1) * (n * r) / Math.pow(Math.pow(1 + r, n) - 1, 2) + (n * r) * Math.pow(1 + r, n - 1) / (Math.pow(1 + r, n) - 1)) * p;
    }

    /**
     * Checks the three inputs in turn and sets an error on every failing field, so several can
     * show errors at once; returns true only if all pass. The rate is not checked here.
     */
    boolean validateInputs() {
        boolean isValid = true;
        // Empty or whitespace-only text counts as blank.
        if (principalInput.getText().toString().isEmpty() || principalInput.getText().toString().trim().equalsIgnoreCase("")) {
            principalInput.setError("Principal Amount can't be left blank");
            isValid = false;
        }
        double principal = 0;
        // US symbols make the comma the grouping separator whatever the device locale, so
        // "1,00,000" parses as 100000.
        NumberFormat amountFormat = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
        try {
            // If principal is blank or fails to parse it stays 0, so any positive EMI then fails
            // the check below.
            if (!principalInput.getText().toString().isEmpty() && !principalInput.getText().toString().trim().equals(""))
                principal = amountFormat.parse(principalInput.getText().toString()).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (emiInput.getText().toString().isEmpty() || emiInput.getText().toString().trim().equals("")) {
            emiInput.setError("EMI can't be left blank");
            isValid = false;
        } else if (Double.parseDouble(emiInput.getText().toString()) > principal) {
            emiInput.setError("EMI can't be more than Principal amount");
            isValid = false;
        }
        if (tenureInput.getText().toString().isEmpty() || tenureInput.getText().toString().trim().equals("")) {
            tenureInput.setError("Loan Tenure can't be left blank");
            isValid = false;
        } else if (yearToggle.isSelected() && Integer.parseInt(tenureInput.getText().toString()) > 50) {
            tenureInput.setError("Loan Tenure can't be more than 50 years");
            isValid = false;
        } else if (monthToggle.isSelected() && Integer.parseInt(tenureInput.getText().toString()) > 600) {
            tenureInput.setError("Loan Tenure can't be more than 600 months");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Computes the annual rate and fills the four output fields, then shows an alert when the rate
     * is outside 0 to 100. The fields are filled even then; the callers that continue check the
     * same range on rateInput.
     */
    void calculateEmi() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before the results are written.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        double principal = 0, emi = 0, tenureMonths = 0;
        NumberFormat amountFormat = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
        try {
            principal = amountFormat.parse(principalInput.getText().toString()).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tenure becomes months: used as typed for months, times 12 for years (5 years → 60).
        // Parse failures here are swallowed and leave the values 0, and with neither toggle
        // selected tenureMonths also stays 0.
        try {
            emi = Double.parseDouble(emiInput.getText().toString());
            if (monthToggle.isSelected())
                tenureMonths = Double.parseDouble(tenureInput.getText().toString());
            else if (yearToggle.isSelected())
                tenureMonths = Double.parseDouble(tenureInput.getText().toString()) * 12;
        } catch (Exception e) {
        }
        double interestRatePerYear = solveAnnualRate(principal, tenureMonths, emi);
        // Plain digits with a point, so the checks below can read the rate back in any locale.
        rateInput.setText("" + new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(interestRatePerYear));
        // Total interest is all instalments minus principal: EMI 8885 over 12 months on 100000
        // gives 106620 paid and 6620 interest; the annual figure is 8885 × 12 = 106620.
        interestField.setText("" + this.amountFormat.format((emi * tenureMonths) - principal));
        annualPaymentField.setText("" + this.amountFormat.format(emi * 12));
        totalPaymentField.setText("" + this.amountFormat.format(emi * tenureMonths));
        // A rate outside 0 to 100 percent is treated as a failed calculation and reported in a
        // titleless dialog.
        if (interestRatePerYear < 0 || interestRatePerYear > 100) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.calculation_error));
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Newton's method on emiFormula for the monthly rate, at most 20 steps, stopping once a step
     * moves the rate by less than 0.000001; returns the annual percentage.
     */
    public double solveAnnualRate(double principal, double tenureMonths, double emi) {
        int maxIterations = 20;
        // Starting monthly rate 0.005 / 1.2 ≈ 0.004167, which the final conversion turns into 5
        // percent a year.
        double initialGuess = 0.005 / 1.2;
        double tolerance = Math.pow(10, -6);
        // The rate stays a monthly fraction for the whole loop. It only becomes an annual
        // percentage at the return.
        double monthlyRate = initialGuess;
        for (int i = 0; i < maxIterations; i++) {
            double f1, f2 = 0, nextMonthlyRate = 0, error = 0;
            try {
                f1 = emiFormula(monthlyRate, principal, tenureMonths, emi);
                f2 = emiDerivative(monthlyRate, principal, tenureMonths, emi);
                // Newton step r − f(r) / f′(r).
                nextMonthlyRate = monthlyRate - f1 / f2;
                error = Math.abs(nextMonthlyRate - monthlyRate);
            } catch (Exception e) {
                return 0;
            }
            monthlyRate = nextMonthlyRate;
            if (error < tolerance)
                break;
        }
        // Monthly fraction to annual percent: ×12 for months and ×100 for percent, written as
        // ×10000 / 100. E.g. 0.01 per month gives 12.
        return monthlyRate * 12 * 10000 / 100;
    }

    /**
     * Collects principal, the computed rate and the tenure in months and passes them to
     * LoanReport.instance.saveReport with the "share" mode and an HTML file name.
     */
    private void shareReport() {
        double p = 0, interest = 0, n = 0;
        try {
            // Commas are stripped before parsing; a failure shows a toast and leaves principal 0.
            p = Double.parseDouble(principalInput.getText().toString().trim().replaceAll(",", ""));
        } catch (Exception e) {
            Toast.makeText(getContext(), "Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        try {
            interest = Double.parseDouble(rateInput.getText().toString());
            // An out-of-range rate returns without a toast, because calculateEmi has already shown
            // its alert for that case.
            if (interest < 0 || interest > 100) {
                return;
            }
            if (monthToggle.isSelected()) {
                n = Double.parseDouble(tenureInput.getText().toString().trim());
            } else if (yearToggle.isSelected()) {
                n = Double.parseDouble(tenureInput.getText().toString().trim()) * 12;
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        try {
            LoanReport.instance.saveReport(getActivity(), "EMI Calculator", "emireport.html", "share", p, interest, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every click first calls onAdDismissed on the host, so this fragment must sit in a
     * MainActivity. The four action buttons then validate and calculate before their own work, and
     * return at the first failing check.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) getActivity()).onAdDismissed();
        switch (v.getId()) {
            case R.id.calculate:
                if (!validateInputs())
                    return;
                calculateEmi();
                String rate = rateInput.getText().toString();
                // fails on a rate that is not a plain number
                Double.parseDouble(rate);
                break;
            // Empties inputs and outputs; the unit toggle and the static tenureInYears keep their
            // values.
            case R.id.clear_button:
                principalInput.setText("");
                emiInput.setText("");
                tenureInput.setText("");
                rateInput.setText("");
                totalPaymentField.setText("");
                annualPaymentField.setText("");
                interestField.setText("");
                break;
            case R.id.view_details:
                if (!validateInputs())
                    return;
                calculateEmi();
                // The rate is read back from the two-decimal text calculateEmi wrote, so later
                // screens get the rounded value.
                double rateForDetail = Double.parseDouble(rateInput.getText().toString());
                // Stops here when calculateEmi has already shown the out-of-range alert.
                if ((rateForDetail < 0) || (rateForDetail > 100)) {
                    return;
                }
                Bundle bundleDetail = new Bundle();
                // Profile JSON with the keys that SummaryFragment and ChartFragment2 read from
                // their EMIProfileDetail argument; an empty LoanType or ProfileName makes
                // SummaryFragment hide those rows.
                JSONObject profile = new JSONObject();
                try {
                    NumberFormat amountFormat = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
                    double principal = 0;
                    try {
                        principal = amountFormat.parse(principalInput.getText().toString()).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    profile.put("LoanType", "");
                    profile.put("ProfileName", "");
                    profile.put("PrincipalAmt", principal);
                    profile.put("Interest", rateForDetail);
                    // Tenure is stored in the unit shown, with LoanTenureInYear telling readers
                    // whether to multiply by 12.
                    profile.put("LoanTenure", Double.parseDouble(tenureInput.getText().toString()));
                    if (monthToggle.isSelected())
                        profile.put("LoanTenureInYear", false);
                    else if (yearToggle.isSelected())
                        profile.put("LoanTenureInYear", true);
                    // The first instalment date is the current time.
                    profile.put("FirstEMIDt", (new Date()).getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundleDetail.putString("EMIProfileDetail", profile.toString());
                Fragment detailFragment = new ProfileDetailFragment();
                androidx.fragment.app.FragmentTransaction ftDetail = getParentFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to this calculator.
                ftDetail.addToBackStack("EMICalculator");
                detailFragment.setArguments(bundleDetail);
                ftDetail.replace(R.id.content_frame, detailFragment).commit();
                break;
            case R.id.share_report:
                if (!validateInputs())
                    return;
                calculateEmi();
                shareReport();
                break;
            case R.id.create_profile:
                if (!validateInputs())
                    return;
                calculateEmi();
                double rateForProfile = Double.parseDouble(rateInput.getText().toString());
                if ((rateForProfile < 0) || (rateForProfile > 100)) {
                    return;
                }
                Fragment profileCreateFragment = new EmiProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("action", "CreateProfile");
                // Principal is passed as the displayed text, grouping commas included, and the
                // rate as the rounded double's string form.
                bundle.putString("PrincipalAmt", principalInput.getText().toString());
                bundle.putString("InterestRate", String.valueOf(rateForProfile));
                bundle.putString("LoanTenure", tenureInput.getText().toString());
                // The unit flag comes from MainActivity.tenureInYears rather than from the toggle
                // views.
                bundle.putBoolean("isYearSelected", MainActivity.tenureInYears);
                bundle.putLong("FirstEMIDt", (new Date()).getTime());
                profileCreateFragment.setArguments(bundle);
                androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack("EMICalculator");
                ft.replace(R.id.content_frame, profileCreateFragment);
                ft.commit();
                break;
            // A tap here flips the unit either way: if years are already selected it switches to
            // months, and the month toggle below mirrors this, so each acts as one switch. Both
            // views, the static flag and the limit note change together so validateInputs,
            // calculateEmi and the profile bundle agree.
            case R.id.tv_year_toggle:
                if (!yearToggle.isSelected()) {
                    yearToggle.setSelected(true);
                    monthToggle.setSelected(false);
                    MainActivity.tenureInYears = true;
                    tenureNote.setText(" (max 50 years)");
                } else {
                    yearToggle.setSelected(false);
                    monthToggle.setSelected(true);
                    MainActivity.tenureInYears = false;
                    tenureNote.setText(" (max 600 months)");
                }
                break;

            // Mirror of the year toggle: a tap while months are selected switches to years.
            case R.id.tv_month_toggle:
                if (monthToggle.isSelected()) {
                    yearToggle.setSelected(true);
                    monthToggle.setSelected(false);
                    MainActivity.tenureInYears = true;
                    tenureNote.setText(" (max 50 years) ");
                } else {
                    yearToggle.setSelected(false);
                    monthToggle.setSelected(true);
                    MainActivity.tenureInYears = false;
                    tenureNote.setText(" (max 600 months)");
                }
                break;
            default:
                break;
        }
    }
}
