/*
 * Runs a loan instalment screen. It reads principal, annual interest rate, tenure and a first-EMI
 * date, validates them, and fills four output fields with the monthly instalment, total payment,
 * total interest and yearly payment. onClick routes the buttons and the date field. Calculate and
 * share validate first, save validates and then hands a JSON profile to ProfileDetailFragment, and
 * the profile button sends the raw field text to EmiProfileFragment. The tenure unit is held both
 * by the selected state of two toggles and by the static MainActivity.tenureInYears. firstEmiDate
 * is the shared date that reset, the date picker and both navigation paths use.
 */
package app.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import calc.report.LoanReport;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import app.report.NumberFormatWatcher;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every control and as the date picker's callback target, so
 * all user actions arrive through onClick or onDateSelected.
 */
public class EmiCalculatorFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectListener {

    Button calculateButton;
    EditText principalInput, rateInput, tenureInput;
    EditText monthlyEmiField, totalInterestField, annualPaymentField, totalPaymentField;
    Button createProfileButton, resetButton, saveButton, shareButton;
    LinearLayout buttonContainer;
    TextView monthlyToggle, yearlyToggle;
    TextView tenureHint;
    View rootView;

    /**
     * Shows firstEmiDate as dd/MM/yyyy; a tap opens a picker instead of accepting typed text.
     */
    private EditText dateInput;
    /**
     * Epoch milliseconds of the first instalment. It starts from calendar's time, is reset to now,
     * is replaced by a picked date, and is sent on by save and profile.
     */
    long firstEmiDate;
    /**
     * Created once per fragment instance. Because onDateSelected also moves it, a view recreated
     * on return from the back stack shows the last picked date rather than today.
     */
    Calendar calendar = Calendar.getInstance();


