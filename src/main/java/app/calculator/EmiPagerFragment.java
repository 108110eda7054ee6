/*
 * Hosts a four-page ViewPager of income-entry fragments and keeps the shared TaxState totals and
 * the first tab's caption current. onCreate zeroes the income, gains and deduction fields of
 * TaxState.instance, and onCreateView builds the page fragments, registers itself as their
 * listener and takes the tab strip from the parent fragment's view. When a page's inputs change,
 * that page calls onIncomeChanged, which runs updateTotals. updateTotals re-sums the income,
 * rewrites the tab caption and the particulars total, and refreshes the tax summary once that view
 * exists. updateTotals uses numberFormat and tabLayout, which are assigned only in onCreateView,
 * so it needs that to have run first.
 */
package app.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;

public class EmiPagerFragment extends Fragment implements OnInputChangedListener {

    /**
     * New page instances are created on each onCreateView, and the adapter returns them by
     * position.
     */
    HousePropertyFragment houseFragment;
    ParticularsFragment particularsFragment;
    OtherSourcesFragment otherSourcesFragment;
    IncomeFragment capitalGainsFragment;
    /**
     * These are static because updateTotals is static and is called with no instance at hand.
     */
    static DecimalFormat numberFormat;
    static TabLayout tabLayout;

    /**
     * Set to true as the last step of onCreateView, after the adapter, the listeners, the format
     * and the tab strip are ready.
     */
    public static boolean pagerReady = false;


    public static void updateTotals(Activity activity) {

        double basicIncome = TaxState.instance.basicIncome;
        double annualAllowance = TaxState.instance.annualAllowance;
        double houseIncome = TaxState.instance.housePropertyIncome;
        double sourcesIncome = TaxState.instance.otherSourcesIncome;
        double capitalGains = TaxState.instance.capitalGainsIncome;

        // Example: basic 500,000 + allowance 50,000 + house -200,000 + gains 0 + other sources
        // 100,000 gives 450,000, which the tab shows as "Income" with "(450,000)" on a second
        // line.
        TaxState.instance.totalIncome = basicIncome + annualAllowance + houseIncome + capitalGains + sourcesIncome;
        tabLayout.getTabAt(0).setText("Income" + "\n" + "(" + numberFormat.format(TaxState.instance.totalIncome) + ")");

        // The particulars total shows income minus deductions, and it is skipped while that page
        // has no view yet.
        if (ParticularsFragment.totalLabel != null)
            ParticularsFragment.totalLabel.setText("" + numberFormat.format(TaxState.instance.totalIncome - TaxState.instance.deductions));

        // The summary is refreshed only after TaxFragment reports that its view has been created.
        if (TaxFragment.viewCreated)
            TaxFragment.updateSummary(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fields live in a shared singleton, so they are zeroed here so that a newly created
        // pager does not start from earlier values.
        TaxState.instance.basicIncome = 0;
        TaxState.instance.annualAllowance = 0;
        TaxState.instance.housePropertyIncome = 0;
        TaxState.instance.otherSourcesIncome = 0;
        TaxState.instance.otherIncome = 0;
        TaxState.instance.totalIncome = 0;
        TaxState.instance.capitalGainsIncome = 0;
        TaxState.instance.shortTermGains = 0;
        TaxState.instance.longTermGains = 0;
        TaxState.instance.shortTermGainsTax = 0;
        TaxState.instance.longTermGainsTax = 0;

        TaxState.instance.deductions = 0;

        // If a particulars view from an earlier pager still exists, its total is blanked to match
        // the zeroed state.
        if (ParticularsFragment.totalLabel != null)
            ParticularsFragment.totalLabel.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_emi, container, false);


        ViewPager viewPager = rootView.findViewById(R.id.container);
        // The child fragment manager is used because the pages are nested inside this fragment.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);

        // The listener setters are static, so the most recently created pager receives the
        // callbacks from all pages of each type.
        capitalGainsFragment = new IncomeFragment();
        IncomeFragment.setListener(this);
        houseFragment = new HousePropertyFragment();
        HousePropertyFragment.setTotalListener(this);
        otherSourcesFragment = new OtherSourcesFragment();
        OtherSourcesFragment.setTotalListener(this);
        particularsFragment = new ParticularsFragment();
        ParticularsFragment.setTotalListener(this);

        numberFormat = new DecimalFormat("#,###");


        // This assumes the parent fragment is a HomeFragment whose view already exists, because
        // the tab strip is in the parent's layout.
        HomeFragment homeFragment = (HomeFragment) getParentFragment();
        View view = homeFragment.getView();
        tabLayout = view.findViewById(R.id.tabs);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // This runs on every scroll-state change (dragging, settling, idle) and assumes the
            // host activity is a MainActivity.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((MainActivity) getActivity()).onAdDismissed();
            }
        });

        pagerReady = true;
        return rootView;
    }


    /**
     * Maps page positions 0 to 3 onto the four page fragments, and the page count is the number of
     * titles.
     */
    class SectionsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        String tabTitles[] = new String[]{"Particular", "Income From House Property", "Capital Gains", "Income From Other Sources"};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return particularsFragment;

                case 1:
                    return houseFragment;

                case 2:
                    return capitalGainsFragment;

                case 3:
                    return otherSourcesFragment;
            }
            // Null is returned only for positions outside 0 to 3, and getCount keeps the pager
            // from asking for those.
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Each page calls this after writing its own part of TaxState, so the totals are recomputed
     * from the latest values.
     */
    @Override
    public void onIncomeChanged() {
        updateTotals(getActivity());
    }


}
