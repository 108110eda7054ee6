/*
 * Turns the deduction form into running totals that are stored in TaxState.instance. Editing a
 * first-group field recomputes a capped subtotal and the grand total, and editing a second-group
 * field recomputes the grand total. The checkbox listeners write fixed relief amounts into two
 * TextViews that the second watcher also observes, so a toggle reaches the totals the same way
 * typing does. After each recompute, the grand total is parsed back from its formatted text. It is
 * then shown in the second tab's label and pushed to EmiPagerFragment and TaxFragment when their
 * static flags are set.
 */
package app.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Two input sections feed one grand total. Section one sums thirteen fields under a combined cap
 * and adds separately capped items. Section two sums individually capped deductions and two
 * checkbox-driven relief amounts. Every total is written back into TaxState.instance.
 */
public class DeductionFragment extends Fragment {
    /**
     * The first seventeen fields feed sumSectionOne and the seven deduction fields feed
     * sumSectionTwo. Each field is read as text, with an empty field counted as 0 and commas
     * stripped before parsing.
     */
    EditText incomeFirst, incomeSecond, incomeThird, incomeFourth, incomeFifth, incomeSixth, incomeSeventh, incomeEighth, incomeNinth, incomeTenth, incomeEleventh, cappedAllowanceA, cappedAllowanceB, extraCreditA, extraCreditB, incomeTwelfth, incomeThirteenth, deductionFirst, deductionSecond, deductionThird, deductionFourth, deductionFifth, deductionSixth, deductionSeventh;
    /**
     * The two relief TextViews are written only by the checkbox listeners and read back by
     * sumSectionTwo. grandTotal's formatted text is the source that TaxState.instance.deductions
     * is parsed from.
     */
    TextView firstReliefAmount, secondReliefAmount, grandTotal, subtotal;
    CheckBox firstReliefCheck, firstExtraCheck, secondReliefCheck, secondExtraCheck;
    /**
     * Each watcher is one instance attached to many views, so an edit to any of them runs the same
     * full recompute, not a per-field update.
     */
    TextWatcher sectionOneWatcher, sectionTwoWatcher;
    /**
     * The pattern has no fraction digits, so every displayed total is rounded to a whole number
     * with comma grouping.
     */
    private DecimalFormat moneyFormat;
    /**
     * Taken from the parent fragment's view and used only to relabel tab index 1 with the current
     * deduction total.
     */
    TabLayout tabLayout;

