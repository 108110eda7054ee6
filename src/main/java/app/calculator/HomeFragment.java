/*
 * Hosts the main tabbed screen: a ViewPager with three child fragments tied to a TabLayout, plus a
 * button that opens or closes the activity's navigation drawer. onCreate sets the income fields of
 * the shared TaxState singleton to zero each time the fragment is created. Tab order matters,
 * because TaxFragment later rewrites the title of tab index 2 with its total.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends androidx.fragment.app.Fragment {

    /**
     * Static so other classes can reach the pager; it holds the pager of the most recently created
     * view.
     */
    public static ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Defaults*/
        TaxState.instance.salaryIncome = 0;
        TaxState.instance.housePropertyIncome = 0;
        TaxState.instance.businessIncome = 0;
        TaxState.instance.otherSourcesIncome = 0;
        TaxState.instance.exemptIncome = 0;
        // The label belongs to another fragment and may not exist yet, hence the null check.
        if (ParticularsFragment.totalLabel != null)
            ParticularsFragment.totalLabel.setText("");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        view.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is part of the activity's layout, not this fragment's, so it is
                // looked up through getActivity().
                DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
                if(drawer.isDrawerOpen(GravityCompat.START)){
                    drawer.closeDrawer(GravityCompat.START);
                }
                else{
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            // This fires on each scroll state change, and one swipe passes through several states
            // (dragging, settling, idle), so onAdDismissed can run more than once per swipe.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((MainActivity)getActivity()).onAdDismissed();
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are nested in this fragment. Every
        // title starts with a (0) count, and TaxFragment.updateSummary replaces the third one with
        // the total payable.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new EmiPagerFragment(), "Income\n("+"0)");
        adapter.addFragment(new DeductionFragment(), "Deduction\n("+"0)");
        adapter.addFragment(new TaxFragment(), "Tax Breakup\n("+"0)");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles as parallel lists indexed by page; addFragment appends to both,
     * so the two stay the same length.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
