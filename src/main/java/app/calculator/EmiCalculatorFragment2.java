/*
 * Compares two loans side by side. onCreateView inflates the layout, binds every field and
 * attaches all listeners, so it must run before any other method touches the views. Each loan's
 * text is checked by isFirstInputValid or isSecondInputValid, its tenure is turned into months by
 * whichever of the monthly and yearly toggles is selected, and calculateEmi produces the EMI that
 * is formatted into that loan's output fields. The per-loan calculate controls also open an
 * EmiScheduleFragment. The report button computes both loans and then hands them to ReportBuilder
 * through shareComparison. The state shared between listeners is the toggle selection, mirrored in
 * the static MainActivity.compareTenureInYears, and each swap button's Integer tag, which records
 * which way it copies.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.report.NumberFormatWatcher;
import calc.report.ReportBuilder;
import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class EmiCalculatorFragment2 extends Fragment {

    /**
     * The EMI, interest and total outputs are EditText fields written with setText, and
     * calculateButton1Input and calculateButton2Input are also typed as EditText even though they
     * are only used as click targets.
     */
    EditText principal1Input, principal2Input, interest1Input, interest2Input, tenure1Input, tenure2Input, emi1Output, emi2Output, interestPayable1Output, interestPayable2Output, totalPayment1Output, totalPayment2Output, calculateButton1Input, calculateButton2Input;
    Button compareButton, reportButton;
    View rootView;
    LinearLayout resultLayout;
    TextView monthlyToggle, yearlyToggle;
    DecimalFormat format;
    TextView swapPrincipalButton, swapInterestButton, swapTenureButton;
    private String TAG = EmiCalculatorFragment2.class.getName();


    /**
     * Reads both loans again straight from the text fields, separately from the output fields, and
     * passes them to ReportBuilder. Each try block only shows a toast and logs on failure, so the
     * report is still generated with whatever values parsed, and any value that did not parse
     * stays 0.
     */
    private void shareComparison() {
        // These zeros are what the report receives for any field that fails to parse, or for
        // tenures when neither toggle is selected.
        double principal1 = 0, principal2 = 0, interest1 = 0, interest2 = 0, tenure1 = 0, tenure2 = 0;
        try {
            // Commas are removed before parsing because Double.parseDouble rejects grouping
            // separators, so "1,00,000" is read as 100000.
            principal1 = Double.parseDouble(principal1Input.getText().toString().trim().replace(",", ""));
            principal2 = Double.parseDouble(principal2Input.getText().toString().trim().replace(",", ""));

        } catch (Exception e) {
            Toast.makeText(getContext(), "Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // tenures are only read once both interest rates parsed
        try {
            interest1 = Double.parseDouble(interest1Input.getText().toString().trim());
            interest2 = Double.parseDouble(interest2Input.getText().toString().trim());

            if (monthlyToggle.isSelected()) {
                tenure1 = Double.parseDouble(tenure1Input.getText().toString().trim());
                tenure2 = Double.parseDouble(tenure2Input.getText().toString().trim());

            } else if (yearlyToggle.isSelected()) {
                // The report always receives tenure in months, so a yearly entry of 5 becomes 60.
                tenure1 = Double.parseDouble(tenure1Input.getText().toString().trim()) * 12;
                tenure2 = Double.parseDouble(tenure2Input.getText().toString().trim()) * 12;

            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Please Enter correct input values", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        try {
            // The argument order is principal, annual rate and months for loan 1, then the same
            // three for loan 2. Any exception thrown by the builder is only logged.
            ReportBuilder.builder.generate(getActivity(), "EMI Calculator", "emiCompareReport.html", "share", principal1, interest1, tenure1,
                    principal2, interest2, tenure2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.emi_calculator_fragment2, container, false);
        getActivity().setTitle(getString(R.string.emiCalculatorScreenTitle));
        principal1Input = rootView.findViewById(R.id.principal1Input);
        principal2Input = rootView.findViewById(R.id.principal2Input);
        interest1Input = rootView.findViewById(R.id.interest1Input);
        interest2Input = rootView.findViewById(R.id.interest2Input);
        tenure1Input = rootView.findViewById(R.id.tenure1Input);
        tenure2Input = rootView.findViewById(R.id.tenure2Input);
        emi1Output = rootView.findViewById(R.id.emi1Output);
        emi2Output = rootView.findViewById(R.id.emi2Output);
        interestPayable1Output = rootView.findViewById(R.id.interestPayable1Output);
        interestPayable2Output = rootView.findViewById(R.id.interestPayable2Output);
        totalPayment1Output = rootView.findViewById(R.id.totalPayment1Output);
        totalPayment2Output = rootView.findViewById(R.id.totalPayment2Output);
        calculateButton1Input = rootView.findViewById(R.id.calculateButton1Input);
        calculateButton2Input = rootView.findViewById(R.id.calculateButton2Input);
        compareButton = rootView.findViewById(R.id.compareButton);
        Button clearButton = rootView.findViewById(R.id.clearButton);
        reportButton = rootView.findViewById(R.id.reportButton);
        resultLayout = rootView.findViewById(R.id.resultLayout);
        monthlyToggle = rootView.findViewById(R.id.monthlyToggle);
        yearlyToggle = rootView.findViewById(R.id.yearlyToggle);
        swapPrincipalButton = rootView.findViewById(R.id.swapPrincipalButton);
        swapInterestButton = rootView.findViewById(R.id.swapInterestButton);
        swapTenureButton = rootView.findViewById(R.id.swapTenureButton);

        // Tag 0 means no field has had focus yet. The swap click handlers treat every tag other
        // than 1 as "copy second to first", so an untouched swap button copies loan 2 into loan 1.
        swapPrincipalButton.setTag(0);
        swapInterestButton.setTag(0);
        swapTenureButton.setTag(0);

        // Exactly one toggle is selected at a time. Every tenure conversion depends on this,
        // because with neither selected the tenure would stay 0 months. Yearly starts selected
        // when MainActivity.compareTenureInYears is set; both toggles' clicks write that flag.
        TextView tempButton = monthlyToggle;
        if (MainActivity.compareTenureInYears)
            tempButton = yearlyToggle;
        tempButton.setSelected(true);
        // Only the two principal fields get a NumberFormatWatcher. Interest and tenure text is
        // parsed as plain numbers everywhere in this class.
        principal1Input.addTextChangedListener(new NumberFormatWatcher(principal1Input));
        principal2Input.addTextChangedListener(new NumberFormatWatcher(principal2Input));

        // Java's DecimalFormat uses the interval after the last separator as the grouping size, so
        // this pattern groups by three and keeps at most two decimals, for example 1234567.891 is
        // shown as "1,234,567.89".
        format = new DecimalFormat("#,##,###.##");
        // Gaining focus points the principal swap button at loan 2 (">>", tag 1). Losing focus
        // changes nothing, so the direction stays as set by the last field that was focused.
        principal1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    swapPrincipalButton.setText(">>");
                    swapPrincipalButton.setTag(1);
                }
            }
        });
        principal2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swapPrincipalButton.setText("<<");
                    swapPrincipalButton.setTag(2);
                }
            }
        });

        swapPrincipalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tag 1 copies principal 1 into principal 2. Tag 2 or the initial 0 copies the
                // other way.
                TextView target = (Integer) v.getTag() == 1 ? principal2Input : principal1Input;
                EditText source = (Integer) v.getTag() == 1 ? principal1Input : principal2Input;
                // Setting text on the target fires its text watchers just as typing would, so the
                // copied value goes through the same formatting.
                target.setText(source.getText().toString());

            }
        });
        // Same focus-driven direction scheme as the principal pair, applied to the tenure fields.
        tenure1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swapTenureButton.setText(">>");
                    swapTenureButton.setTag(1);
                }
            }
        });
        tenure2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swapTenureButton.setText("<<");
                    swapTenureButton.setTag(2);
                }
            }
        });

        // Copies the raw tenure text only. The unit comes from the shared toggle, so both loans
        // always use the same unit.
        swapTenureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView target = (Integer) v.getTag() == 1 ? tenure2Input : tenure1Input;
                EditText source = (Integer) v.getTag() == 1 ? tenure1Input : tenure2Input;
                target.setText(source.getText().toString());
            }
        });

        // Same focus-driven direction scheme, applied to the interest-rate fields.
        interest1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swapInterestButton.setText(">>");
                    swapInterestButton.setTag(1);
                }
            }
        });
        interest2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    swapInterestButton.setText("<<");
                    swapInterestButton.setTag(2);
                }
            }
        });

        swapInterestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView target = (Integer) v.getTag() == 1 ? interest2Input : interest1Input;
                EditText source = (Integer) v.getTag() == 1 ? interest1Input : interest2Input;
                target.setText(source.getText().toString());
            }
        });

        // Computes loan 1 alone, fills its three outputs and then replaces the screen with an
        // amortisation schedule for that loan. Nothing happens past the onAdDismissed call when
        // validation fails.
        calculateButton1Input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onAdDismissed();
                if (isFirstInputValid()) {
                    double time1 = 0;
                    if (monthlyToggle.isSelected()) {
                        time1 = Double.parseDouble(tenure1Input.getText().toString());
                    } else if (yearlyToggle.isSelected()) {
                        time1 = Double.parseDouble(tenure1Input.getText().toString()) * 12;
                    }
                    // If the principal cannot be parsed, principal1 stays 0, and calculateEmi then
                    // gives an EMI of 0 for any positive rate and tenure.
                    NumberFormat nf = new DecimalFormat("#,##,###", new DecimalFormatSymbols(new Locale("tr_TR")));

                    double principal1 = 0;

                    try {
                        principal1 = nf.parse(principal1Input.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Double emi1 = calculateEmi(principal1, Double.parseDouble(interest1Input.getText().toString()), time1);
                    emi1Output.setText("" + format.format(emi1));
                    // Total payment is EMI times months, and interest payable is that total minus
                    // principal. For 100000 at 12% over 12 months: EMI ≈ 8884.88, total ≈
                    // 106618.55, interest ≈ 6618.55.
                    totalPayment1Output.setText("" + format.format(emi1 * time1));
                    // If either parse in this block throws, the interest output is left unchanged
                    // and the navigation below is skipped.
                    try {
                        interestPayable1Output.setText("" + format.format(emi1 * time1 - nf.parse(principal1Input.getText().toString()).doubleValue()));


                        Calendar cal = Calendar.getInstance();
                        // replace swaps out the fragment in content_frame, and addToBackStack lets
                        // Back return to this comparison screen.
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new EmiScheduleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("principal", nf.parse(principal1Input.getText().toString()).doubleValue());
                        bundle.putDouble("interest", Double.parseDouble(interest1Input.getText().toString()));
                        // The schedule receives tenure in years, derived from months, so 18 months
                        // becomes 1.5. The first EMI date is the moment of the click.
                        bundle.putDouble("tenure", time1 / 12);
                        bundle.putInt("statisticsType", 2);
                        bundle.putLong("firstEMIDt", cal.getTimeInMillis());
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.addToBackStack(EmiScheduleFragment.class.getName());
                        transaction.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Mirror of the loan 1 handler, reading and writing only the loan 2 fields.
        calculateButton2Input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onAdDismissed();
                if (isSecondInputValid()) {
                    double time2 = 0;
                    if (monthlyToggle.isSelected()) {
                        time2 = Double.parseDouble(tenure2Input.getText().toString());
                    } else if (yearlyToggle.isSelected()) {
                        time2 = Double.parseDouble(tenure2Input.getText().toString()) * 12;
                    }

                    NumberFormat nf = new DecimalFormat("#,##,###", new DecimalFormatSymbols(new Locale("tr_TR")));

                    double principal2 = 0;

                    try {
                        principal2 = nf.parse(principal2Input.getText().toString()).doubleValue();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Double emi2 = calculateEmi(principal2, Double.parseDouble(interest2Input.getText().toString()), time2);
                    emi2Output.setText("" + format.format(emi2));
                    totalPayment2Output.setText("" + format.format(emi2 * time2));
                    try {
                        interestPayable2Output.setText("" + format.format(emi2 * time2 - nf.parse(principal2Input.getText().toString()).doubleValue()));
                        Calendar cal = Calendar.getInstance();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new EmiScheduleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("principal", nf.parse(principal2Input.getText().toString()).doubleValue());
                        bundle.putDouble("interest", Double.parseDouble(interest2Input.getText().toString()));
                        bundle.putDouble("tenure", time2 / 12);
                        bundle.putInt("statisticsType", 2);
                        bundle.putLong("firstEMIDt", cal.getTimeInMillis());
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.addToBackStack(EmiScheduleFragment.class.getName());
                        transaction.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Each loan is validated and computed on its own, so a valid loan still shows results
        // while the other shows field errors. Unlike the calculate controls, this does not
        // navigate anywhere.
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onAdDismissed();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the result fields beneath it can be seen.
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                if (isFirstInputValid()) {
                    calculateAndDisplay(tenure1Input, principal1Input, interest1Input, emi1Output, interestPayable1Output, totalPayment1Output);
                }
                if (isSecondInputValid()) {
                    calculateAndDisplay(tenure2Input, principal2Input, interest2Input, emi2Output, interestPayable2Output, totalPayment2Output);
                }

            }
        });

        // Refreshes both loans' outputs the same way as compare and then builds the report.
        // shareComparison runs whether or not validation passed and parses the fields again
        // itself.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onAdDismissed();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                if (isFirstInputValid()) {
                    calculateAndDisplay(tenure1Input, principal1Input, interest1Input, emi1Output, interestPayable1Output, totalPayment1Output);
                }
                if (isSecondInputValid()) {
                    calculateAndDisplay(tenure2Input, principal2Input, interest2Input, emi2Output, interestPayable2Output, totalPayment2Output);
                }
                shareComparison();

            }
        });
        // Every click flips both toggles, so tapping an already selected Monthly switches to
        // Yearly. The flag is then copied from the yearly state. Tenure text is not converted, so
        // "5" meant as years is read as 5 months after switching.
        monthlyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!monthlyToggle.isSelected()) {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                } else {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                }
                MainActivity.compareTenureInYears = yearlyToggle.isSelected();
            }
        });
        // Same flip as the monthly handler, but it writes the static flag directly in each branch
        // instead of reading it back from the view.
        yearlyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!yearlyToggle.isSelected()) {
                    yearlyToggle.setSelected(true);
                    monthlyToggle.setSelected(false);
                    MainActivity.compareTenureInYears = true;
                } else {
                    yearlyToggle.setSelected(false);
                    monthlyToggle.setSelected(true);
                    MainActivity.compareTenureInYears = false;
                }

            }
        });

        // Empties all six inputs and six outputs. Toggle selection, the stored tenure flag and the
        // swap directions are kept.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                principal1Input.setText("");
                principal2Input.setText("");
                interest1Input.setText("");
                interest2Input.setText("");
                tenure1Input.setText("");
                tenure2Input.setText("");
                emi1Output.setText("");
                emi2Output.setText("");
                interestPayable1Output.setText("");
                interestPayable2Output.setText("");
                totalPayment1Output.setText("");
                totalPayment2Output.setText("");
            }
        });

        return rootView;
    }

    /**
     * Shared by the compare and report buttons. It does the same arithmetic as the calculate
     * handlers but does not navigate, and it always converts the tenure to months first, as in
     * calculateEmi's contract.
     */
    void calculateAndDisplay(EditText tenureInput, EditText principalInput, EditText interestInput, EditText emiOutput, EditText interestPayableOutput, EditText totalPaymentOutput) {
        double time = 0;
        if (monthlyToggle.isSelected()) {
            time = Double.parseDouble(tenureInput.getText().toString());
        } else if (yearlyToggle.isSelected()) {
            time = Double.parseDouble(tenureInput.getText().toString()) * 12;
        }
        // With US symbols, ',' is parsed as grouping and '.' as the decimal point, so "1,00,000"
        // reads as 100000.
        NumberFormat nf = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
        double principal = 0;
        try {
            // A ParseException leaves principal at 0, so all three outputs show 0 for any positive
            // rate and tenure.
            principal = nf.parse((principalInput.getText().toString())).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Double emi = calculateEmi(principal, Double.parseDouble(interestInput.getText().toString()), time);
        emiOutput.setText("" + format.format(emi));
        totalPaymentOutput.setText("" + format.format(emi * time));
        // Interest payable is the total of all instalments minus the principal that was parsed
        // above.
        interestPayableOutput.setText("" + format.format(emi * time - principal));
    }

    /**
     * Checks every field of loan 1 and sets an error on each one that fails rather than stopping
     * at the first, so the user sees all problems at once. Principal is checked only for blank
     * text. The rate is capped at 50. The tenure cap depends on the toggle: 50 years or 600
     * months, the same span in both units.
     */
    boolean isFirstInputValid() {
        boolean result = true;
        // Text containing only whitespace also counts as blank because of the trim check.
        if (principal1Input.getText().toString().isEmpty() || principal1Input.getText().toString().trim().equals("")) {
            principal1Input.setError("Principal Amount can't be left blank");
            result = false;
        }
        if (interest1Input.getText().toString().isEmpty() || interest1Input.getText().toString().trim().equals("")) {
            interest1Input.setError("Interest Rate can't be left blank");
            result = false;
        } else if (Double.parseDouble(interest1Input.getText().toString()) > 50) {
            interest1Input.setError("Interest Rate can't be more than 50%");
            result = false;
        }
        if (tenure1Input.getText().toString().isEmpty() || tenure1Input.getText().toString().trim().equals("")) {
            tenure1Input.setError("Loan Tenure can't be left blank");
            result = false;
        } else if (yearlyToggle.isSelected() && Double.parseDouble(tenure1Input.getText().toString()) > 50) {
            tenure1Input.setError("Loan Tenure can't be more than 50 years");
            result = false;
        } else if (monthlyToggle.isSelected() && Double.parseDouble(tenure1Input.getText().toString()) > 600) {
            tenure1Input.setError("Loan Tenure can't be more than 600 months");
            result = false;
        }
        return result;
    }

    /**
     * Mirror of isFirstInputValid for the loan 2 fields, with the same messages and limits.
     */
    boolean isSecondInputValid() {
        boolean result = true;
        if (principal2Input.getText().toString().isEmpty() || principal2Input.getText().toString().trim().equals("")) {
            principal2Input.setError("Principal Amount can't be left blank");
            result = false;
        }
        if (interest2Input.getText().toString().isEmpty() || interest2Input.getText().toString().trim().equals("")) {
            interest2Input.setError("Interest Rate can't be left blank");
            result = false;
        } else if (Double.parseDouble(interest2Input.getText().toString()) > 50) {
            interest2Input.setError("Interest Rate can't be more than 50%");
            result = false;
        }
        if (tenure2Input.getText().toString().isEmpty() || tenure2Input.getText().toString().trim().equals("")) {
            tenure2Input.setError("Loan Tenure can't be left blank");
            result = false;
        } else if (yearlyToggle.isSelected() && Double.parseDouble(tenure2Input.getText().toString()) > 50) {
            tenure2Input.setError("Loan Tenure can't be more than 50 years");
            result = false;
        } else if (monthlyToggle.isSelected() && Double.parseDouble(tenure2Input.getText().toString()) > 600) {
            tenure2Input.setError("Loan Tenure can't be more than 600 months");
            result = false;
        }
        return result;
    }

    /**
     * Calculates the EMI using the standard formula.
     */
    public Double calculateEmi(double loanAmount, double rateOfInterest, double tenureInMonths) {
        // Turns the annual percentage into a monthly fraction, e.g. 12 → 12 / 12 / 100 = 0.01. The
        // result is P·a·t / (t − 1) with t = (1 + a)^n. For P = 100000, 12 % and 12 months, t ≈
        // 1.126825 and the EMI is ≈ 8884.88. A rate of 0 would make both the numerator and the
        // denominator zero, so it returns the principal over the months instead.
        double a = rateOfInterest / 12 / 100;
        // t is the growth factor over the whole tenure. For 0 months it is 1.
        double t = Math.pow(1 + a, tenureInMonths);
        // This is only the numerator. It is divided by (t − 1) below whenever the rate is nonzero.
        double emi = (loanAmount) * (a) * t;
        // A tenure of 0 divides by zero in both branches: t − 1 is 0 for a nonzero rate, and the
        // months are 0 for a zero rate. With a positive principal the result is then infinity. The
        // validators do not reject a tenure of 0.
        emi = a == 0 ? loanAmount / tenureInMonths : emi / (t - 1);
        return emi;
    }
}