    /**
     * Only looks up views and attaches listeners and sets no watched text itself, so no watcher
     * fires here before onCreateView assigns tabLayout.
     */
    private void bindView(View v) {
        incomeFirst = v.findViewById(R.id.incomeFirst);
        incomeSecond = v.findViewById(R.id.incomeSecond);
        incomeThird = v.findViewById(R.id.incomeThird);
        incomeFourth = v.findViewById(R.id.incomeFourth);
        incomeFifth = v.findViewById(R.id.incomeFifth);
        incomeSixth = v.findViewById(R.id.incomeSixth);
        incomeSeventh = v.findViewById(R.id.incomeSeventh);
        incomeEighth = v.findViewById(R.id.incomeRentAndInterest);
        incomeNinth = v.findViewById(R.id.incomeRealization);
        incomeTenth = v.findViewById(R.id.incomeTenth);
        incomeEleventh = v.findViewById(R.id.incomeEleventh);
        cappedAllowanceA = v.findViewById(R.id.cappedAllowanceA);
        cappedAllowanceB = v.findViewById(R.id.cappedAllowanceB);
        extraCreditA = v.findViewById(R.id.extraCreditA);
        extraCreditB = v.findViewById(R.id.extraCreditB);
        incomeTwelfth = v.findViewById(R.id.incomeTwelfth);
        incomeThirteenth = v.findViewById(R.id.incomeThirteenth);
        deductionFirst = v.findViewById(R.id.deductionFirst);
        deductionSecond = v.findViewById(R.id.deductionSecond);
        deductionThird = v.findViewById(R.id.deductionThird);
        deductionFourth = v.findViewById(R.id.deductionFourth);
        deductionFifth = v.findViewById(R.id.deductionFifth);
        deductionSixth = v.findViewById(R.id.deductionSixth);
        deductionSeventh = v.findViewById(R.id.deductionSeventh);
        grandTotal = v.findViewById(R.id.grandTotalTwo);
        subtotal = v.findViewById(R.id.subTotal);
        firstReliefAmount = v.findViewById(R.id.reliefFirst);
        secondReliefAmount = v.findViewById(R.id.reliefSecond);
        firstReliefCheck = v.findViewById(R.id.checkBoxFirstRelief);
        firstExtraCheck = v.findViewById(R.id.checkBoxFirstExtra);
        secondReliefCheck = v.findViewById(R.id.checkBoxSecondRelief);
        secondExtraCheck = v.findViewById(R.id.checkBoxSecondExtra);
        // firstReliefCheck gates the first relief and firstExtraCheck raises it. Both checked
        // gives 125,000, this box alone gives 75,000, and unchecked gives "0" whatever the other
        // box holds.
        firstReliefCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (firstExtraCheck.isChecked())
                        firstReliefAmount.setText("" + moneyFormat.format(125000));
                    else
                        firstReliefAmount.setText("" + moneyFormat.format(75000));
                } else {
                    firstReliefAmount.setText("0");
                }
            }
        });

        // Recomputes from both boxes' current states because this box only modifies the amount.
        // With firstReliefCheck unchecked the result stays "0" even when this box is checked.
        firstExtraCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && firstReliefCheck.isChecked())
                    firstReliefAmount.setText("" + moneyFormat.format(125000));
                else if (firstReliefCheck.isChecked())
                    firstReliefAmount.setText("" + moneyFormat.format(75000));
                else
                    firstReliefAmount.setText("0");
            }
        });

        // In the second pair the roles are swapped: secondExtraCheck is the gate and
        // secondReliefCheck the modifier. So this box alone gives 75,000 and both boxes give
        // 125,000.
        secondExtraCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (secondReliefCheck.isChecked())
                        secondReliefAmount.setText("" + moneyFormat.format(125000));
                    else
                        secondReliefAmount.setText("" + moneyFormat.format(75000));
                } else {
                    secondReliefAmount.setText("0");
                }

            }
        });

        // Checking this box without secondExtraCheck leaves "0", because the amount needs the gate
        // box. Unchecking it while the gate is on drops the amount back to 75,000.
        secondReliefCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked && secondExtraCheck.isChecked())
                    secondReliefAmount.setText("" + moneyFormat.format(125000));
                else if (secondExtraCheck.isChecked())
                    secondReliefAmount.setText("" + moneyFormat.format(75000));
                else
                    secondReliefAmount.setText("0");
            }
        });

        // Runs the full recompute after every character edit in any first-group field, including
        // edits that leave a field empty.
        incomeFirst.addTextChangedListener(sectionOneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("Before text Change", "");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("on text Change", "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("after text Change", "");
                // The subtotal is refreshed only from this watcher, so second-group edits leave it
                // unchanged.
                subtotal.setText("" + moneyFormat.format(sumSectionOne()));
                // sumSectionOne runs a second time on unchanged inputs, so it rewrites the same
                // TaxState values and returns the same sum.
                grandTotal.setText("" + moneyFormat.format(sumSectionOne() + sumSectionTwo()));
                // Re-reads the rounded display rather than the raw sum. For example, a sum of
                // 1234.6 shows as "1,235", so deductions becomes 1235.0. The US symbols guarantee
                // that removing commas leaves a parseable number.
                TaxState.instance.deductions = Double.parseDouble(grandTotal.getText().toString().isEmpty() ? "0" : grandTotal.getText().toString().replace(",", ""));
                // The label uses getTabAt(1), so the tab holding this form must stay at index 1 in
                // the parent's TabLayout. The \n puts the amount on a second line.
                tabLayout.getTabAt(1).setText("Deduction \n(" + moneyFormat.format(TaxState.instance.deductions) + ")");
                // The static flags gate the pushes so that those screens are refreshed only once
                // they report they are built. Each push receives this fragment's activity.
                if (EmiPagerFragment.pagerReady)
                    EmiPagerFragment.updateTotals(getActivity());
                if (TaxFragment.viewCreated)
                    TaxFragment.updateSummary(getActivity());
            }
        });
        incomeSecond.addTextChangedListener(sectionOneWatcher);
        incomeThird.addTextChangedListener(sectionOneWatcher);
        incomeFourth.addTextChangedListener(sectionOneWatcher);
        incomeFifth.addTextChangedListener(sectionOneWatcher);
        incomeSixth.addTextChangedListener(sectionOneWatcher);
        incomeSeventh.addTextChangedListener(sectionOneWatcher);
        incomeEighth.addTextChangedListener(sectionOneWatcher);
        incomeNinth.addTextChangedListener(sectionOneWatcher);
        incomeTenth.addTextChangedListener(sectionOneWatcher);
        incomeEleventh.addTextChangedListener(sectionOneWatcher);
        cappedAllowanceA.addTextChangedListener(sectionOneWatcher);
        cappedAllowanceB.addTextChangedListener(sectionOneWatcher);
        extraCreditA.addTextChangedListener(sectionOneWatcher);
        extraCreditB.addTextChangedListener(sectionOneWatcher);
        incomeTwelfth.addTextChangedListener(sectionOneWatcher);
        incomeThirteenth.addTextChangedListener(sectionOneWatcher);

        // Same steps as the first watcher except the subtotal. The first-group sum is still
        // recomputed here because the grand total needs both groups.
        deductionFirst.addTextChangedListener(sectionTwoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("Before text Change", "");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("on text Change", "");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("after text Change", "");
                grandTotal.setText("" + moneyFormat.format(sumSectionOne() + sumSectionTwo()));
                TaxState.instance.deductions = Double.parseDouble(grandTotal.getText().toString().isEmpty() ? "0" : grandTotal.getText().toString().replace(",", ""));
                tabLayout.getTabAt(1).setText("Deduction \n(" + moneyFormat.format(TaxState.instance.deductions) + ")");
                if (EmiPagerFragment.pagerReady)
                    EmiPagerFragment.updateTotals(getActivity());
                if (TaxFragment.viewCreated)
                    TaxFragment.updateSummary(getActivity());
            }
        });
        deductionSecond.addTextChangedListener(sectionTwoWatcher);
        deductionThird.addTextChangedListener(sectionTwoWatcher);
        // Watching the relief TextViews lets a checkbox toggle, which only calls setText, flow
        // into the grand total and TaxState without any code of its own.
        firstReliefAmount.addTextChangedListener(sectionTwoWatcher);
        deductionFourth.addTextChangedListener(sectionTwoWatcher);
        deductionFifth.addTextChangedListener(sectionTwoWatcher);
        secondReliefAmount.addTextChangedListener(sectionTwoWatcher);
        deductionSixth.addTextChangedListener(sectionTwoWatcher);
        deductionSeventh.addTextChangedListener(sectionTwoWatcher);

        grandTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_deduction, container, false);
        // Created before bindView, whose listeners format with it.
        // US symbols, so the totals read back with their commas stripped in any locale.
        moneyFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
        bindView(v);
        // Assigned after bindView, yet both watchers dereference tabLayout, so no watched text may
        // change before this line runs. The cast requires getParentFragment() to return a HomeFragment.
        tabLayout = ((HomeFragment) getParentFragment()).getView().findViewById(R.id.tabs);
        return v;
    }

    /**
     * Parses each deduction field and each relief amount, clamps three of them to their caps, and
     * stores every value in TaxState.instance before returning the sum. A non-numeric entry such
     * as "12a" makes Double.parseDouble throw a NumberFormatException.
     */
    double sumSectionTwo() {
        TaxState.instance.deductionOne = Double.parseDouble(deductionFirst.getText().toString().isEmpty() ? "0" : deductionFirst.getText().toString().replace(",", ""));
        // Each cap is applied after parsing. An entry of "75,000" parses to 75000 and is stored as
        // 60000.
        if (TaxState.instance.deductionOne > 60000)
            TaxState.instance.deductionOne = 60000;

        TaxState.instance.deductionTwo = Double.parseDouble(deductionSecond.getText().toString().isEmpty() ? "0" : deductionSecond.getText().toString().replace(",", ""));
        if (TaxState.instance.deductionTwo > 80000)
            TaxState.instance.deductionTwo = 80000;

        // deductionThree, deductionFour, deductionFive and deductionSeven are added at their full
        // entered value.
        TaxState.instance.deductionThree = Double.parseDouble(deductionThird.getText().toString().isEmpty() ? "0" : deductionThird.getText().toString().replace(",", ""));

        TaxState.instance.deductionFour = Double.parseDouble(deductionFourth.getText().toString().isEmpty() ? "0" : deductionFourth.getText().toString().replace(",", ""));

        TaxState.instance.deductionFive = Double.parseDouble(deductionFifth.getText().toString().isEmpty() ? "0" : deductionFifth.getText().toString().replace(",", ""));

        TaxState.instance.deductionSix = Double.parseDouble(deductionSixth.getText().toString().isEmpty() ? "0" : deductionSixth.getText().toString().replace(",", ""));
        if (TaxState.instance.deductionSix > 10000)
            TaxState.instance.deductionSix = 10000;

        TaxState.instance.deductionSeven = Double.parseDouble(deductionSeventh.getText().toString().isEmpty() ? "0" : deductionSeventh.getText().toString().replace(",", ""));

        // The relief text is either "0" or a formatted amount such as "75,000", which becomes
        // 75000.0 once the comma is removed.
        TaxState.instance.reliefOne = Double.parseDouble(firstReliefAmount.getText().toString().isEmpty() ? "0" : firstReliefAmount.getText().toString().replace(",", ""));

        TaxState.instance.reliefTwo = Double.parseDouble(secondReliefAmount.getText().toString().isEmpty() ? "0" : secondReliefAmount.getText().toString().replace(",", ""));

        // Example: 60000 + 80000 + 0 + 0 + 0 + 10000 + 0 + 75000 + 0 = 225000.
        return TaxState.instance.deductionOne + TaxState.instance.deductionTwo + TaxState.instance.deductionThree + TaxState.instance.deductionFour + TaxState.instance.deductionFive + TaxState.instance.deductionSix + TaxState.instance.deductionSeven + TaxState.instance.reliefOne + TaxState.instance.reliefTwo;
    }

    /**
     * Adds thirteen fields under one combined cap and then adds three separately capped items on
     * top. It stores each part in TaxState.instance along the way.
     */
    double sumSectionOne() {
        double sum = 0;
        String s;
        s = incomeFirst.getText().toString();
        if (s.isEmpty())
            s = "0";
        // An empty field counts as 0 and commas are removed. Any other non-numeric text makes
        // parseDouble throw a NumberFormatException, which ends the recompute.
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeSecond.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeThird.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeFourth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeFifth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeSixth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeSeventh.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeEighth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeNinth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeTenth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));


        // The fields are not added in numeric order, but the sum does not depend on the order.
        s = incomeTwelfth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));


        s = incomeThirteenth.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        s = incomeEleventh.getText().toString();
        if (s.isEmpty())
            s = "0";
        sum += Double.parseDouble(s.replace(",", ""));

        // The cap applies to the thirteen fields together. For example, 120000 + 50000 becomes
        // 150000, not 170000.
        if (sum > 150000) {
            sum = 150000;
        }
        // Holds the capped combined value before the three add-ons, so it differs from the return
        // value whenever any add-on is nonzero.
        TaxState.instance.sectionOneTotal = sum;

        TaxState.instance.cappedA = Double.parseDouble(cappedAllowanceA.getText().toString().isEmpty() ? "0" : cappedAllowanceA.getText().toString().replace(",", ""));
        if (TaxState.instance.cappedA > 50000)
            TaxState.instance.cappedA = 50000;
        // cappedB has no cap and is added as entered.
        TaxState.instance.cappedB = Double.parseDouble(cappedAllowanceB.getText().toString().isEmpty() ? "0" : cappedAllowanceB.getText().toString().replace(",", ""));

        // rebateIncome is read from TaxState at call time and is not written in this file. A
        // change to it shows up here only on the next edit to a watched field.
        TaxState.instance.extraCredit = Double.parseDouble(extraCreditB.getText().toString().isEmpty() ? "0" : extraCreditB.getText().toString().replace(",", ""));
        // The extra credit only counts below the income threshold, and is capped there
        if (TaxState.instance.rebateIncome < 1200000) {
            if (TaxState.instance.extraCredit > 25000)
                TaxState.instance.extraCredit = 25000;
        } else {
            TaxState.instance.extraCredit = 0;
        }

        // Example: 13 fields summing to 200000 are capped to 150000. cappedA of 60000 becomes
        // 50000, cappedB is 10000, and an extra credit of 30000 with rebateIncome 900000 becomes
        // 25000, returning 235000.
        sum = sum + TaxState.instance.cappedA + TaxState.instance.cappedB + TaxState.instance.extraCredit;
        return sum;
    }
}
