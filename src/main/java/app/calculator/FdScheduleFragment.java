/*
 * Builds and shows an interest schedule for a deposit from the amount, rate, term, payout interval
 * and start date passed in the fragment arguments. buildSchedule walks a Calendar month by month
 * from the start date to the end of the term, adds daily interest, and adds the rounded accrued
 * interest to the running balance every payout-th pass. It stores the result as EmiDetails rows in
 * entries, and the inner ScheduleAdapter draws those rows. A radio group switches the mode between
 * dated rows (0), calendar-year summaries (1) and financial-year summaries (2). The mode, entries
 * and running totals are fields shared by the builder, the listener and the adapter, so each
 * switch clears the carried interest, rebuilds entries and then notifies the adapter. The options
 * menu hands the raw inputs to FdReportWriter to save a report.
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
import calc.report.FdReportWriter;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Expects the arguments PrincipalAmt, InterestRate, Term and Payout as doubles, isYearly as a
 * boolean and investmentDate as epoch milliseconds; without arguments every input stays zero and
 * the term is zero months.
 */
public class FdScheduleFragment extends Fragment
{
    DecimalFormat formatter;
    /**
     * Epoch milliseconds of the start; its day of month becomes the day on which interest is
     * capitalized each payout period.
     */
    long investmentDate;
    double principalAmount;
    double interestRate;
    /**
     * Length of the deposit, counted in years when isYearly is set and in months otherwise.
     */
    double term;
    /**
     * Number of loop passes (roughly months) between capitalizations, tested as payoutInterval %
     * payout == 0.
     */
    double payout;
    double totalMonths;
    ListView listView;
    /**
     * EmiDetails rows, replaced by a new list on every buildSchedule call; the adapter reads this
     * field on each call, so reassigning it and notifying is enough to refresh the list.
     */
    List entries;
    ScheduleAdapter scheduleAdapter;
    TextView dateLabel;
    TextView interestLabel;
    TextView balanceLabel;
    TextView capitalizedLabel;
    RadioGroup radioGroup;
    RadioButton yearRadio;
    RadioButton dateRadio;
    /**
     * 0 lists dated rows, 1 lists calendar-year summaries, 2 lists financial-year summaries;
     * buildSchedule and the adapter both branch on it.
     */
    int mode = 0;
    double interestAmount = 0;
    /**
     * Running balance during a build: starts at principalAmount and grows by each rounded
     * capitalization.
     */
    private double principal = 0;
    String pendingText = "";
    private boolean isYearly;
    private String tag = FdCalculatorFragment.class.getName();
    /**
     * Interest accrued since the last capitalization; buildSchedule does not clear it at the
     * start, so the radio listener zeroes it before each rebuild.
     */
    double capitalizedInterest = 0.0;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Supplies the printSchedule item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.fd_receipt_menu, menu);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_fd_schedule, container, false);
        listView = view.findViewById(R.id.scheduleListView);
        radioGroup = view.findViewById(R.id.radioGroup);
        yearRadio = view.findViewById(R.id.yearRadio);
        dateRadio = view.findViewById(R.id.dateRadio);
        RadioButton financialYearRadio = view.findViewById(R.id.financialYearRadio);
        dateLabel = view.findViewById(R.id.date_label);
        interestLabel = view.findViewById(R.id.interest_amount);
        capitalizedLabel = view.findViewById(R.id.capitalized_interest);
        balanceLabel = view.findViewById(R.id.fd_balance_amount);
        formatter = new DecimalFormat("#,###");
        if(getArguments() != null)
        {
            principalAmount = getArguments().getDouble("PrincipalAmt");
            interestRate = getArguments().getDouble("InterestRate");
            term = getArguments().getDouble("Term");
            payout = getArguments().getDouble("Payout");
            isYearly = getArguments().getBoolean("isYearly");
            investmentDate = getArguments().getLong("investmentDate");
        }
        // Term 2 with isYearly gives 24 months; term 18 without it gives 18 months.
        totalMonths = isYearly?term*12:term;
        // Must run before the adapter is attached, because getCount reads entries.size() and
        // entries is null until the first build; the first build uses the default mode 0.
        buildSchedule();
        scheduleAdapter = new ScheduleAdapter();
        listView.setAdapter(scheduleAdapter);
        dateLabel.setText("Date");
        balanceLabel.setText("FD Balance");
        interestLabel.setText("Interest Amount");
        capitalizedLabel.setText("Interest Capitalized");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton selectedRadioButton = group.findViewById(checkedId);
                // Acts only on the button that became checked, so a change fires one rebuild.
                boolean isChecked = selectedRadioButton.isChecked();
                if(isChecked)
                {
                    if(checkedId == R.id.yearRadio)
                    {
                        // Clears the accrual left over from the previous build so it does not flow
                        // into the first period of the new one.
                        capitalizedInterest = 0.0;
                        mode = 1;
                        principalAmount = getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        // The adapter reads the new entries list and mode the next time the list
                        // redraws.
                        scheduleAdapter.notifyDataSetChanged();
                        dateLabel.setText("Year");
                    }
                    else if(checkedId == R.id.dateRadio)
                    {
                        capitalizedInterest = 0.0;
                        mode = 0;
                        principalAmount = getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        scheduleAdapter.notifyDataSetChanged();
                        dateLabel.setText("Date");
                    }
                    else if(checkedId == R.id.financialYearRadio)
                    {
                        capitalizedInterest = 0.0;
                        mode = 2;
                        principalAmount = getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        scheduleAdapter.notifyDataSetChanged();
                        dateLabel.setText("Financial Year");
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        if(item.getItemId() == R.id.printSchedule)
        {
            try
            {
                // Passes the entered inputs, not the built entries, so the report's figures come
                // from FdReportWriter's own calculation.
                FdReportWriter.instance
                        .saveReport(getActivity(), "EMI Calculator", "FD_Report.html", "share",
                                principalAmount, interestRate, payout, term, isYearly, investmentDate);
            }
            catch (Exception exception)
            {
                // A failure is only printed; the user gets no message.
                exception.printStackTrace();
            }
        }
        // Reports every menu item as handled, including ones this fragment does not recognise.
        return true;
    }
    // Builds the schedule rows for the selected mode (0 = by date, 1 = by year, 2 = by financial year)
    void buildSchedule()
    {
        // Earlier rows are dropped; each build starts from an empty list.
        entries = new ArrayList();
        interestAmount = 0;
        principal = principalAmount;
        // Counter used only in mode 0 to number rows that fall in March or at the end of the term.
        int rowCount = 1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(investmentDate);
        // Both calendars get the same time of day from the same start value, which lets the exact
        // millisecond comparisons with endCalendar below match.
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        // Payout day, e.g. 31 for a deposit booked on 31 Jan.
        int bookedOnDate = calendar.get(Calendar.DATE);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(investmentDate);
        endCalendar.set(Calendar.HOUR_OF_DAY,0);
        endCalendar.set(Calendar.MINUTE,0);
        endCalendar.set(Calendar.SECOND,0);
        // The int cast drops fractions (2.5 months becomes 2), and Calendar.add clamps the day, so
        // 31 Jan plus 3 months gives 30 Apr.
        endCalendar.add(Calendar.MONTH,(int) (totalMonths));
        double payoutAggregate = 0;
        double compoundingAggregate = 0;
        // Counts loop passes starting at 1; it goes up by one per pass, whichever branch ran.
        int payoutInterval = 1;
        while(true)
        {
            if(mode == 0)
            {
                // Capitalizes in the final month or on every payout-th pass. Booked 15 Jan 2023
                // with payout 3: pass 1 accrues 15–31 Jan (17 days), pass 2 accrues all 28 days of
                // Feb, and pass 3 (3 % 3 == 0) accrues 14 days up to 15 Mar and capitalizes all 59
                // days. A payout of 0 makes the remainder NaN, so only the end-month test can
                // select this branch.
                if((calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR))
                        || (payoutInterval % payout == 0))
                {
                    // Clamps the payout day to the month's length (31 becomes 30 in April), in the
                    // same way Calendar.add clamped endCalendar, so the final step lands exactly
                    // on the end date.
                    Calendar realCal = Calendar.getInstance();
                    realCal.setTimeInMillis(calendar.getTimeInMillis());
                    if(realCal.getActualMaximum(Calendar.DAY_OF_MONTH) >= bookedOnDate)
                        realCal.set(Calendar.DAY_OF_MONTH,bookedOnDate);
                    else
                        realCal.set(Calendar.DAY_OF_MONTH,realCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Usually the calendar sits on the 1st after a month-end pass, so a payout day
                    // of 15 gives 14 days to add.
                    int daysToAdd = realCal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
                    // The year length passed in is 365 or 366, taken from the actual maximum
                    // DAY_OF_YEAR of the current year.
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),daysToAdd);
                    capitalizedInterest += interestAmount;
                    calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
                    // Rounds the accrued interest to a whole amount before compounding it; 1234.6
                    // accrued adds 1235 to the balance.
                    compoundingAggregate += Math.round(capitalizedInterest);
                    principal += Math.round(capitalizedInterest);
                    payoutAggregate += interestAmount;
                    int rowNumber;
                    // Rows outside March and away from the end date get row number 0, which the
                    // adapter treats as an ordinary row.
                    if(calendar.get(Calendar.MONTH) == Calendar.MARCH || (calendar.getTimeInMillis() == endCalendar.getTimeInMillis()))
                    {
                        rowNumber = rowCount;
                        rowCount++;
                    }
                    else
                        rowNumber = 0;
                    EmiDetails emiDetails = new EmiDetails(principalAmount,interestAmount,Math.round(capitalizedInterest),
                            principal,calendar.getTimeInMillis(),rowNumber);
                    entries.add(emiDetails);
                    // Closes a period with a row tagged -1 that carries the interest and
                    // compounding totals since the last close, then zeroes those totals for the
                    // next period.
                    if((calendar.get(Calendar.MONTH) == Calendar.MARCH && (calendar.get(Calendar.DAY_OF_MONTH) - 1) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || (calendar.getTimeInMillis() == endCalendar.getTimeInMillis()))
                    {
                        emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    // Nothing is carried over once the amount has gone into the balance.
                    interestAmount = 0;
                    capitalizedInterest = 0;
                }
                else
                {
                    // Charges interest from the current day through month end, counting both days;
                    // on 10 Jan that is 31 - 10 + 1 = 22 days. The amount only accrues here and is
                    // not yet added to the balance.
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    capitalizedInterest += interestAmount;
                    // Moves to the last day of the month, one day short of the days charged; the
                    // step to the 1st comes after the summary check below.
                    calendar.add(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH));
                    payoutAggregate += interestAmount;
                    int nextRowCount;
                    // Outside March and outside the final month the row is written with 0, and the
                    // real count is held in nextRowCount until it is restored below.
                    if(calendar.get(Calendar.MONTH) != Calendar.MARCH
                            && (calendar.get(Calendar.MONTH) != endCalendar.get(Calendar.MONTH)
                            || calendar.get(Calendar.YEAR) != endCalendar.get(Calendar.YEAR)))
                    {
                        nextRowCount = rowCount;
                        rowCount = 0;
                    }
                    else
                        nextRowCount = rowCount + 1;
                    EmiDetails monthEntry = new EmiDetails(principalAmount,interestAmount,0.0,
                            principal,calendar.getTimeInMillis(),rowCount);
                    entries.add(monthEntry);
                    // Summary at 31 March or exactly at the end date.
                    if((calendar.get(Calendar.MONTH) == Calendar.MARCH && calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || (calendar.getTimeInMillis() == endCalendar.getTimeInMillis()))
                    {
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    // Moves to the 1st of the next month, where the next pass starts.
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    // The term can end on a 1st (a deposit booked on the 1st); then the leftover
                    // accrual is capitalized here, followed by a capitalization row and a closing
                    // summary.
                    if((calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR))
                            && (calendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)))
                    {
                        compoundingAggregate += (Math.round(capitalizedInterest));
                        principal += (Math.round(capitalizedInterest));
                        // Skips past the number just given to the capitalization row.
                        rowCount = nextRowCount + 1;
                        EmiDetails capitalizedEntry = new EmiDetails(principalAmount,0.0,capitalizedInterest,
                                principal, calendar.getTimeInMillis(), nextRowCount);
                        entries.add(capitalizedEntry);
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                    }
                    else
                        rowCount = nextRowCount;
                }
            }
            else if(mode == 1)
            {
                // Same accrual and capitalization steps as mode 0, but only summary rows tagged -1
                // are added to entries.
                if(calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                || (payoutInterval % payout == 0))
                {
                    Calendar realCal = Calendar.getInstance();
                    realCal.setTimeInMillis(calendar.getTimeInMillis());
                    if(realCal.getActualMaximum(Calendar.DAY_OF_MONTH) >= bookedOnDate)
                        realCal.set(Calendar.DAY_OF_MONTH,bookedOnDate);
                    else
                        realCal.set(Calendar.DAY_OF_MONTH,realCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    int daysToAdd = realCal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),daysToAdd);
                    capitalizedInterest += interestAmount;
                    calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
                    compoundingAggregate += Math.round(capitalizedInterest);
                    principal += Math.round(capitalizedInterest);
                    payoutAggregate += interestAmount;
                    // In the calendar-year view the summaries close at December.
                    if((calendar.get(Calendar.MONTH) == Calendar.DECEMBER && (calendar.get(Calendar.DAY_OF_MONTH) - 1) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || (calendar.getTimeInMillis() == endCalendar.getTimeInMillis()))
                    {
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    // Clears the accrual once it is in the balance; interestAmount is not shown
                    // per row in this mode.
                    capitalizedInterest = 0;
                }
                else
                {
                    // Accrues from today through month end, as in the dated mode, and parks the
                    // calendar on the last day.
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    capitalizedInterest += interestAmount;
                    calendar.add(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH));
                    payoutAggregate += interestAmount;
                    // Closes the calendar-year summary on 31 December or at the end date.
                    if(calendar.get(Calendar.MONTH) == Calendar.DECEMBER
                            && calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                            || calendar.getTimeInMillis() == endCalendar.getTimeInMillis())
                    {
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    // Steps onto the 1st of the next month.
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    // Handles a term ending on a 1st by capitalizing the remaining accrual and
                    // adding a last summary row.
                    if((calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR))
                            && (calendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)))
                    {
                        compoundingAggregate += (Math.round(capitalizedInterest));
                        principal += (Math.round(capitalizedInterest));
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                    }
                }
            }
            else if(mode == 2)
            {
                // Mirrors the calendar-year mode step for step; only the month that closes a
                // summary differs.
                if((calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR))
                        || ((payoutInterval  % payout) == 0))
                {
                    Calendar realCal = Calendar.getInstance();
                    realCal.setTimeInMillis(calendar.getTimeInMillis());
                    if(realCal.getActualMaximum(Calendar.DAY_OF_MONTH) >= bookedOnDate)
                        realCal.set(Calendar.DAY_OF_MONTH,bookedOnDate);
                    else
                        realCal.set(Calendar.DAY_OF_MONTH,realCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    int daysToAdd = realCal.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),daysToAdd);
                    capitalizedInterest += interestAmount;
                    calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
                    compoundingAggregate += Math.round(capitalizedInterest);
                    principal += Math.round(capitalizedInterest);
                    payoutAggregate += interestAmount;
                    // In the financial-year view the summaries close at March, to match the
                    // April-to-March labels the adapter prints.
                    if((calendar.get(Calendar.MONTH) == Calendar.MARCH && (calendar.get(Calendar.DAY_OF_MONTH) - 1) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || (calendar.getTimeInMillis() == endCalendar.getTimeInMillis()))
                    {
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    // Accrual starts again from zero after capitalizing.
                    capitalizedInterest = 0;
                }
                else
                {
                    interestAmount = InterestCalculator.dailyInterest(principal,interestRate,calendar.getActualMaximum(Calendar.DAY_OF_YEAR),calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    capitalizedInterest += interestAmount;
                    calendar.add(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH));
                    payoutAggregate += interestAmount;
                    // Closes the financial-year summary on 31 March or at the end date.
                    if((calendar.get(Calendar.MONTH) == Calendar.MARCH && calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            || calendar.getTimeInMillis() == endCalendar.getTimeInMillis())
                    {
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                        payoutAggregate = 0;
                        compoundingAggregate = 0;
                    }
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    // A term ending on a 1st gets its leftover accrual capitalized and a closing
                    // summary here.
                    if((calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR))
                            && (calendar.get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)))
                    {
                        compoundingAggregate += (Math.round(capitalizedInterest));
                        principal += (Math.round(capitalizedInterest));
                        EmiDetails emiDetails = new EmiDetails(principalAmount,payoutAggregate,compoundingAggregate,
                                principal, calendar.getTimeInMillis(), -1);
                        entries.add(emiDetails);
                    }
                }
            }
            payoutInterval++;
            // Stops once the calendar reaches or passes the end; with zero months the first pass
            // takes the capitalization branch with zero days and the loop ends at once.
            if(calendar.getTimeInMillis() >= endCalendar.getTimeInMillis())
                break;
        }
    }
    /**
     * Reads entries and mode straight from the enclosing fragment instead of holding its own copy.
     */
    class ScheduleAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return entries.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses the holder stored in the tag of a recycled row and creates one only for a
            // newly inflated row.
            ScheduleRowHolder holder = null;
            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.schedule_row_fd, parent, false);
                holder = new ScheduleRowHolder();
                convertView.setTag(holder);
            }
            else
            {
                holder = (ScheduleRowHolder) convertView.getTag();
            }
            // The views are looked up again on every call, whether or not the row was recycled.
            holder.dateView = convertView.findViewById(R.id.due_month);
            holder.balanceView = convertView.findViewById(R.id.balance_amount);
            holder.interestView = convertView.findViewById(R.id.interest_received_amount);
            holder.capitalizedView = convertView.findViewById(R.id.capitalized_amount);
            holder.yearEndView = convertView.findViewById(R.id.interest_under_tenure);
            holder.yearRow = convertView.findViewById(R.id.interest_under_tenure_row);
            holder.contentRow = convertView.findViewById(R.id.mirror_row_content);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(((EmiDetails)entries.get(position)).getStartDate());
            // In mode 0 the year-end text is filled in from the row number, but the row that holds
            // it stays hidden in both branches.
            if(mode == 0 && (((EmiDetails)entries.get(position)).getTenure() != 0 || ((EmiDetails)entries.get(position)).getTenure() != -1 || position == entries.size() - 1))
            {
                holder.yearRow.setVisibility(View.GONE);
                holder.yearEndView.setText("End of Year " + ((EmiDetails) entries.get(position)).getTenure());
            }
            else
                holder.yearRow.setVisibility(View.GONE);
            String text = "";
            // Calendar-year rows read as a short month and year, e.g. "Dec 2024"; the month name
            // follows the default locale.
            if(mode == 1)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cal.getTimeInMillis());
                text = cal.getDisplayName(Calendar.MONTH,Calendar.SHORT,Locale.getDefault()) + " " + cal.get(Calendar.YEAR);
            }
            else
            {
                if(((EmiDetails) entries.get(position)).getTenure() == -1)
                {
                    Calendar year = Calendar.getInstance();
                    year.setTimeInMillis(cal.getTimeInMillis());

                    // Summary rows are labelled by financial year starting in April. May 2024 gives "2024-2025"; March 2024 gives "2023-2024".
                    if(cal.get(Calendar.MONTH) >= Calendar.APRIL)
                    {
                        year.add(Calendar.YEAR,1);
                        text = "" + cal.get(Calendar.YEAR) + "-" + year.get(Calendar.YEAR);
                    }
                    else
                    {
                        year.add(Calendar.YEAR,-1);
                        text = "" + year.get(Calendar.YEAR) + "-" + cal.get(Calendar.YEAR);
                    }
                }
                else
                    text = String.valueOf(cal.get(Calendar.DATE) + " " + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + (cal.get(Calendar.YEAR)%100));
            }
            // The cast expects contentRow's layout params to be LinearLayout params, so contentRow
            // has to stay inside a LinearLayout in the row layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentRow.getLayoutParams();
            // Summary rows (tagged -1) are drawn bold in emerald with 15-pixel top and bottom
            // margins.
            if(((EmiDetails) entries.get(position)).getTenure() == -1)
            {
                holder.dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.interestView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.balanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.capitalizedView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.dateView.setTextColor(getResources().getColor(R.color.emerald));
                holder.interestView.setTextColor(getResources().getColor(R.color.emerald));
                holder.balanceView.setTextColor(getResources().getColor(R.color.emerald));
                holder.capitalizedView.setTextColor(getResources().getColor(R.color.emerald));
                params.setMargins(0,15,0,15);
            }
            else
            {
                // Recycled views may still carry summary styling, so ordinary rows reset colour,
                // typeface and margins every time.
                holder.dateView.setTextColor(getResources().getColor(R.color.primary_text));
                holder.interestView.setTextColor(getResources().getColor(R.color.primary_text));
                holder.balanceView.setTextColor(getResources().getColor(R.color.primary_text));
                holder.capitalizedView.setTextColor(getResources().getColor(R.color.primary_text));
                holder.dateView.setTypeface(Typeface.DEFAULT);
                holder.interestView.setTypeface(Typeface.DEFAULT);
                holder.balanceView.setTypeface(Typeface.DEFAULT);
                holder.capitalizedView.setTypeface(Typeface.DEFAULT);
                params.setMargins(0,0,0,0);
            }
            // Setting the params again makes the margin change take effect.
            holder.contentRow.setLayoutParams(params);
            holder.dateView.setText("" + text);
            // Zero interest leaves the cell blank, as on the capitalization rows built with 0.0.
            double emi = ((EmiDetails)entries.get(position)).getEmi();
            if(emi != 0)
                holder.interestView.setText("" + new DecimalFormat("#,##,###.00").format(Math.round(((EmiDetails) entries.get(position)).getEmi())));
            else
                holder.interestView.setText("");
            // The balance and capitalized columns show the raw values, formatted without rounding
            // first.
            holder.balanceView.setText("" + new DecimalFormat("#,##,###.00").format(((EmiDetails)entries.get(position)).getRate()));
            holder.capitalizedView.setText("" + new DecimalFormat("#,##,###.00").format(((EmiDetails)entries.get(position)).getTotal()));
            return convertView;
        }
        /**
         * Caches the row's views on the row itself through setTag.
         */
        class ScheduleRowHolder
        {
            TextView dateView;
            TextView balanceView;
            TextView interestView;
            TextView capitalizedView;
            TextView yearEndView;
            LinearLayout yearRow;
            LinearLayout contentRow;
        }
    }
}
