/*
 * Shows the calculator menu and opens the matching screen when one of its entries is tapped.
 * onCreateView inflates the menu layout, and bindMenuItems registers this fragment as the click
 * listener of each entry, so a single onClick serves all of them by switching on the tapped view's
 * id. Each tap first calls showInterstitialAd on the hosting MainActivity. It then swaps the
 * chosen fragment into content_frame and records the step on the back stack, so Back returns to
 * the menu. The GST and VAT entries open the same TaxCalculatorFragment and differ only by a
 * CallFor argument.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

public class CalculatorMenuFragment extends Fragment implements android.view.View.OnClickListener {

    /**
     * Finds each menu entry in the inflated layout and routes its taps to onClick. An entry added
     * to the layout does nothing until it gets a line here and a case in onClick.
     */
    private void bindMenuItems(View rootView){
        LinearLayout emiCalculator = rootView.findViewById(R.id.emiCalculator);
        LinearLayout emiCalculator2 = rootView.findViewById(R.id.emiCalculator2);
        LinearLayout simpleCalculator = rootView.findViewById(R.id.simpleCalculator);
        LinearLayout emiEligibility = rootView.findViewById(R.id.emiEligibility);
        LinearLayout emiProfile = rootView.findViewById(R.id.emiProfile);
        LinearLayout aboutApp = rootView.findViewById(R.id.aboutApp);
        LinearLayout fdCalculator = rootView.findViewById(R.id.fdCalculator);
        LinearLayout fdCalculator2 = rootView.findViewById(R.id.fdCalculator2);
        LinearLayout rdCalculator = rootView.findViewById(R.id.rdCalculator);
        LinearLayout sipReturn = rootView.findViewById(R.id.sipReturnCalculator);
        LinearLayout sipTarget = rootView.findViewById(R.id.sipTargetCalculator);
        LinearLayout amortization = rootView.findViewById(R.id.amortization);
        LinearLayout gstCalculator = rootView.findViewById(R.id.gstCalculator);
        LinearLayout vatCalculator = rootView.findViewById(R.id.vatCalculator);
        LinearLayout swpCalculator = rootView.findViewById(R.id.swpCalculator);
        // The about entry is hidden and never given a listener, so it cannot be tapped from this
        // menu.
        aboutApp.setVisibility(View.GONE);
        emiCalculator.setOnClickListener(this);
        emiCalculator2.setOnClickListener(this);
        simpleCalculator.setOnClickListener(this);
        emiEligibility.setOnClickListener(this);
        emiProfile.setOnClickListener(this);
        fdCalculator.setOnClickListener(this);
        fdCalculator2.setOnClickListener(this);
        rdCalculator.setOnClickListener(this);
        sipReturn.setOnClickListener(this);
        sipTarget.setOnClickListener(this);
        amortization.setOnClickListener(this);
        gstCalculator.setOnClickListener(this);
        vatCalculator.setOnClickListener(this);
        swpCalculator.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_calculator_menu, container, false);
        bindMenuItems(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreateView, so the menu title is put back each time the
        // user returns here from another screen via the back stack.
        getActivity().setTitle(getString(R.string.app_menu));

    }

    /**
     * Runs for every menu entry, since all of them share this listener. Each case builds a fresh
     * fragment and gives it any arguments it needs before the single transaction at the end shows
     * it.
     */
    @Override
    public void onClick(View view) {
        ((MainActivity)getActivity()).showInterstitialAd();
        Fragment fragment = null;
        Bundle argument=null;
        switch (view.getId()) {
            case R.id.emiCalculator:
                fragment = new EmiCalculatorFragment();
                break;
            case R.id.emiCalculator2:
                fragment = new EmiCalculatorFragment2();
                break;
            case R.id.simpleCalculator:
                fragment = new CalculatorFragment();
                break;
            case R.id.emiEligibility:
                fragment = new EligibilityFragment();
                break;
            case R.id.emiProfile:
                fragment = new ProfileListFragment();
                break;
            case R.id.fdCalculator:
                fragment = new FdCalculatorFragment();
                break;
            case R.id.fdCalculator2:
                fragment = new FdInterestPayoutFragment();
                break;
            case R.id.rdCalculator:
                fragment = new RdCalculatorFragment();
                break;
            case R.id.sipTargetCalculator:
                fragment = new SipTargetFragment();
                break;
            case R.id.sipReturnCalculator:
                fragment = new SipReturnFragment();
                break;
            case R.id.amortization:
                fragment = new AmortizationFragment();
                break;
            case R.id.gstCalculator:
                // GST and VAT share TaxCalculatorFragment. The CallFor string ("GST" or "VAT") is
                // the only thing that separates the two modes, and it is attached with
                // setArguments before the fragment is added.
                argument = new Bundle();
                argument.putString("CallFor", "GST");
                fragment = new TaxCalculatorFragment();
                fragment.setArguments(argument);
                break;
            case R.id.vatCalculator:
                argument = new Bundle();
                argument.putString("CallFor", "VAT");
                fragment=new TaxCalculatorFragment();
                fragment.setArguments(argument);
                break;
            case R.id.swpCalculator:
                fragment = new SwpCalculatorFragment();
                break;
            default:
                break;
        }

        // replace drops whatever content_frame currently shows. The back-stack entry is named
        // after the fragment's class, for example app.calculator.SwpCalculatorFragment, and
        // popping it brings the menu back.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();

    }
}