    /**
     * Builds a shareable report from the current inputs. It passes the annual rate as entered, not
     * the monthly fraction that calculateEmi uses, and the tenure converted to months.
     */
    private void shareReport() {

        double principal=0;
        double rate=0;
        double tenure=0;


        try
        {
                // Commas are removed so grouped text such as 1,50,000 parses as 150000. On failure
                // a toast is shown and principal stays 0.
                principal = Double.parseDouble(principalInput.getText().toString().trim().replaceAll(",", ""));
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),"Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        try
        {

            rate =Double.parseDouble(rateInput.getText().toString().trim());

            if(monthlyToggle.isSelected())
            {
                tenure =Double.parseDouble(tenureInput.getText().toString().trim());
            }
            else if(yearlyToggle.isSelected())
            {
                // Years become months here, so 5 years reaches saveReport as 60.
                tenure =Double.parseDouble(tenureInput.getText().toString().trim())*12;
            }

        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),"Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        try
        {
            // Any exception from report generation is only printed, so the user sees no message if
            // sharing fails.
            LoanReport.instance.saveReport(getActivity(),"EMI Calculator","emireport.html","share", principal, rate, tenure);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.emi_calculator, container, false);

        // Read before the views are set up and used at the end to hide profile creation in one app
        // package.
        String packageName = getActivity().getPackageName();

        getActivity().setTitle(getString(R.string.emi_calculator));
        principalInput = rootView.findViewById(R.id.emi_input_principal);
        rateInput = rootView.findViewById(R.id.emi_input_interest);
        tenureInput = rootView.findViewById(R.id.emi_input_tenure);

        monthlyEmiField = rootView.findViewById(R.id.emi_output_monthly);
        totalPaymentField = rootView.findViewById(R.id.emi_output_total);
        totalInterestField = rootView.findViewById(R.id.emi_output_interest);
        annualPaymentField = rootView.findViewById(R.id.emi_output_annually);

        calculateButton = rootView.findViewById(R.id.button_calculate);
        createProfileButton = rootView.findViewById(R.id.button_profile);
        resetButton = rootView.findViewById(R.id.calc_reset);
        saveButton = rootView.findViewById(R.id.calc_save);
        shareButton = rootView.findViewById(R.id.calc_share);
        buttonContainer = rootView.findViewById(R.id.report_buttons);
        monthlyToggle = rootView.findViewById(R.id.month_button);
        yearlyToggle = rootView.findViewById(R.id.year_button);
        tenureHint = rootView.findViewById(R.id.tenure_hint);
        dateInput = rootView.findViewById(R.id.emi_date);

        calculateButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        yearlyToggle.setOnClickListener(this);
        monthlyToggle.setOnClickListener(this);
        createProfileButton.setOnClickListener(this);
        dateInput.setOnClickListener(this);

        // MainActivity.tenureInYears is static and is set true only when years are chosen, so the
        // chosen tenure unit carries over to new instances of this fragment.
        if (MainActivity.tenureInYears)
            yearlyToggle.setSelected(true);
        else
            monthlyToggle.setSelected(true);

        // Starts the date field at calendar's time. On first creation this is the moment the
        // fragment was built.
        firstEmiDate = calendar.getTimeInMillis();
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(firstEmiDate);
        dateInput.setText(currentDate);

        // Attached only to the principal field. This is why both parsers strip commas before
        // calling parseDouble.
        principalInput.addTextChangedListener(new NumberFormatWatcher(principalInput));

        // Profile creation is hidden in the FinancialCalculator app
        if("com.zalterex.FinancialCalculator".equals(packageName)) {
            getActivity().setTitle("EMI Calculator");
            createProfileButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    // Calculate EMI and show output based on principal, interest and tenure
    void calculateEmi() {
        // Hides the soft keyboard so the filled result fields are not covered.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

        double principal=0;
        double rate=0;
        double tenure=0;


        try
        {
            principal = Double.parseDouble(principalInput.getText().toString().trim().replaceAll(",", ""));
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),"Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        try
        {

            // Converts an annual percentage to a monthly fraction. For example, 12 becomes 12 / 12
            // / 100 = 0.01.
            rate =Double.parseDouble(rateInput.getText().toString().trim())/12/100.0;

            if(monthlyToggle.isSelected())
            {
                tenure =Double.parseDouble(tenureInput.getText().toString().trim());
            }
            else if(yearlyToggle.isSelected())
            {
                // Tenure is always worked in months; 2 years becomes 24 periods for the formula.
                tenure =Double.parseDouble(tenureInput.getText().toString().trim())*12;
            }

        }
        catch (Exception e)
        {
            Toast.makeText(getContext(),"Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        // Standard annuity formula on the monthly rate. Example: 100,000 at 12% a year over 12
        // months gives rate 0.01, 1.01^12 ≈ 1.126825, so EMI ≈ 100,000 × 0.01 × 8.8849 ≈ 8,884.88,
        // total ≈ 106,618.55 and interest ≈ 6,618.55. A rate of 0 repays principal / tenure.
        Double emi = rate == 0 ? principal / tenure : principal * rate * (Math.pow(1 + rate, tenure) / (Math.pow(1 + rate, tenure) - 1));

         // The pattern prints grouping separators and at most two decimals. The total is tenure ×
         // emi, for example 12 × 8,884.88 ≈ 106,618.55.
         totalPaymentField.setText(""+new DecimalFormat("#,##,###.##").format( tenure * emi));

        // The yearly figure is simply twelve instalments, whatever the tenure.
        annualPaymentField.setText(""+new DecimalFormat("#,##,###.##").format( 12 * emi));
         totalInterestField.setText(""+new DecimalFormat("#,##,###.##").format( (tenure * emi) - principal));
         monthlyEmiField.setText(""+new DecimalFormat("#,##,###.##").format( emi));
    }

    /**
     * Checks every field rather than stopping at the first problem, so each faulty field shows its
     * own error at once. It returns true only if all three pass.
     */
    boolean validateInputs() {
        boolean returnFlag = true, hasText;
        String text;

        hasText = !principalInput.getText().toString().trim().isEmpty();
        // The flag only ever moves from true to false, so a later valid field cannot clear an
        // earlier failure.
        returnFlag = hasText ? returnFlag : false;
        if (!hasText) principalInput.setError("Principal Amount can't be left blank");

        text = rateInput.getText().toString().trim();
        hasText = !text.isEmpty();
        if (!hasText) {
            rateInput.setError("Interest Rate can't be left blank");
            returnFlag = false;
        } else {
            // The bound is exclusive: 50 passes and 50.5 fails.
            if (Double.parseDouble(text) > 50) {
                rateInput.setError("Interest Rate can't be more than 50%");
                returnFlag = false;
            }
        }

        text = tenureInput.getText().toString().trim();
        hasText = !text.isEmpty();
        if (!hasText) {
            tenureInput.setError("Loan Tenure can't be left blank");
            returnFlag = false;
        } else {
            // The limit follows the selected unit, and 50 years equals the 600-month limit. With
            // neither toggle selected, no upper bound applies.
            if (yearlyToggle.isSelected() && Double.parseDouble(text) > 50) {
                tenureInput.setError("Loan Tenure can't be more than 50 years");
                returnFlag = false;
            } else if (monthlyToggle.isSelected() && Double.parseDouble(text) > 600) {
                tenureInput.setError("Loan Tenure can't be more than 600 months");
                returnFlag = false;
            }
        }

        return returnFlag;
    }

    @Override
    public void onClick(View view) {
        // Each case except share first calls MainActivity's onAdDismissed. Cases that fail
        // validation return before doing anything else.
        switch (view.getId()) {
            case R.id.button_calculate:
                ((MainActivity)getActivity()).onAdDismissed();
                if (!validateInputs()) return;
                calculateEmi();
                break;

            case R.id.calc_reset:
                ((MainActivity)getActivity()).onAdDismissed();
                // Reset clears inputs and outputs and moves the date back to today. The tenure
                // unit is left as it is.
                principalInput.setText("");
                rateInput.setText("");
                tenureInput.setText("");

                monthlyEmiField.setText("");
                totalInterestField.setText("");
                annualPaymentField.setText("");
                totalPaymentField.setText("");

                Calendar currentCal = Calendar.getInstance();
                firstEmiDate = currentCal.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                dateInput.setText(sdf.format(currentCal.getTimeInMillis()));
            break;

            case R.id.calc_save:
                ((MainActivity)getActivity()).onAdDismissed();
                if (!validateInputs()) return;
                // Recalculating first updates the on-screen outputs before leaving the screen. A
                // principal that fails to parse below is stored as 0.
                calculateEmi();
                Bundle mBundle = new Bundle();
                JSONObject profileDetail = new JSONObject();
                double principalAmount;
                try {
                    principalAmount = Double.parseDouble(principalInput.getText().toString().replaceAll(",", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    principalAmount = 0;
                }
                try {
                    profileDetail.put("LoanType", "");
                    profileDetail.put("ProfileName", "");
                    profileDetail.put("PrincipalAmt", principalAmount);
                    // Rate and tenure are stored as entered. LoanTenure stays in the chosen unit,
                    // and LoanTenureInYear tells the receiver how to read it.
                    profileDetail.put("Interest", Double.parseDouble(rateInput.getText().toString()));
                    profileDetail.put("LoanTenure", Double.parseDouble(tenureInput.getText().toString()));
                    if (monthlyToggle.isSelected()) {
                        profileDetail.put("LoanTenureInYear", false);
                    } else if (yearlyToggle.isSelected()) {
                        profileDetail.put("LoanTenureInYear", true);
                    }
                    // Stored as epoch milliseconds, not as the formatted text in dateInput.
                    profileDetail.put("FirstEMIDt", firstEmiDate);
                } catch (JSONException jo) {
                    jo.printStackTrace();
                }
                // The whole profile goes to ProfileDetailFragment as one JSON string under
                // EMIProfileDetail, so the key names above form the data it receives.
                mBundle.putString("EMIProfileDetail", profileDetail.toString());
                Fragment mFragment = new ProfileDetailFragment();
                FragmentTransaction mFragTrans = getParentFragmentManager().beginTransaction();
                // The back-stack entry lets the back button return to this calculator with its
                // fields intact.
                mFragTrans.addToBackStack("EMICalculator");
                // Arguments must be attached before the transaction commits and the fragment is
                // created.
                mFragment.setArguments(mBundle);
                mFragTrans.replace(R.id.content_frame, mFragment).commit();

            break;

            case R.id.calc_share:
                if (!validateInputs()) return;
                calculateEmi();
                shareReport();

            break;

            case R.id.button_profile:
                ((MainActivity)getActivity()).onAdDismissed();
                // This path does not validate; calculateEmi still runs, and parse failures only
                // show toasts.
                calculateEmi();
                Fragment fragment = new EmiProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("action", "CreateProfile");
                // Sends the field text unparsed, so any grouping commas and the tenure's original
                // unit reach EmiProfileFragment.
                bundle.putString("PrincipalAmt", principalInput.getText().toString());
                bundle.putString("InterestRate", rateInput.getText().toString());
                bundle.putString("LoanTenure", tenureInput.getText().toString());
                // tenureInYears mirrors yearlyToggle, so this records whether tenure was entered in
                // years.
                bundle.putBoolean("isYearSelected", MainActivity.tenureInYears);

                // Passed as a long so the receiving screen gets the exact millisecond value.
                bundle.putLong("FirstEMIDt", firstEmiDate);

                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("EMICalculator");
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;
            // Tapping a tenure unit that is already selected switches to the other unit
            case R.id.year_button:
                ((MainActivity)getActivity()).onAdDismissed();
                // Updating the static flag together with the toggles lets later fragment instances
                // and the profile bundle see the same unit.
                if (!yearlyToggle.isSelected()) {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    MainActivity.tenureInYears = true;
                    // The hint is the only on-screen cue to the limit that validateInputs enforces
                    // for this unit.
                    tenureHint.setText(" (max 50 years)");
                } else {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    MainActivity.tenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;

            case R.id.month_button:
                ((MainActivity)getActivity()).onAdDismissed();
                // Mirrors year_button: tapping either toggle flips the unit, so both handlers must
                // keep tenureInYears and the hint in step.
                if (monthlyToggle.isSelected()) {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    MainActivity.tenureInYears = true;
                    tenureHint.setText(" (max 50 years) ");
                } else {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    MainActivity.tenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;

            case R.id.emi_date:
                ((MainActivity)getActivity()).onAdDismissed();
                // The keyboard is dismissed before the dialog so it does not stay over the picker.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                // Passing this fragment as the listener routes the chosen date back into
                // onDateSelected.
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(this);
                Bundle pickerArgs = new Bundle();
                // Seeds the picker with the current firstEmiDate under the key firstEMIDate.
                pickerArgs.putLong("firstEMIDate", firstEmiDate);
                datePickerFragment.setArguments(pickerArgs);
                datePickerFragment.show(getParentFragmentManager(), "DateDialog");
                break;
        }
    }

    @Override
    public void onDateSelected(long timeMillis) {
        // Updates both the stored millis and calendar, so the picked date survives view
        // recreation.
        firstEmiDate = timeMillis;
        calendar.setTimeInMillis(firstEmiDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Formats with the same dd/MM/yyyy pattern as onCreateView and reset, so the field stays
        // consistent.
        dateInput.setText(sdf.format(calendar.getTimeInMillis()));
    }

    }
