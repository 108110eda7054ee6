/*
 * Recurring deposit calculator screen: it reads a monthly deposit, an annual rate in percent, and
 * a term in years plus extra months picked from a spinner, then shows the maturity amount, total
 * invested, interest, percentage return and start and end dates. The inputs are parsed the same
 * way in three places: calculate, shareReport and the view-result branch of onClick. The parsed
 * values go to InterestCalculator, to DepositReport, or into a Bundle for RdStatisticsFragment.
 * startDateMillis is the shared start date; it starts at the fragment's creation time and changes
 * only through onDateSelected. onCreateView must run before any handler, since bindViews sets
 * every view field they use.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.report.InterestCalculator;
import app.report.NumberFormatWatcher;
import calc.report.DepositReport;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RdCalculatorFragment extends Fragment implements
		OnClickListener,
		DatePickerFragment.DateSelectListener
{
	View rootView;
	EditText depositInput;
	EditText rateInput;
	EditText termInput;
	EditText totalInvestedView;
	EditText interestView;
	EditText maturityView;
	EditText returnView;
	EditText startDateView;
	EditText endDateView;
	Button calculateButton;
	Button viewResultButton;
	Button resetButton;
	DecimalFormat moneyFormat;

	boolean initialized = true;

	Spinner periodSpinner;
	/**
	 * Months added to the term in years. Stays 0 until the spinner reports its first selection.
	 */
	double extraMonths;
	EditText dateInput;
	/**
	 * Captured when the instance is constructed, so the default start date is that moment, not the
	 * moment the view is created.
	 */
	Calendar calendar = Calendar.getInstance();
	long startDateMillis;
	TextView reportLink;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.frag_rd, container, false);
		getActivity().setTitle("RD Calculator");
		// With several grouping separators, DecimalFormat uses only the last interval, so digits
		// group in threes (1234567.891 becomes "1,234,567.89"). It keeps at most two decimals and
		// drops trailing zeros, so 1500.5 shows as "1,500.5".
		moneyFormat = new DecimalFormat("#,##,###.##");
		startDateMillis = calendar.getTimeInMillis();
		bindViews(rootView);
		return rootView;
	}

	private void bindViews(View rootView) {
		depositInput = rootView.findViewById(R.id.et_deposit_amount);
		rateInput = rootView.findViewById(R.id.et_rate_of_interest);
		termInput = rootView.findViewById(R.id.et_investment_term);
		totalInvestedView = rootView.findViewById(R.id.et_total_invested);
		interestView = rootView.findViewById(R.id.et_interest_amount);
		maturityView = rootView.findViewById(R.id.et_maturity_amount);
		returnView = rootView.findViewById(R.id.et_net_return_percentage);
		dateInput = rootView.findViewById(R.id.et_start_date);
		startDateView = rootView.findViewById(R.id.et_calender_start_date);
		endDateView = rootView.findViewById(R.id.et_calender_end_date);
		calculateButton = rootView.findViewById(R.id.btn_calculate);
		viewResultButton = rootView.findViewById(R.id.btn_view_result);
		resetButton = rootView.findViewById(R.id.btn_reset);
		Button shareButton = rootView.findViewById(R.id.btn_share);
		reportLink = rootView.findViewById(R.id.tv_account_statement);
		TextView titleView = rootView.findViewById(R.id.tv_title);
		// Appends to whatever title text the layout supplies, so the layout text is the prefix.
		titleView.setText(titleView.getText() + " RD");
		periodSpinner = rootView.findViewById(R.id.spinner_period);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				getActivity(), R.layout.spinners_centered,
				getResources()
						.getStringArray(R.array.period_options));
		periodSpinner.setAdapter(adapter);
		reportLink.setOnClickListener(this);
		reportLink.setSelected(true);
		viewResultButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		dateInput.setOnClickListener(this);

		periodSpinner.setOnItemSelectedListener(new
				                                        AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int
					position, long id) {
				// Maps the spinner position into the payout_months integer array, so that array
				// must list its entries in the same order as period_options and have at least as
				// many. For example, a position mapped to 6 turns a term of 1 year into 18 months.
				extraMonths = getResources()
						.getIntArray(R.array.payout_months)[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		calculateButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).onAdDismissed();
				// Only blank fields are rejected; the parsing further down assumes the text is
				// otherwise numeric.
				if (!isInputValid())
					return;
				calculate();
			}
		});
		NumberFormatWatcher amountInputWatcher = new NumberFormatWatcher(depositInput);
		depositInput.addTextChangedListener(amountInputWatcher);

		shareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				shareReport();
			}
		});
		// Uses the default locale; onDateSelected writes the field with the same dd/MM/yyyy
		// pattern.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String startDateText = sdf.format(startDateMillis);
		dateInput.setText(startDateText);
	}

	/**
	 * Calls calculate first so the on-screen results match what is shared, but skips isInputValid.
	 * A blank deposit therefore ends as 0 after the caught ParseException, and a blank rate or
	 * term parses as "0".
	 */
	private void shareReport() {
		calculate();
		NumberFormat doubleFormat = new DecimalFormat("#,##,###.##", new
				DecimalFormatSymbols(Locale.US));
		double depositAmt = 0;

		try {
			// The US-symbol format accepts grouping commas in the deposit text, which
			// Double.parseDouble would reject.
			Number num = doubleFormat.parse(depositInput.getText().toString());
			depositAmt = num.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Converts a percentage to a fraction, e.g. 7.5 becomes 0.075.
		double rateOfInterest = Double.parseDouble(rateInput.getText().toString().isEmpty() ? "0" : rateInput.getText().toString()) / 100.0;
		// Total months equal years × 12 plus the spinner months, e.g. 2 years with 6 extra gives
		// 30.
		double termMonths = Double.parseDouble(termInput.getText().toString().isEmpty()
		                                       ? "0"
		                                       : termInput.getText().toString()) * 12.0 +
		                    extraMonths;
		// Any exception from writing the report is printed and swallowed, so the user gets no
		// error from this path.
		try {
			DepositReport.instance.saveReport(getActivity(),
					"EMI Calculator", "RD_Report.html", "share", depositAmt,
					rateOfInterest, termMonths, startDateMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void calculate() {
		InputMethodManager imm = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so the result fields are not covered.
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		NumberFormat doubleFormat = new DecimalFormat("#,##,###.##", new
				DecimalFormatSymbols(Locale.US));
		double depositAmt = 0;

		try {
			Number num = doubleFormat.parse(depositInput.getText().toString());
			depositAmt = num.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		double rateOfInterest = Double.parseDouble(rateInput.getText().toString().
				isEmpty() ? "0" : rateInput.getText().toString()) / 100.0;
		double termMonths = Double.parseDouble(termInput.getText().toString().
				isEmpty() ? "0" : termInput.getText().toString()) * 12.0 + extraMonths;
		// The 4.0 here is the same constant sent as "Payout" to the statistics screen; both paths
		// must pass the same value for their figures to agree.
		double maturityAmt = InterestCalculator.interestWithMonthlyPayments
				(depositAmt, rateOfInterest, termMonths, 4.0, // returns Maturity
						// amount
						startDateMillis);

		maturityView.setText("" + moneyFormat.format(maturityAmt));
		// Assumes one deposit per month: 1,000 over 30 months gives 30,000 invested.
		double totalInvested = depositAmt * (termMonths);
		totalInvestedView.setText("" + moneyFormat.format(totalInvested));
		interestView.setText("" + moneyFormat.format((maturityAmt -
				totalInvested)));
		// Return is interest divided by the amount invested: a maturity of 33,000 on 30,000 gives
		// 10. With zero invested, the division yields NaN or infinity, and that symbol is what
		// gets shown.
		returnView.setText("" + new DecimalFormat("#,##,###.##").format(
				(((maturityAmt - totalInvested) / totalInvested) * 100)));

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		startDateView.setText(sdf.format(startDateMillis));

		Calendar maturityDate = Calendar.getInstance();
		maturityDate.setTimeInMillis(startDateMillis);
		// The cast truncates fractional months; a term of 1.3 years gives 15.6 months and so
		// advances the date by 15.
		maturityDate.add(Calendar.MONTH, (int) termMonths);
		endDateView.setText(sdf.format(maturityDate.getTimeInMillis()));
	}

	boolean isInputValid() {
		// Every field is checked instead of stopping at the first failure, so all blank fields
		// show their error at once.
		boolean isValid = true;
		if (depositInput.getText().toString().isEmpty()) {
			depositInput.setError("Deposit Amount can't be left blank");
			isValid = false;
		}
		if (rateInput.getText().toString().isEmpty()) {
			rateInput.setError("Interest Rate can't be left blank");
			isValid = false;
		}
		if (termInput.getText().toString().isEmpty()) {
			termInput.setError("Term can't be left blank");
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_view_result:
				((MainActivity) getActivity()).onAdDismissed();
				if (!isInputValid())
					return;
				// Refreshes the on-screen results before the calculator is replaced by the
				// statistics screen.
				calculate();
				NumberFormat doubleFormat = new DecimalFormat("#,##,###.##",
						new DecimalFormatSymbols(Locale.US));
				double depositAmt = 0;
				try {
					Number num = doubleFormat.parse(depositInput.getText()
							.toString());
					depositAmt = num.doubleValue();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				double rateOfInterest = Double.parseDouble(rateInput.getText().toString().isEmpty() ? "0" : rateInput.getText().toString()) / 100.0;
				double termMonths = Double.parseDouble(termInput.getText().toString().isEmpty() ? "0" : termInput.getText().toString()) * 12.0 + extraMonths;

				FragmentTransaction ft =
						getActivity().getSupportFragmentManager().beginTransaction();
				Fragment frag = new RdStatisticsFragment();
				Bundle args = new Bundle();
				// These key names are what the statistics fragment has to read; the rate is
				// already a fraction and the term is in months.
				args.putDouble("PrincipalAmt", depositAmt);
				args.putDouble("InterestRate", rateOfInterest);
				args.putDouble("Term", termMonths);
				args.putDouble("Payout", 4.0);
				args.putLong("investmentDate", startDateMillis);
				frag.setArguments(args);
				ft.replace(R.id.content_frame, frag);
				// Putting the transaction on the back stack lets Back return to this calculator.
				ft.addToBackStack(RdStatisticsFragment.class.getName());
				ft.commit();
				break;
			case R.id.btn_reset:
				((MainActivity) getActivity()).onAdDismissed();
				// Clears the inputs and outputs but leaves the start date and the start and end
				// date fields unchanged.
				depositInput.setText("");
				rateInput.setText("");
				termInput.setText("");
				maturityView.setText("");
				totalInvestedView.setText("");
				interestView.setText("");
				returnView.setText("");
				// Going back to position 0 fires onItemSelected when the position changes, which
				// reloads extraMonths from the first array entry.
				periodSpinner.setSelection(0);
				break;
			case R.id.et_start_date:
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
				DatePickerFragment dateDialog = DatePickerFragment.newInstance(this);
				Bundle extra = new Bundle();
				// Passes the current start date so the dialog has it in its arguments.
				extra.putLong("firstEMIDate", startDateMillis);
				dateDialog.setArguments(extra);
				dateDialog.show(getParentFragmentManager(), "DateDialog");
				break;
			default:
				break;
		}
	}

	@Override
	public void onDateSelected(long date) {
		// Only stores the new date and redraws the input field; the shown results keep the old
		// dates until the next calculation.
		startDateMillis = date;
		calendar.setTimeInMillis(date);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		dateInput.setText(sdf.format(calendar.getTimeInMillis()));

	}
}
