/*
 * Shows a screen that works out the periodic investment needed to reach a target amount. Inputs
 * are read from text fields, and the yearly/monthly toggle turns the period into months. The
 * spinner selection supplies the payout value and interval that feed InterestCalculator and the
 * installment count. Calculate fills the result fields. Goal does the same and then opens
 * ResultFragment with the inputs in a Bundle, and share runs the calculation before exporting a
 * report. The spinner fields start at zero and are filled only once the spinner reports a
 * selection.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;

import calc.report.EmiReportWriter2;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class SipTargetFragment extends    Fragment
                               implements View.OnClickListener {

    /**
     * True means the period field holds years and is multiplied by 12. False means it already
     * holds months.
     */
    private boolean isYearly = true;
    View    rootView;

    // Input and result fields.
    private EditText targetAmountInput;
    private EditText rateInput;
    private EditText periodInput;
    private EditText totalInvestedView;
    private EditText estimatedReturnsView;
    private EditText maturityView;
    private EditText installmentView;

    Button calculateButton, goalButton, resetButton;
    TextView yearlyToggle, monthlyToggle;
    EditText resultText;
    private Spinner  frequencySpinner;

    /**
     * Created in onCreateView with the device locale's symbols. The grouping pattern formats with
     * groups of three digits, so 1234567.891 shows as 1,234,567.89.
     */
    DecimalFormat numberFormat;

    /**
     * These three fields are written only by the spinner listener, all from the same position.
     */
    private String installmentFrequency = "";
    private double payoutValue;
    /**
     * Months between installments. The term in months is divided by it to count installments.
     */
    private double payoutIntervalMonths;

    /**
     * An empty public constructor lets the fragment manager recreate this fragment.
     */
    public SipTargetFragment() {

    }

    /**
     * Looks up every view, wires the listeners and sets the toggles to match isYearly. It must run
     * on the inflated root before any click can reach onClick.
     */
    private void bindViews(View view) {
        this.targetAmountInput    = view.findViewById(R.id.targetAmountInput);
        this.rateInput            = view.findViewById(R.id.rateInput);
        this.periodInput          = view.findViewById(R.id.periodInput);
        this.totalInvestedView    = view.findViewById(R.id.totalInvestedView);
        this.estimatedReturnsView = view.findViewById(R.id.estimatedReturnsView);
        this.maturityView         = view.findViewById(R.id.maturityView);
        this.installmentView      = view.findViewById(R.id.installmentView);

        this.calculateButton      = view.findViewById(R.id.calculateButton);
        this.goalButton           = view.findViewById(R.id.goalButton);
        this.resetButton          = view.findViewById(R.id.resetButton);
        this.yearlyToggle         = view.findViewById(R.id.yearlyToggle);
        this.monthlyToggle        = view.findViewById(R.id.monthlyToggle);
        this.resultText           = view.findViewById(R.id.resultText);
        this.frequencySpinner     = view.findViewById(R.id.spinner);
        Button shareBtn           = view.findViewById(R.id.sharebtn);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.spinner_item,
                getResources().getStringArray(R.array.time));
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        this.frequencySpinner.setAdapter(adapter);
        this.frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On selecting a spinner item
                payoutValue          = getResources().getIntArray(R.array.timeInterval)[position];
                payoutIntervalMonths = getResources().getIntArray(R.array.intervalTime)[position];
                installmentFrequency = getResources().getStringArray(R.array.time)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.yearlyToggle.setOnClickListener(this);
        this.monthlyToggle.setOnClickListener(this);
        this.yearlyToggle.setSelected(true);

        this.goalButton.setOnClickListener(this);
        this.calculateButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);

        // Sets the toggles from isYearly, so a newly inflated view shows the mode the fragment
        // already holds.
        if (this.isYearly == true) {
            this.yearlyToggle.setSelected(true);
            this.monthlyToggle.setSelected(false);
        }
        else {
            this.yearlyToggle.setSelected(false);
            this.monthlyToggle.setSelected(true);
        }

        this.targetAmountInput.addTextChangedListener(new NumberFormatWatcher(targetAmountInput));

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReport();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // Passes attachToRoot false because the fragment manager adds the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_sip_target, viewGroup, false);
        this.getActivity().setTitle("SIP Target Calculator");
        this.numberFormat = new DecimalFormat("#,##,###.##");

        this.bindViews(rootView);
        return rootView;
    }

    /**
     * Parses the inputs, converts the period to months, and gets the per-installment amount and
     * the final accumulated amount from InterestCalculator. It then writes all four result fields
     * and the summary sentence.
     */
    void calculateAndDisplay(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard so the result fields are not hidden behind it.
        imm.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);

        // The parse uses US symbols, so the commas in the target text are read as grouping, and
        // "1,00,000" parses to 100000.
        DecimalFormat amountFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));
        double maturityAmount    = 0;
        double goalAmount        = 0;
        double termMonths        = 0;
        double interestRate      = 0;

        // Goal amount is the targeted amount.
        try {
            // Empty or unreadable text throws ParseException, which is logged, and goalAmount
            // stays 0.
            goalAmount = amountFormat.parse(this.targetAmountInput.getText().toString()).doubleValue();
        } catch (ParseException e){
            e.printStackTrace();
        }

        // Rate of interest.
        String rateValue = this.rateInput.getText().toString().isEmpty() ?
                           "0" :
                           this.rateInput.getText().toString();
        // Only empty text is mapped to "0". Double.parseDouble throws NumberFormatException for
        // any other text it cannot read.
        interestRate= Double.parseDouble(rateValue);
        // Turns a percentage into a fraction: 12 becomes 0.12.
        interestRate= interestRate / 100;

        // Period.
        String periodValue = this.periodInput.getText().toString().isEmpty() ?
                             "0" :
                             this.periodInput.getText().toString();
        double term= Double.parseDouble(periodValue);
        // A period of 5 in yearly mode gives 60 months.
        termMonths = isYearly ? (term * 12) : (term);

        double goalInvestment = InterestCalculator.totalCompoundedInterest(goalAmount, interestRate, termMonths, payoutValue);

        // Based on the payout frequency, the number of installments will vary.
        int numberOfInstallments = (int) (termMonths / this.payoutIntervalMonths);
        double totalValue = (goalInvestment * numberOfInstallments);

        // A partial last interval counts as one more installment. For example, 7 months with a
        // 3-month interval gives 2 whole installments plus a remainder of 1, so the total is 3
        // times the installment.
        if ((termMonths % this.payoutIntervalMonths) != 0)
            totalValue += goalInvestment;

        maturityAmount  = InterestCalculator.compoundAccumulate(goalInvestment,interestRate,termMonths,payoutValue);
        installmentView.setText(""+ this.numberFormat.format(goalInvestment));
        totalInvestedView.setText(""+ this.numberFormat.format(totalValue));
        // Estimated returns are the accumulated amount minus the total paid in.
        estimatedReturnsView.setText(""+ this.numberFormat.format(maturityAmount-totalValue));
        maturityView.setText(""+ this.numberFormat.format(maturityAmount));

        // The "#,###" pattern drops the fraction with DecimalFormat's default half-even rounding,
        // so 1234.56 shows as "1,235".
        String installmentStr=new DecimalFormat("#,###").format(Double.parseDouble(""+goalInvestment));
        String termStr=new DecimalFormat("#,###").format(Double.parseDouble(""+termMonths));
        String totalMaturity=new DecimalFormat("#,###").format(Double.parseDouble(""+maturityAmount));
        resultText.setText(Html.fromHtml(
                  "You Need to invest <b><font color=\"red\"> Rs. " + installmentStr + "</font></b>"
                + "  in " + this.installmentFrequency + " SIP for period of "
                + "<b>" + termStr+" Months</b>"
                + " to achieve goal of <b>Rs. " + totalMaturity));
    }


    /**
     * Marks each empty required field with an error rather than stopping at the first one, so the
     * user sees all of them at once. It returns true only when all three fields have text.
     */
    boolean validateInputs() {
        boolean isValid = true;

        if(this.targetAmountInput.getText().toString().isEmpty()) {
            isValid = false;
            this.targetAmountInput.setError("Targeted Amount can't be left blank");
        }

        if(this.rateInput.getText().toString().isEmpty()){
            isValid = false;
            this.rateInput.setError("Rate of Return can't be left blank");
        }

        if(this.periodInput.getText().toString().isEmpty()){
            isValid = false;
            this.periodInput.setError("Period can't be left blank");
        }

        return isValid;
    }

    @Override
    public void onClick(View view) {
        // Each toggle acts as a switch. Tapping the one already selected flips the mode to the
        // other one.
        switch(view.getId()){
            case R.id.yearlyToggle:
                if(!yearlyToggle.isSelected()){
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    isYearly= true;
                } else {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    isYearly= false;
                }
                break;

            case R.id.monthlyToggle:
                if(!monthlyToggle.isSelected()){
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    isYearly= false;
                } else {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    isYearly= true;
                }
                break;

            case R.id.calculateButton:
                ((MainActivity) getActivity()).onAdDismissed();
                if(validateInputs())
                    calculateAndDisplay();
                break;

            case R.id.goalButton:
                ((MainActivity) getActivity()).onAdDismissed();
                if(validateInputs()) {
                    // Fills the on-screen results first, then recomputes the same installment here
                    // for the Bundle.
                    calculateAndDisplay();

                    double principalAmount = 0;
                    double goalAmount = 0;
                    double rate       = 0;
                    double period     = 0;
                    DecimalFormat amountFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));

                    try {
                        goalAmount = amountFormat.parse(this.targetAmountInput.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String rateValue = this.rateInput.getText().toString().isEmpty() ?
                                       "0" : this.rateInput.getText().toString();
                    String periodValue = periodInput.getText().toString().isEmpty() ?
                                         "0" : this.periodInput.getText().toString();
                    rate = Double.parseDouble(rateValue) / 100;

                    period = Double.parseDouble(periodValue);
                    period = isYearly ? (period * 12) : (period);
                    // The period has already been converted to months at this point, which is why
                    // the Bundle below sends isYearly as false.
                    principalAmount = InterestCalculator.totalCompoundedInterest(goalAmount, rate, period, payoutValue);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment f = new ResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("PrincipalAmt",principalAmount);
                    bundle.putDouble("InterestRate",rate);
                    bundle.putDouble("Term",period);
                    bundle.putDouble("Payout",payoutValue);
                    bundle.putBoolean("isYearly",false);
                    bundle.putString("Type","SIP_Goal");
                    bundle.putDouble("Amount",goalAmount);

                    f.setArguments(bundle);
                    ft.replace(R.id.content_frame, f);
                    // Adding to the back stack lets Back return to this form with its inputs.
                    ft.addToBackStack(ResultFragment.class.getName());
                    ft.commit();
                }
                break;

            case R.id.resetButton:
                ((MainActivity) getActivity()).onAdDismissed();
                targetAmountInput.setText("");
                rateInput.setText("");
                periodInput.setText("");
                maturityView.setText("");
                totalInvestedView.setText("");
                estimatedReturnsView.setText("");
                installmentView.setText("");
                // Choosing position 0 goes through the spinner listener when the position changes,
                // which resets the payout fields. The yearly/monthly mode is left as it was.
                frequencySpinner.setSelection(0);
                resultText.setText("");
                break;
        }
    }

    /**
     * Calls calculateAndDisplay so the screen matches the report, without checking the inputs
     * first. An empty target is logged and treated as 0.
     */
    private void shareReport() {
        this.calculateAndDisplay();

        double targetAmount = 0;
        double rate         = 0;
        double installment  = 0;
        double period       = 0;
        DecimalFormat amountFormat = new DecimalFormat("#,##,###.##", new DecimalFormatSymbols(Locale.US));

        try {
            targetAmount  = amountFormat.parse(this.targetAmountInput.getText().toString()).doubleValue();
        } catch (ParseException e){
            e.printStackTrace();
        }

        String rateValue=this.rateInput.getText().toString().isEmpty() ?
                         "0" : this.rateInput.getText().toString();
        String periodValue = this.periodInput.getText().toString().isEmpty() ?
                                                          "0" :
                                                          this.periodInput.getText().toString();
        rate = Double.parseDouble(rateValue);
        rate = rate / 100;

        // The period is sent to the report unconverted, together with isYearly. Only the
        // installment is computed from months.
        period = Double.parseDouble(periodValue);

        installment = InterestCalculator.totalCompoundedInterest(targetAmount,rate,isYearly ? (period * 12) : (period),payoutValue);

        try {
            EmiReportWriter2.instance.
                    exportReport(getActivity(), "EMI Calculator",
                            "SIP_ReturnReport.html",
                            "share",
                            installment,
                            rate,
                            this.payoutValue,
                            period,
                            this.isYearly);
        }
        catch (Exception e) {
            // An export failure is logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }
}
