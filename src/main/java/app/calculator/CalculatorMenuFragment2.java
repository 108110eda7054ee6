/*
 * Shows a menu of nine calculator buttons and opens the chosen calculator in place of the menu.
 * onCreateView inflates the layout and passes it to bindClickListeners, which registers this
 * fragment as the listener for every button. onClick maps the clicked id to a new fragment and
 * swaps it into content_frame with a back-stack entry, so Back returns here.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

public class CalculatorMenuFragment2 extends Fragment implements View.OnClickListener{

		private View rootView;

	

	/**
	 * Each id must exist in the inflated layout, because findViewById returns null for a missing
	 * id and the setOnClickListener call would then throw.
	 */
	private void bindClickListeners(View rootView) {

		Button emiButton = rootView.findViewById(R.id.btn_emi_cal);

		Button fdButton = rootView.findViewById(R.id.btn_emi_calc);

		Button rdButton = rootView.findViewById(R.id.btn_prepayment_cal);

		emiButton.setOnClickListener(this);

		fdButton.setOnClickListener(this);

		rdButton.setOnClickListener(this);

		Button returnSipButton = rootView.findViewById(R.id.btn_return_sip);

		Button futureSipButton = rootView.findViewById(R.id.btn_future_sip);

		Button targetSipButton = rootView.findViewById(R.id.btn_target_sip);

		Button amortizationCalButton = rootView.findViewById(R.id.btn_amort_calc);

		Button normalCalButton = rootView.findViewById(R.id.btn_calc);

		Button eligibilityCalButton = rootView.findViewById(R.id.btn_eligibility_calc);

		returnSipButton.setOnClickListener(this);

		futureSipButton.setOnClickListener(this);

		targetSipButton.setOnClickListener(this);

		amortizationCalButton.setOnClickListener(this);

		normalCalButton.setOnClickListener(this);

		eligibilityCalButton.setOnClickListener(this);

	}

	

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_calculator_menu2, container, false);

        bindClickListeners(rootView);

		return rootView;

	}

	

	@Override

	public void onResume() {

		super.onResume();

		// This runs on every resume, so the title is set again when the user comes back from a
		// calculator through the back stack.
		getActivity().setTitle("Financial Calculator");

	}

	/**
	 * The host activity must be a MainActivity, or the cast throws ClassCastException. Its
	 * onAdDismissed is called before any navigation happens.
	 */
	@Override
	public void onClick(View v) {
		((MainActivity)getActivity()).onAdDismissed();
		Fragment fr = null;
		Bundle bd = new Bundle();

		switch (v.getId()) {
		case R.id.btn_return_sip:
			fr = new SipReturnFragment();
			break;
		case R.id.btn_future_sip:
			fr = new SipFutureValueFragment();
			break;
		case R.id.btn_target_sip:
			fr = new SipTargetFragment();
			break;
		case R.id.btn_amort_calc:
			fr = new AmortizationFragment();
			break;
		case R.id.btn_calc:
			// Only the plain calculator and the EMI calculator receive a CallFrom argument, set to
			// FinancialCalci here.
			bd.putString("CallFrom", "FinancialCalci");
			fr = new CalculatorFragment();
			fr.setArguments(bd);
			break;
		case R.id.btn_eligibility_calc:
			fr = new EligibilityFragment();
			break;
		case R.id.btn_emi_cal:
			bd.putString("CallFrom", "FinancialCalci");
			fr = new EmiCalculatorFragment();
			fr.setArguments(bd);
			break;
		case R.id.btn_emi_calc:
			fr = new FdCalculatorFragment();
			break;
		case R.id.btn_prepayment_cal:
			fr = new RdCalculatorFragment();
			break;
		default:
			break;
		}
		// An id with no case leaves fr null, so no transaction starts. The back-stack entry is
		// named after the fragment's class.
		if(fr!=null){
			androidx.fragment.app.FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
			ft1.replace(R.id.content_frame, fr);
			ft1.addToBackStack(fr.getClass().getName());
			ft1.commit();
		}
	}

}
