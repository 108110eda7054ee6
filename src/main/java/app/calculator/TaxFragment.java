/*
 * Computes and shows an income tax breakup from the shared TaxState singleton. onCreateView binds
 * the result views into static fields, then calls the static updateSummary, which can also be
 * called from elsewhere with the activity as context. updateSummary reads the income, deduction
 * and profile fields of TaxState and applies slab rates, special rates, surcharge and cesses. It
 * writes each result back into TaxState and into the views, then puts the total payable into the
 * third tab's title. It therefore needs bindViews to have run first and the context to be
 * MainActivity.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;

public class TaxFragment extends Fragment {

    /**
     * Static so the static updateSummary can reach them; they point at the views of the most
     * recently created instance.
     */
    static TextView incomeText,taxText,sectionAText,sectionAPercentText,deductionText,deductionPercentText,rebateText,rebatePercentText,surchargeText,surchargePercentText,
            taxableText,cessText,eduCessText,higherEduCessText,totalTaxText,netIncomeText;
    static TabLayout tabLayout;
    /**
     * Becomes true once bindViews has filled the static views and run the first updateSummary.
     */
    public static boolean viewCreated = false;
    double incomeTotal = 0, taxTotal = 0, sectionATotal = 0, deductionTotal = 0, rebateTotal = 0, surchargeTotal = 0, cessTotal = 0;

    public static void updateSummary(Context context){
        double salary = TaxState.instance.basicIncome + TaxState.instance.annualAllowance,
                houseProperty = TaxState.instance.housePropertyIncome,
                capitalGains = TaxState.instance.capitalGainsIncome,
                incomeAt15 = TaxState.instance.incomeAt15Percent,
                incomeAt20 = TaxState.instance.incomeAt20Percent,
                incomeAt10 = TaxState.instance.incomeAt10Percent,
                business = TaxState.instance.businessIncome,
                otherSources = TaxState.instance.otherSourcesIncome,
                incomeAt30 = TaxState.instance.incomeAt30Percent,
                exempt = TaxState.instance.exemptIncome,
                deductions = TaxState.instance.deductions;
        DecimalFormat df = new DecimalFormat("#,###");

        // This is the income taxed at slab rates. The 30% special-rate part is taken out of other
        // sources and taxed separately, and exempt income is left out. The result is clamped at 0
        // when deductions exceed income.
        double incomeTotal = salary + business + (otherSources - incomeAt30) + houseProperty + capitalGains -  deductions;
        //building total tax income, take care of negative numbers
        if(incomeTotal<0) incomeTotal = 0;
        if(incomeText!=null)
            incomeText.setText(""+df.format(incomeTotal));

        //Section A
        sectionAText.setText(""+df.format(incomeAt15));
        // Each special-rate income is shown next to its flat tax: 15%, 20%, 10% and 30% in turn.
        sectionAPercentText.setText(""+df.format(incomeAt15*0.15));

        //Deduction
        deductionText.setText(""+df.format(incomeAt20));
        deductionPercentText.setText(""+df.format(incomeAt20*.2));

        //Rebate
        rebateText.setText(""+df.format(incomeAt10));
        rebatePercentText.setText(""+df.format(incomeAt10*0.10));

        //Surcharge
        surchargeText.setText(""+df.format(incomeAt30));
        surchargePercentText.setText(""+df.format(incomeAt30*0.30));

        //Net Income
        double netIncome = salary + houseProperty + business + capitalGains + exempt + otherSources - deductions;
        netIncomeText.setText(""+df.format(netIncome));

        String selectedCategory = TaxState.instance.category;
        String selectedGender = TaxState.instance.gender;
        String selectedState = TaxState.instance.state;
        double basicTaxExemption = 0;
        //Gender exemption
        if(selectedGender.equals("Male") || selectedGender.equals("Female")){
            basicTaxExemption = 250000;
        }
        else if(selectedGender.equals("Senior Citizen(>60 yrs)")){
            basicTaxExemption = 300000;
        }
        else if(selectedGender.equals("Super Senior Citizen(>80 yrs)")){
            basicTaxExemption = 500000;
        }

        // Results are reset first, so a profile or income that matches no branch below leaves zero
        // tax rather than the previous run's values.
        TaxState.instance.incomeTax = 0;
        TaxState.instance.totalTax = 0;
        TaxState.instance.surcharge = 0;

        //Tax calculation
        if(incomeTotal > 250000 && incomeTotal<=500000){
            if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[0].equalsIgnoreCase(selectedCategory) ){
                TaxState.instance.incomeTax = ((incomeTotal-basicTaxExemption)*0.05);
                TaxState.instance.totalTax = ((incomeTotal-basicTaxExemption)*0.05);
                if(incomeTotal<=350000){
                    TaxState.instance.totalTax = TaxState.instance.totalTax - 5000;
                }
            }else if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[1].equalsIgnoreCase(selectedCategory)){
                TaxState.instance.incomeTax = ((incomeTotal-basicTaxExemption)*0.1);
                TaxState.instance.totalTax = ((incomeTotal-basicTaxExemption)*0.1);
                if(incomeTotal<=350000){
                    TaxState.instance.totalTax = TaxState.instance.totalTax - 5000;
                }
            }else if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[2].equalsIgnoreCase(selectedCategory)){
                TaxState.instance.incomeTax = ((incomeTotal-basicTaxExemption)*0.1);
                TaxState.instance.totalTax = ((incomeTotal-basicTaxExemption)*0.1);
                if(incomeTotal<=350000){
                    TaxState.instance.totalTax = TaxState.instance.totalTax - 2000;
                }
            }
        }else if(incomeTotal > 500000 && incomeTotal<=1000000){
            if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[0].equalsIgnoreCase(selectedCategory) ){
                TaxState.instance.incomeTax = ((500000-basicTaxExemption)*0.05) + ((incomeTotal-(500000))*0.2);
                TaxState.instance.totalTax = ((500000-basicTaxExemption)*0.05) + ((incomeTotal-(500000))*0.2);
            }else if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[1].equalsIgnoreCase(selectedCategory) || ((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[2].equalsIgnoreCase(selectedCategory) ){
                TaxState.instance.incomeTax = ((500000-basicTaxExemption)*0.1) + ((incomeTotal-(500000))*0.2);
                TaxState.instance.totalTax = ((500000-basicTaxExemption)*0.1) + ((incomeTotal-(500000))*0.2);
            }else{
                TaxState.instance.incomeTax = ((incomeTotal-(500000))*0.2);
                TaxState.instance.totalTax = ((incomeTotal-(500000))*0.2);
            }
        }else if(incomeTotal > 1000000){
            if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[0].equalsIgnoreCase(selectedCategory) ){
                TaxState.instance.incomeTax = ((500000-basicTaxExemption)*0.05) + 100000 + ((incomeTotal-(1000000))*0.3);
                TaxState.instance.totalTax = ((500000-basicTaxExemption)*0.05) + 100000 + ((incomeTotal-(1000000))*0.3);
            }
            else if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[1].equalsIgnoreCase(selectedCategory) || ((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[2].equalsIgnoreCase(selectedCategory) ){
                TaxState.instance.incomeTax = ((500000-basicTaxExemption)*0.1) + 100000 + ((incomeTotal-(1000000))*0.3);
                TaxState.instance.totalTax = ((500000-basicTaxExemption)*0.1) + 100000 + ((incomeTotal-(1000000))*0.3);
            }
            else{
                TaxState.instance.incomeTax = 100000 + ((incomeTotal-(1000000))*0.3);
                TaxState.instance.totalTax = 100000 + ((incomeTotal-(1000000))*0.3);
            }
        }

        // No slab tax while the slab income is within the exemption, which is 300000 or 500000
        // for seniors.
        if(incomeTotal<=basicTaxExemption){
            TaxState.instance.incomeTax = 0;
            TaxState.instance.totalTax = 0;
        }

        //Income Tax
        taxText.setText(""+df.format(TaxState.instance.incomeTax));

        //Taxable Income (Total Tax)
        TaxState.instance.totalTax += (incomeAt15*0.15) + (incomeAt20*0.2) + (incomeAt10*0.10) + (incomeAt30*0.30);
        if(TaxState.instance.totalTax<0) TaxState.instance.totalTax = 0;
        taxableText.setText(""+df.format(TaxState.instance.totalTax));

        //Finding surcharge with respect to tax payer category
        if(netIncome>5000000 && netIncome<=10000000){

            if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[0].equalsIgnoreCase(selectedCategory)){
                TaxState.instance.surcharge = TaxState.instance.totalTax*0.10;
            }

        }else if(netIncome>10000000){

            if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[0].equalsIgnoreCase(selectedCategory)){
                TaxState.instance.surcharge = TaxState.instance.totalTax*0.15;
            }
            else if(((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[1].equalsIgnoreCase(selectedCategory) || ((MainActivity)context).getResources().getStringArray(R.array.tax_payer_category)[2].equalsIgnoreCase(selectedCategory)){
                TaxState.instance.surcharge = TaxState.instance.totalTax*0.12;
            }
        }

        // The surcharge amount is displayed in cessText.
        cessText.setText(""+df.format(TaxState.instance.surcharge));

        //Calculation of edu cess
        TaxState.instance.educationCess = ((TaxState.instance.totalTax + TaxState.instance.surcharge)*0.02);
        if(TaxState.instance.educationCess<0) TaxState.instance.educationCess = 0;
        eduCessText.setText(""+df.format(TaxState.instance.educationCess));

        //Calculation of higher edu cess
        TaxState.instance.higherEducationCess = ((TaxState.instance.totalTax + TaxState.instance.surcharge)*0.01);
        if(TaxState.instance.higherEducationCess<0) TaxState.instance.higherEducationCess = 0;
        higherEduCessText.setText(""+df.format(TaxState.instance.higherEducationCess));

        //Building total tax with surcharge, HEC and EC
        TaxState.instance.totalTaxPayable = TaxState.instance.totalTax + TaxState.instance.surcharge + TaxState.instance.educationCess + TaxState.instance.higherEducationCess;
        if(TaxState.instance.totalTaxPayable<0) TaxState.instance.totalTaxPayable = 0;
        totalTaxText.setText(""+df.format(TaxState.instance.totalTaxPayable));

        //setting total tax payable in tab title
        tabLayout.getTabAt(2).setText("Tax Breakup \n("+df.format(TaxState.instance.totalTaxPayable)+")");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tax_fragment, container, false);

        // Posted so it runs after the view is attached and has a window token to hide the keyboard
        // from.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        });

        bindViews(rootView);
        viewCreated = true;
        return rootView;
    }

    void bindViews(View rootView){
        incomeText = rootView.findViewById(R.id.income_text);
        taxText = rootView.findViewById(R.id.tax_text);
        sectionAText = rootView.findViewById(R.id.section_a_text);
        sectionAPercentText = rootView.findViewById(R.id.section_a_percent_text);
        deductionText = rootView.findViewById(R.id.deduction_text);
        deductionPercentText = rootView.findViewById(R.id.deduction_percent_text);
        rebateText = rootView.findViewById(R.id.rebate_text);
        rebatePercentText = rootView.findViewById(R.id.rebate_percent_text);
        surchargeText = rootView.findViewById(R.id.surcharge_text);
        surchargePercentText = rootView.findViewById(R.id.surcharge_percent_text);
        taxableText = rootView.findViewById(R.id.taxable_income);
        cessText = rootView.findViewById(R.id.cess_text);
        eduCessText = rootView.findViewById(R.id.edu_cess_text);
        higherEduCessText = rootView.findViewById(R.id.higher_edu_cess_text);
        totalTaxText = rootView.findViewById(R.id.total_tax_text);
        netIncomeText = rootView.findViewById(R.id.net_income_text);

        // The parent must be HomeFragment with its view created, since the tabs live in the
        // parent's layout. updateSummary runs right away so the fields show current values on
        // first display.
        tabLayout = (((HomeFragment)getParentFragment()).getView().findViewById(R.id.tabs));
        updateSummary(getActivity());

        rootView.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReportFragment f = new ReportFragment();

                // The transaction goes through the parent's manager, so ReportFragment replaces
                // the whole HomeFragment in content_frame; adding it to the back stack lets Back
                // return to the tabs.
                FragmentTransaction transaction = getParentFragment()
                        .getParentFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.content_frame,f).addToBackStack("");
                transaction.commit();
            }
        });

    }
}
