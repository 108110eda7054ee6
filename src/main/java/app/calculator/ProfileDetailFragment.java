/*
 * Shows one saved EMI profile as swipeable tabs and lets the user share a report built from it.
 * The profile arrives as a JSON string under the EMIProfileDetail argument and is kept in
 * profileDetail. DetailPagerAdapter reads that field whenever it builds a tab. It passes the raw
 * JSON to the summary and chart tabs, and pulls principal, interest, first EMI date and tenure in
 * years out of it for the two schedule tabs. The share menu action parses the same string again
 * and hands principal, interest and tenure in months to LoanReport.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import calc.report.LoanReport;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDetailFragment extends Fragment {

	/**
	 * Raw JSON text of the profile being shown. It stays null when the fragment is created without
	 * arguments.
	 */
	String profileDetail;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.share, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_profile_detail, container, false);
		ViewPager viewPager = v.findViewById(R.id.viewPager);

		PagerTabStrip pagerTabStrip = v.findViewById(R.id.pager_header);
		// Flagging the tab strip as a decor view makes ViewPager lay it out as a fixed header
		// instead of treating it as one of the pages.
		ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) pagerTabStrip.getLayoutParams();
		layoutParams.isDecor = true;

		// The child fragment manager makes the tab fragments belong to this fragment, so they are
		// managed and removed together with it.
		DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Every scroll state change, whether a drag starting, settling or going idle, calls
			// onAdDismissed on the activity.
			@Override
			public void onPageScrollStateChanged(int state) {
				((MainActivity)getActivity()).onAdDismissed();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});

		// Without this, onCreateOptionsMenu is not called and the share item never appears.
		setHasOptionsMenu(true);

		if(getArguments() != null) {
			profileDetail = getArguments().getString("EMIProfileDetail");
		}
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int id = item.getItemId();
		if (id == R.id.action_share) {
			try {
				// Tenure goes to the report in months. A stored 5 with LoanTenureInYear true
				// becomes 60, and with false the stored count is used as is.
				JSONObject profileJson = new JSONObject(profileDetail);
				double principalAmt = profileJson.getDouble("PrincipalAmt");
				double interest = profileJson.getDouble("Interest");
				double tenure = profileJson.getBoolean("LoanTenureInYear") ? 12 * profileJson.getDouble("LoanTenure") : profileJson.getDouble("LoanTenure");
				LoanReport.instance.saveReport(getActivity(), "EMI Calculator", "emireport.html", "share", principalAmt, interest, tenure);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Builds the five tabs on demand. Positions match tabTitles, so a new tab needs both a title
	 * here and a case in getItem.
	 */
	class DetailPagerAdapter extends FragmentPagerAdapter {

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		String[] tabTitles = { "Detail",

				"Statistics Yearly", "Statistics Monthly", "OverAll Pie chart", "Yearly Bar Chart" };

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		/**
		 * Each call creates a new fragment whose arguments are taken from profileDetail at that
		 * moment.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = new SummaryFragment();
					Bundle arguments = new Bundle();
					arguments.putString("EMIProfileDetail", profileDetail);
					arguments.putString("Action", "Display");
					fragment.setArguments(arguments);
					break;

				// The schedule tabs receive tenure in years, the opposite of the share path. A
				// stored 24 months becomes 2.0, while a value already in years passes through.
				// statisticsType 1 here and 0 in the monthly tab is the only difference between
				// the two.
				case 1:
					fragment = new EmiScheduleFragment();
					Bundle args = new Bundle();
					try {
						JSONObject inputJson = new JSONObject(profileDetail);

						args.putDouble("principal", inputJson.getDouble("PrincipalAmt"));
						args.putDouble("interest", inputJson.getDouble("Interest"));
						args.putLong("firstEMIDt", inputJson.getLong("FirstEMIDt"));
						args.putInt("statisticsType", 1);
						if (!inputJson.getBoolean("LoanTenureInYear")) {
							args.putDouble("tenure", (inputJson.getDouble("LoanTenure") / 12.0));
						} else
							args.putDouble("tenure", inputJson.getDouble("LoanTenure"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.setArguments(args);
					break;

				case 2:
					fragment = new EmiScheduleFragment();
					Bundle monthlyArgs = new Bundle();
					try {
						JSONObject inputJson = new JSONObject(profileDetail);

						monthlyArgs.putDouble("principal", inputJson.getDouble("PrincipalAmt"));
						monthlyArgs.putDouble("interest", inputJson.getDouble("Interest"));
						monthlyArgs.putLong("firstEMIDt", inputJson.getLong("FirstEMIDt"));
						monthlyArgs.putInt("statisticsType", 0);
						if (!inputJson.getBoolean("LoanTenureInYear")) {
							monthlyArgs.putDouble("tenure", (inputJson.getDouble("LoanTenure") / 12.0));
						} else
							monthlyArgs.putDouble("tenure", inputJson.getDouble("LoanTenure"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					fragment.setArguments(monthlyArgs);
					break;

				case 3:
					// Both chart tabs receive the raw profile JSON and read the values they need
					// from it themselves.
					fragment = new ChartFragment2();
					Bundle pieArgs = new Bundle();
					pieArgs.putString("EMIProfileDetail", profileDetail);
					fragment.setArguments(pieArgs);
					break;

				case 4:
					fragment = new ChartFragment();
					Bundle barArgs = new Bundle();
					barArgs.putString("EMIProfileDetail", profileDetail);
					fragment.setArguments(barArgs);
					break;
			}

			return fragment;
		}
	}
}
