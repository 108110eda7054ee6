/*
 * Collects basic pay, allowance and deduction and four dropdown choices, and writes them into
 * TaxState.instance. The edit fields and totalLabel are static, so the static computeBasicTotal
 * and EmiPagerFragment.updateTotals can reach them without an instance. The ownership spinner
 * feeds HousePropertyFragment's loss limit, and the period spinner sets the category and refreshes
 * the tax summary. When an amount changes, the watcher writes a provisional total, stores basic
 * income and allowance, and notifies the listener, whose updateTotals then rewrites the same
 * label. The Next button moves HomeFragment's pager to page 2.
 */
package app.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.viewpager.widget.ViewPager;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;

public class ParticularsFragment extends Fragment {

    /**
     * These static views are reassigned on each setupViews, so they refer to the most recently
     * created view.
     */
    static EditText allowanceEdit, basicIncomeEdit, deductionEdit;
    public static TextView totalLabel;
    TextWatcher amountWatcher;
    Spinner ownershipSpinner, optionSpinner, periodSpinner, genderSpinner;
    static DecimalFormat numberFormat;
    static OnInputChangedListener totalListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_particulars, container, false);
        numberFormat = new DecimalFormat("#,###");
        setupViews(rootView);

        return rootView;
    }


    /**
     * Empty basic pay or allowance counts as 0. Example: 500,000 basic and 50,000 allowance give
     * 550,000.
     */
    private static double computeBasicTotal() {
        double basicIncome = Double.parseDouble(basicIncomeEdit.getText().toString().isEmpty() ? "0" : basicIncomeEdit.getText().toString());
        double allowance = Double.parseDouble(!allowanceEdit.getText().toString().isEmpty() ? allowanceEdit.getText().toString() : "0");
        return basicIncome + allowance;
    }


    public static void setTotalListener(OnInputChangedListener listener) {
        totalListener = listener;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("Onresume", "");
    }


    void setupViews(View rootView) {

        basicIncomeEdit = rootView.findViewById(R.id.basicPay);
        allowanceEdit = rootView.findViewById(R.id.annualAllowance);
        deductionEdit = rootView.findViewById(R.id.annualDeduction);
        totalLabel = rootView.findViewById(R.id.total);

        ownershipSpinner = rootView.findViewById(R.id.emiSelection);
        optionSpinner = rootView.findViewById(R.id.emiOption);
        periodSpinner = rootView.findViewById(R.id.emiPeriod);
        genderSpinner = rootView.findViewById(R.id.emiMode);

        final Button button = rootView.findViewById(R.id.next);


        // Each spinner is filled from a string-array resource, and the ownership array is the same
        // one HousePropertyFragment compares against.
        ownershipSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.dropdown_layout, getResources().getStringArray(R.array.ownership)));
        genderSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.dropdown_layout, getResources().getStringArray(R.array.mode)));
        optionSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.dropdown_layout, getResources().getStringArray(R.array.tax_options)));
        periodSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.dropdown_layout, getResources().getStringArray(R.array.emi_period)));

        // The label starts blank, and it is filled only after the first amount edit.
        totalLabel.setText("");

        ownershipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {

                // The stored string is what HousePropertyFragment matches when it decides whether
                // to apply the -200,000 limit.
                TaxState.instance.ownership = (String) ownershipSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });


        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                // Changing the period can change the summary, so the summary is refreshed at once
                // if its view exists.
                TaxState.instance.category = (String) periodSpinner.getSelectedItem();
                if (TaxFragment.viewCreated)
                    TaxFragment.updateSummary(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });


        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                TaxState.instance.gender = (String) genderSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });


        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The provisional total is basic + allowance + house + gains + other sources −
                // deductions. deductionEdit's text is not read here, because deductions comes from
                // TaxState. The listener call below overwrites this label with totalIncome −
                // deductions.
                totalLabel.setText("" + numberFormat.format(computeBasicTotal() + (TaxState.instance.housePropertyIncome) + (TaxState.instance.capitalGainsIncome) + (TaxState.instance.otherSourcesIncome) - (TaxState.instance.deductions)));

                // These are stored before the listener runs, because updateTotals sums them from
                // TaxState.
                TaxState.instance.basicIncome = Double.parseDouble(basicIncomeEdit.getText().toString().isEmpty() ? "0" : basicIncomeEdit.getText().toString());
                TaxState.instance.annualAllowance = Double.parseDouble(!allowanceEdit.getText().toString().isEmpty() ? allowanceEdit.getText().toString() : "0");

                if (totalListener != null)
                    totalListener.onIncomeChanged();
            }
        };

        basicIncomeEdit.addTextChangedListener(amountWatcher);
        allowanceEdit.addTextChangedListener(amountWatcher);
        // An edit to the deduction field still triggers a recompute through the same watcher.
        deductionEdit.addTextChangedListener(amountWatcher);


        totalLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This uses HomeFragment's static pager, not the pager built in EmiPagerFragment,
                // and it does nothing while that pager is null.
                ViewPager viewPager = HomeFragment.viewPager;
                if (viewPager != null)
                    viewPager.setCurrentItem(2);
            }
        });

    }
}
