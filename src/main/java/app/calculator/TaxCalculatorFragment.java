/*
 * Calculates GST or VAT on an entered amount. The "CallFor" argument sets the radio labels, the
 * radio tags that hold preset rates, the screen title and the spinner's choices. Checking a preset
 * radio stores its tag as rateValue, while the custom radio shows a field that is read only when
 * Calculate is pressed. The spinner position sets taxMode, and Calculate validates the inputs,
 * removes grouping commas from the amount and passes amount, rate and mode to showResult, which
 * fills the tax and total fields.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.report.NumberFormatWatcher;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;

public class TaxCalculatorFragment extends Fragment {

	EditText amountField;
	EditText rateField;
	EditText taxField;
	EditText totalField;

	private double rateValue;
	/**
	 * Spinner position: 0 adds tax on top of the amount and 1 takes out tax already included in
	 * it. The value starts at 1 until the spinner reports a selection.
	 */
	int taxMode = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);

		View rootView = inflater.inflate(R.layout.tax_calculator_layout,container,false);

		setupViews(rootView);
		return rootView;
	}
	
	/*	Calculate results	*/
	private void showResult(double amount, double rate,int taxMode){

		// Any mode other than 0 or 1 leaves both results at zero.
		double tax = 0,total = 0;

		if(taxMode == 0){		
		// Example: 1,000 at a rate of 18 gives tax 180 and total 1,180.
		tax = (amount * rate)/100;
		total = amount + tax;
		}
		else if(taxMode == 1){
		
			 // Example: 1,180 at a rate of 18 keeps 100/118 of the amount, which is 1,000. Tax is
			 // 180 and total is 1,000, the amount before tax.
			 tax = amount - ((100/(100+rate)) * amount);
			 total = amount - tax; 
		}

		taxField.setText(""+(new DecimalFormat("#,##,###.##")).format(tax));
		totalField.setText(""+(new DecimalFormat("#,##,###.##")).format(total));

	}

	/*	Setup Views	*/
	private void setupViews(final View rootView){

		amountField = rootView.findViewById(R.id.amountField);
		rateField = rootView.findViewById(R.id.taxField);
		RadioGroup rateGroup = rootView.findViewById(R.id.rateGroup);
		Button calculateButton = rootView.findViewById(R.id.taxCalculateButton);
		Button clearButton = rootView.findViewById(R.id.clearTaxButton);

		final EditText netAmountField = rootView.findViewById(R.id.netField);
		taxField= rootView.findViewById(R.id.taxResultField);
		totalField= rootView.findViewById(R.id.totalTaxField);
		RadioButton lowRadio = rootView.findViewById(R.id.lowRadio);
		RadioButton mediumRadio = rootView.findViewById(R.id.mediumRadio);
		RadioButton highRadio = rootView.findViewById(R.id.highRadio);
		RadioButton fourthRadio = rootView.findViewById(R.id.fourthRadio);
		Spinner taxSpinner= rootView.findViewById(R.id.TaxSpinner);
		TextView textViewRate= rootView.findViewById(R.id.textViewRate);
		TextView textViewAmount= rootView.findViewById(R.id.textViewAmount);
		
		//	Code for GST and VAT
		String callFor=getArguments().getString("CallFor");
		// callFor must be non-null. Any value other than GST or VAT only selects the GST spinner
		// list and leaves the radio labels and tags as the layout defines them.
		final int rateArray;

		if(callFor.equalsIgnoreCase("GST")){
			
			lowRadio.setText(getString(R.string.low_rate_of_3));
			mediumRadio.setText(getString(R.string.medium_tax_rate));
			highRadio.setText(getString(R.string.high_tax_rate_of_18));
			fourthRadio.setText(getString(R.string.gst_fourth_rate));

			rateArray = R.array.gst_rate;
			lowRadio.setTag(getString(R.string.three_percent));
			mediumRadio.setTag(getString(R.string.five_percent));
			highRadio.setTag(getString(R.string.eighteen_percent));
			fourthRadio.setTag(getString(R.string.gst_fourth_percent));

			getActivity().setTitle(getString(R.string.gst));
			textViewRate.setText(getString(R.string.enter_rate));
			textViewAmount.setText(getString(R.string.enter_amount));
		}
		else if(callFor.equalsIgnoreCase("VAT")){
			lowRadio.setText(getString(R.string.lower_rate));
			mediumRadio.setText(getString(R.string.medium_rate));
			highRadio.setText(getString(R.string.high_rate));
			fourthRadio.setText(getString(R.string.vat_fourth_rate));

			lowRadio.setTag(getString(R.string.percent_5));
			mediumRadio.setTag(getString(R.string.percent_12_5));
			highRadio.setTag(getString(R.string.percent_20));
			fourthRadio.setTag(getString(R.string.vat_fourth_percent));

			rateArray = R.array.vat_rate_type;

			getActivity().setTitle(getString(R.string.vat));
			textViewRate.setText(getString(R.string.enter_vat));
			textViewAmount.setText(getString(R.string.enter_vat_amount));
		}
		else{
		rateArray = R.array.gst_rate;
	
		}
		

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
				rateArray, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		taxSpinner.setAdapter(adapter);
		amountField.addTextChangedListener(new NumberFormatWatcher(amountField));

		// Cleared before the listener is attached, so this call triggers nothing. The listener is
		// in place before highRadio is checked below, and that check is what first loads
		// rateValue.
		rateGroup.clearCheck();
		rateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The custom radio's visibility follows both its check and uncheck events. For
				// preset radios the uncheck event is ignored and the check event parses the tag as
				// a double, so every preset tag must be numeric.
				RadioButton button = rootView.findViewById(checkedId);
				boolean isChecked = button.isChecked();


				if(checkedId== R.id.customRadio){
					if(isChecked){
						rateField.setVisibility(View.VISIBLE);

					}
					else{
						rateField.setVisibility(View.GONE);
					}
				}
				else{

					if(!isChecked){
						return;
					}
				rateValue = Double.parseDouble(button.getTag().toString());

					rateField.setVisibility(View.GONE);
				}

			}
		});

		// the third rate option is chosen by default
		highRadio.setChecked(true);

		//Calculate Tax Button
		calculateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(!validateInputs(rootView)){
					return;
				}

				// Commas are removed so that a grouped amount such as 12,500 parses as 12500.
				double amount = Double.parseDouble(((amountField.getText().toString().trim()).replaceAll(",","")));
				netAmountField.setText(""+(new DecimalFormat("#,##,###.##")).format(amount));


				//if custom radio button is checked then check for the rate input value 
				boolean customRateSelected = ((RadioButton) rootView.findViewById(R.id.customRadio)).isChecked();
				// The custom rate is read only here, at calculation time; a preset rate was
				// already stored when its radio was checked.
				if(customRateSelected == true){
					rateValue =Double.parseDouble(rateField.getText().toString());

				}

				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);  //hide keyboard
				showResult(amount, rateValue, taxMode);
			
			}		});

		//Clear Button
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);  //hide keyboard
	
				amountField.setText("");
				rateField.setText("");
				netAmountField.setText("");
				taxField.setText("");
				totalField.setText("");
				
				// If another option was checked, re-checking the third one restores its rate
				// through the listener. setSelection(0) returns the spinner to its first mode.
				highRadio.setChecked(true);
				taxSpinner.setSelection(0);
			}
		});

		taxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// The position is used directly as taxMode, so the order of items in the chosen
				// rate array decides the mode: the first item adds tax and the second takes it
				// out.
				taxMode=position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	
	}

	//Validate Inputs
	boolean validateInputs(View view){
		// Both checks run even after the first fails, so a blank amount and a blank custom rate
		// show their errors together.
		boolean flag = true;
		
		//check for the amount input value
		String amount = (amountField.getText().toString().trim());
		if(amount.isEmpty()){
			amountField.setError("Amount can't be left blank");
			 flag = false;
		}
		
		//check for the rate input value
		String rate = ((rateField.getText().toString().trim()));

		boolean customRateSelected = ((RadioButton) view.findViewById(R.id.customRadio)).isChecked();
		if(customRateSelected){
			// The rate field is required only when the custom rate is chosen; otherwise the
			// checked radio's tag supplies the rate.
			// A lone point holds no digits, so it counts as blank.
			if(rate.replace(".", "").isEmpty()) {
				rateField.setError("Rate can't be left blank");
				flag = false;
			}
		}
		return flag;
	}

}
