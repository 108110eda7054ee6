/*
 * Builds and shows a fixed-deposit interest schedule from values passed in as fragment arguments.
 * onCreateView reads principal, rate, term, payout interval, a yearly flag and an investment date.
 * It then runs buildSchedule to fill the schedule list and binds that list to a ListView through
 * ScheduleAdapter. The radio group switches periodType, and each switch resets the accrual,
 * reloads the principal and rebuilds the whole list. The share menu item passes the same inputs to
 * EmiReportWriter.
 */
package app.calculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.report.InterestCalculator;
import calc.report.EmiReportWriter;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FixedDepositFragment extends Fragment {
String tag = FixedDepositFragment.class.getName();
ListView  listView;
RadioGroup periodGroup;
RadioButton  yearlyRadio;
RadioButton monthlyRadio;
DecimalFormat amountFormat;
TextView dateHeader,interestHeader,capitalizedHeader,balanceHeader;
/**
 * Each buildSchedule call rebuilds this list from scratch. ScheduleAdapter reads it by position,
 * so notifyDataSetChanged must follow every rebuild.
 */
private List<EmiDetails> schedule;
ScheduleAdapter  adapter;
double principal;
double interestRate;
/**
 * The term in months. buildSchedule casts it to int, so any fraction is dropped: 1.25 years gives
 * 15 months, while 2.5 months gives 2.
 */
double termMonths;
/**
 * This sets how often a pass is forced to be an anniversary step. buildSchedule replaces a value
 * of 12 with 2 and writes that back to the field.
 */
double  payoutInterval;
double term;
// 0 = monthly, 1 = yearly, 2 = financial year
boolean yearly; int periodType = 0;
double monthlyInterest = 0;
/**
 * Set from principal at the start of each build and passed unchanged into every row.
 */
private double runningPrincipal = 0;
private long investmentDate;
String financialYear ="";
/**
 * Interest accrued since the last anniversary step. Month-end steps add to it and anniversary
 * steps clear it. buildSchedule does not zero it on entry, so each radio case zeroes it before
 * rebuilding.
 */
double actualInterest=0;

/**
 * The report writer gets the current inputs in share mode. Any exception is printed and swallowed,
 * so the user sees nothing when it fails.
 */
private void shareReport(){
	try {
		EmiReportWriter.instance.saveReport(getActivity(),"EMI Calculator","FD_TDR_Report.html","share",principal,interestRate,payoutInterval,term,yearly,investmentDate);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu,inflater);
		// The share item only appears because onCreateView calls setHasOptionsMenu(true).
		inflater.inflate(R.menu.fragment_fd_tdr_menu_share, menu);

	}

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    // Only action_share does anything, yet true is returned for every item, which marks each
    // selection as handled.
    switch (item.getItemId())
    {
      case  R.id.action_share:
          shareReport();
    }
     return true;
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fixedtdrfragment, container, false);
		listView = rootView.findViewById(R.id.financial_list);
		periodGroup = rootView.findViewById(R.id.period_group);
		 yearlyRadio = rootView.findViewById(R.id.yearly);
		 monthlyRadio = rootView.findViewById(R.id.monthly);
		  dateHeader = rootView.findViewById(R.id.dateField);
		  interestHeader = rootView.findViewById(R.id.interest);
		capitalizedHeader = rootView.findViewById(R.id.capitalised);
		balanceHeader = rootView.findViewById(R.id.finBalance);
		amountFormat = new DecimalFormat("#,###");
		// Without arguments, every input keeps its zero default and the investment date is epoch
		// zero.
		if(getArguments()!=null){
			principal = getArguments().getDouble("PrincipalAmt");
			interestRate = getArguments().getDouble("InterestRate");
			term = getArguments().getDouble("Term");
			payoutInterval = getArguments().getDouble("Payout");
			yearly = getArguments().getBoolean("isYearly");
			investmentDate = getArguments().getLong("investmentDate");
		}
		// For example, a term of 2 with yearly set gives 24 months. Otherwise the term already
		// counts months.
		termMonths = yearly ? (term * 12) : term;
		// The list must exist before the adapter is attached, because getCount reads its size.
		buildSchedule();
		adapter = new ScheduleAdapter();
		
		listView.setAdapter(adapter);	
		monthlyRadio.setText("Monthly");
		dateHeader.setText("Date");
		balanceHeader.setText("FD Balance");
		interestHeader.setText("Interest Amount");
		capitalizedHeader.setText("Interest Capitalized");
		periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = group.findViewById(checkedId);
			    if (checkedRadioButton.isChecked())
			    { 
			    	switch (checkedId) {
					case R.id.yearly:
						// Each case restores the original principal and clears the leftover
						// accrual, so every view is built from the inputs rather than from the
						// previous build's state.
						actualInterest =0.0;
						periodType =1;
						principal = getArguments().getDouble("PrincipalAmt");
						buildSchedule();
						adapter.notifyDataSetChanged();
						dateHeader.setText("Year");
						
						break;
					case R.id.monthly:
						actualInterest =0.0;
						periodType =0;
						principal = getArguments().getDouble("PrincipalAmt");
						buildSchedule();
						adapter.notifyDataSetChanged();
						dateHeader.setText("Date");
						break;
					case R.id.financial:
						actualInterest =0.0;
						periodType =2;
						principal = getArguments().getDouble("PrincipalAmt");
						buildSchedule();
						adapter.notifyDataSetChanged();
						dateHeader.setText(financialYear);
						dateHeader.setText("Financial Year");
						break;

					default:
						break;
					} }
			}
		});
		return rootView;
	}
	/**
	 * Each loop pass is one step from the investment date toward maturity. A month-end step runs
	 * to the last day of the current month. An anniversary step runs to the investment's day of
	 * month. The anniversary step is chosen when the walk is already in the maturity month or when
	 * period is a multiple of payoutInterval. Interest for each step comes from
	 * InterestCalculator.dailyInterest, given the step's day count and the current year's length
	 * (365 or 366).
	 */
	void buildSchedule() {
		schedule = new ArrayList<>();
		int rowNumber=1,day=0;
		 monthlyInterest = 0.0;
		runningPrincipal = principal;
		
		// Both calendars start from the same instant with hour, minute and second cleared, so the
		// walk can land exactly on endDate's time.
		Calendar startDate = Calendar.getInstance();
		startDate.setTimeInMillis(investmentDate);
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		// Anniversary steps aim for this day, clamped to the month's length; for example, 31
		// becomes 30 in a 30-day month.
		int startDay = startDate.get(Calendar.DAY_OF_MONTH);
		Calendar endDate = Calendar.getInstance();
		endDate.setTimeInMillis(investmentDate);
		endDate.set(Calendar.HOUR_OF_DAY, 0);
		endDate.set(Calendar.MINUTE, 0);
		endDate.set(Calendar.SECOND, 0);
		// Calendar.add clamps to the target month's length, so a deposit made on the 31st with a
		// 1-month term matures on the 30th of a 30-day month.
		endDate.add(Calendar.MONTH, (int) termMonths);
		int period = 1;
		double totalInterest = 0.0, capitalised = 0.0;
		if(payoutInterval==12){
			payoutInterval =2;
		}
		// The do-while always runs one pass. With a zero term, that pass is a zero-day anniversary
		// step that lands on endDate and emits a total row.
		do{
			switch(periodType){
				case 0:
					// Example: a deposit made on the 15th for 3 months, with payout 3. Pass 1 runs
					// from the 15th to the end of a 31-day month (17 days). Pass 2 covers a full
					// 28-day month. Pass 3 (3 % 3 == 0) is an anniversary step to the 15th. Pass 4
					// runs from the 15th to the month's end. Pass 5 is in the maturity month and
					// stops on the 15th, which equals endDate.
					if ((startDate.get(Calendar.MONTH) != endDate.get(Calendar.MONTH) || startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) && period%payoutInterval != 0) {
						// day+1 counts both the current day and the month's last day. startDate
						// only moves to the last day here, and the extra day is added below.
						day = startDate.getActualMaximum(Calendar.DATE) - startDate.get(Calendar.DATE);
						monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day + 1);
						actualInterest +=monthlyInterest;
						startDate.add(Calendar.DATE, day);
						totalInterest += monthlyInterest;
						
						int index;
						// Outside April and the maturity month, the row below is numbered 0 and
						// index keeps the previous count. Otherwise the row keeps rowNumber and
						// index is one ahead.
						if (startDate.get(Calendar.MONTH) != Calendar.APRIL
								&& (startDate.get(Calendar.MONTH) != endDate.get(Calendar.MONTH) || startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR))) {
							index = rowNumber;
							rowNumber = 0;
						} else {
							index = rowNumber + 1;
						}
						
						schedule.add(new EmiDetails(runningPrincipal,monthlyInterest, 0.0, principal, startDate.getTimeInMillis(),rowNumber));						
						
						// A step that ends on the last day of March, or on maturity, also emits a
						// total row (-1) and restarts the running totals. March closes the
						// financial-year block.
						if (startDate.get(Calendar.MONTH) == Calendar.MARCH
								&& startDate.get(Calendar.DATE) == startDate.getActualMaximum(Calendar.DATE)||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
							totalInterest = 0;
							capitalised = 0;
							
						}
						
						// This moves to the first day of the next month. If that day is maturity,
						// the pending accrual is shown as capitalised and a closing total row
						// follows.
						startDate.add(Calendar.DATE, 1);
						if (startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
								&& startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
								&& startDate.get(Calendar.DATE) == endDate.get(Calendar.DATE)) {
							// The accrual is rounded to a whole unit before it is added, so
							// 1234.56 adds 1235.
							capitalised = capitalised + Math.round(actualInterest);
							schedule.add(new EmiDetails(runningPrincipal,0, actualInterest, principal, startDate.getTimeInMillis(),index));
							
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
							rowNumber = index + 1;
						} else {
							rowNumber = index;
						}
					}else {
	                    // Anniversary step. For example, going from the 1st to a start day of 15
	                    // is 14 days. A start day of 1 gives 0 days: no interest is added and the
	                    // date stays where it is.
	                    Calendar adjustedDate = Calendar.getInstance();
						adjustedDate.setTimeInMillis(startDate.getTimeInMillis());
						if (adjustedDate.getActualMaximum(Calendar.DATE) >= startDay) {
							adjustedDate.set(Calendar.DATE, startDay);
						} else {
							adjustedDate.set(Calendar.DATE, adjustedDate.getActualMaximum(Calendar.DATE));
						}
						day = adjustedDate.get(Calendar.DATE) - startDate.get(Calendar.DATE);
						monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day);
						actualInterest +=monthlyInterest;
	                    startDate.add(Calendar.DATE, day);
	                    // The rounded accrual moves into capitalised here, and actualInterest is
	                    // cleared at the end of this step.
	                    capitalised +=Math.round(actualInterest);
						totalInterest +=monthlyInterest;
						
						int index;
	                    // Anniversary rows are numbered 0, except in March or at maturity, where
	                    // they take the next rowNumber.
	                    if (startDate.get(Calendar.MONTH) != Calendar.MARCH
								&& startDate.getTimeInMillis() != endDate.getTimeInMillis()) {
							index = 0;
						} else {
							index = rowNumber;
							rowNumber++;
						}
						schedule.add(new EmiDetails(runningPrincipal,monthlyInterest, actualInterest, principal,startDate.getTimeInMillis(), index));
						// Reaching endDate emits the closing total row and restarts the totals.
						if (startDate.get(Calendar.MONTH) == Calendar.MARCH
								&& startDate.get(Calendar.DATE)-1 == startDate.getActualMaximum(Calendar.DATE)
								||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal,startDate.getTimeInMillis(), -1));
							totalInterest = 0;
							capitalised = 0;
	                    
						}
						monthlyInterest =0;
						actualInterest=0;
					}
					break;            
				// Yearly view uses the same stepping, but this case adds only total rows (-1).
				// They close on the last day of December or at maturity.
				case 1:
					if ((startDate.get(Calendar.MONTH) != endDate.get(Calendar.MONTH) || startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR))&& period%payoutInterval != 0 ) {
							day = startDate.getActualMaximum(Calendar.DATE) - startDate.get(Calendar.DATE);
							monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day+1);
							actualInterest +=monthlyInterest;
							startDate.add(Calendar.DATE, day);
							totalInterest +=monthlyInterest;
							
							if (startDate.get(Calendar.MONTH) == Calendar.DECEMBER
									&& startDate.get(Calendar.DATE) == startDate.getActualMaximum(Calendar.DATE)||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
								schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
								totalInterest = 0;
								capitalised = 0;
								
							}
							
							startDate.add(Calendar.DATE, 1);
							if (startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
									&& startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
									&& startDate.get(Calendar.DATE) == endDate.get(Calendar.DATE)) {
								// The last month-end step can reach maturity directly. Its rounded
								// accrual is added before the closing total row.
								capitalised = capitalised + Math.round(actualInterest);
								schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
								
							}	
						}else {
	                        Calendar adjustedDate = Calendar.getInstance();
	                        adjustedDate.setTimeInMillis(startDate.getTimeInMillis());
	                        if (adjustedDate.getActualMaximum(Calendar.DATE) >= startDay) {
	                            adjustedDate.set(Calendar.DATE, startDay);
							} else {
	                            adjustedDate.set(Calendar.DATE, adjustedDate.getActualMaximum(Calendar.DATE));
							}
							day = adjustedDate.get(Calendar.DATE) - startDate.get(Calendar.DATE);
							monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day);
						actualInterest +=  monthlyInterest;
	                        startDate.add(Calendar.DATE, day);
							capitalised +=Math.round(actualInterest);
							totalInterest +=monthlyInterest;
	                       if (startDate.get(Calendar.MONTH) == Calendar.DECEMBER
									&& startDate.get(Calendar.DATE)-1 == startDate.getActualMaximum(Calendar.DATE)
									||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
								schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal,startDate.getTimeInMillis(), -1));
								totalInterest = 0;
								capitalised = 0;
		                    
							}
							actualInterest=0;
						}
					break;
				// Financial-year view follows the yearly logic, but blocks close on the last day
				// of March. Again only total rows are added.
				case 2:
					if ((startDate.get(Calendar.MONTH) != endDate.get(Calendar.MONTH) || startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) && period%payoutInterval != 0) {
						day = startDate.getActualMaximum(Calendar.DATE) - startDate.get(Calendar.DATE);
						monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day + 1);
						actualInterest +=monthlyInterest;
						startDate.add(Calendar.DATE, day);
						totalInterest +=monthlyInterest;
						if (startDate.get(Calendar.MONTH) == Calendar.MARCH
								&& startDate.get(Calendar.DATE) == startDate.getActualMaximum(Calendar.DATE)||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
							totalInterest = 0;
							capitalised = 0;
							
						}
						startDate.add(Calendar.DATE, 1);
						if (startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
								&& startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
								&& startDate.get(Calendar.DATE) == endDate.get(Calendar.DATE)) {
							capitalised = capitalised + Math.round(actualInterest);
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal, startDate.getTimeInMillis(),-1));
							
						}	
					}else {
						Calendar adjustedDate = Calendar.getInstance();
						adjustedDate.setTimeInMillis(startDate.getTimeInMillis());
						if (adjustedDate.getActualMaximum(Calendar.DATE) >= startDay) {
							adjustedDate.set(Calendar.DATE, startDay);
						} else {
							adjustedDate.set(Calendar.DATE, adjustedDate.getActualMaximum(Calendar.DATE));
						}
						day = adjustedDate.get(Calendar.DATE) - startDate.get(Calendar.DATE);
						monthlyInterest = InterestCalculator.dailyInterest(principal, interestRate, startDate.getActualMaximum(Calendar.DAY_OF_YEAR), day);
						actualInterest +=  monthlyInterest;
						startDate.add(Calendar.DATE, day);
						capitalised +=Math.round(actualInterest);
						totalInterest +=monthlyInterest;
						
						if (startDate.get(Calendar.MONTH) == Calendar.MARCH
								&& startDate.get(Calendar.DATE)-1 == startDate.getActualMaximum(Calendar.DATE)
								||startDate.getTimeInMillis() == endDate.getTimeInMillis()) {
							schedule.add(new EmiDetails(runningPrincipal,totalInterest, capitalised, principal,startDate.getTimeInMillis(), -1));
							totalInterest = 0;
							capitalised = 0;
							
						}
						actualInterest=0;
					}
					break;
				default:
					break;
			}
			
			period++;	
			
		}while(startDate.getTimeInMillis() < endDate.getTimeInMillis());
		}

	

	/**
	 * getItem returns null and getItemId returns 0 for every position. getView reads schedule
	 * directly by position.
	 */
	class ScheduleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return schedule.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new view gets a fresh ViewHolder through setTag, and a recycled view reuses its
			// holder. The lookups below refill the holder's fields on every call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listrowitem, parent,
						false);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.row_date);
			viewHolder.principalView = (TextView) convertView
					.findViewById(R.id.principal);
			viewHolder.interestView = (TextView) convertView
					.findViewById(R.id.row_interest);
			viewHolder.balanceView = (TextView) convertView
					.findViewById(R.id.balance);
			viewHolder.noteView = (TextView) convertView
					.findViewById(R.id.note_text);
			viewHolder.yearEndRow = (LinearLayout) convertView
					.findViewById(R.id.note_row);
			viewHolder.rowContainer = (LinearLayout) convertView
					.findViewById(R.id.row_container);
			// DecimalFormat uses only the last grouping size, so this pattern groups by threes.
			// For example, 1234567.891 prints as 1,234,567.89.
			DecimalFormat amount1 = new DecimalFormat("#,##,###.##"); 
            
			Calendar scheduleDate = Calendar.getInstance();
			scheduleDate.setTimeInMillis(schedule.get(position).getStartDate());
			if(periodType==0
				&& (schedule.get(position).getTenure()!= 0
					|| schedule.get(position).getTenure() != -1 || position == (schedule.size() -1))) {
				viewHolder.yearEndRow.setVisibility(View.GONE);
				viewHolder.noteView.setText("End of Year "+schedule.get(position).getTenure());
			}
			else {
				viewHolder.yearEndRow.setVisibility(View.GONE);
			}
			
			
			
			String start="";
			// Yearly view labels every row with a short month name and the year. Other views label
			// total rows (-1) with a financial-year span, and detail rows with day, month and a
			// two-digit year.
			if(periodType==1)
			{
				Calendar perend = Calendar.getInstance();
				perend.setTimeInMillis(scheduleDate.getTimeInMillis());
				  String month = scheduleDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

				start = month+" "+ scheduleDate.get(Calendar.YEAR);
			}						
			else if(schedule.get(position).getTenure() == -1){
				
				Calendar perend = Calendar.getInstance();
				perend.setTimeInMillis(scheduleDate.getTimeInMillis());
				// Field 1 is Calendar.YEAR. A total row in April or later of year Y reads Y-(Y+1);
				// one before April reads (Y-1)-Y.
				if(scheduleDate.get(Calendar.MONTH) >= Calendar.APRIL){
				perend.add(1, 1);
				start = scheduleDate.get(1) + "-" + perend.get(Calendar.YEAR) ;
				}else{
				perend.add(1, -1);
				start = perend.get(Calendar.YEAR) + "-" + scheduleDate.get(1) ;

				}
			}
			
			else
			{
				String month = scheduleDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
				// year % 100 keeps the last two digits without zero padding, so a year ending in
				// 07 prints as 7.
				start = String.valueOf(scheduleDate.get(Calendar.DATE)+" "+month+" "+ scheduleDate.get(Calendar.YEAR)%100);
			}			
			// The params are changed in place and set back on the container below, so the new
			// margins take effect.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)viewHolder.rowContainer.getLayoutParams();

			// Total rows (-1) are bold and green with 15-pixel vertical margins. Other rows get
			// default style and zero margins. Both branches set every attribute because a recycled
			// view may come from the other kind of row.
			if(schedule.get(position).getTenure() == -1){
				 viewHolder.dateView.setTypeface(Typeface
	                       .defaultFromStyle(Typeface.BOLD));
				 viewHolder.interestView.setTypeface(Typeface.
						 defaultFromStyle(Typeface.BOLD));
				 viewHolder.principalView.setTypeface(Typeface.
						 defaultFromStyle(Typeface.BOLD));
				 viewHolder.balanceView.setTypeface(Typeface.
						 defaultFromStyle(Typeface.BOLD));
				 viewHolder.dateView.setTextColor(getResources()
	                        .getColor(R.color.green));
	                viewHolder.interestView.setTextColor(getResources()
	                        .getColor(R.color.green));
	                viewHolder.principalView.setTextColor(getResources()
	                        .getColor(R.color.green));
	                viewHolder.balanceView.setTextColor(getResources()
	                        .getColor(R.color.green));
					lp.setMargins(0, 15, 0, 15);

			}
			else{
				viewHolder.dateView.setTextColor(getResources()
                        .getColor(R.color.txtColor));
                viewHolder.interestView.setTextColor(getResources()
                        .getColor(R.color.txtColor));
                viewHolder.principalView.setTextColor(getResources()
                        .getColor(R.color.txtColor));
                viewHolder.balanceView.setTextColor(getResources()
                        .getColor(R.color.txtColor));
                viewHolder.dateView.setTypeface(Typeface.DEFAULT);
                viewHolder.interestView.setTypeface(Typeface.DEFAULT);
                viewHolder.principalView.setTypeface(Typeface.DEFAULT);
                viewHolder.balanceView.setTypeface(Typeface.DEFAULT);
                lp.setMargins(0, 0, 0, 0);

			}

			viewHolder.rowContainer.setLayoutParams(lp);
           
			viewHolder.dateView.setText(start + "");
			viewHolder.interestView
					.setText(amount1
							.format(Math.round(schedule.get(position).getRate())) + "");
			 viewHolder.principalView.setText(amount1.format(schedule.get(position).getEmi()) + "");
			 viewHolder.balanceView.setText(amount1.format(schedule.get(position).getTotal())+ "");
			return convertView;

		}

		class ViewHolder {
			LinearLayout yearEndRow;
			LinearLayout rowContainer;
			TextView noteView;
			TextView dateView;
			TextView principalView;
			TextView interestView;
			TextView balanceView;
		}

	}
}
