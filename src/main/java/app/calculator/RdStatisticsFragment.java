/*
 * Builds and shows a recurring-deposit schedule: a fixed instalment from the fragment arguments is
 * paid in at the start and after each monthly period until the maturity month. Interest accrues
 * per period by day count through InterestCalculator.dailyInterest and is added to the balance
 * every third period and at maturity. onCreateView reads the arguments, fills entries with
 * buildSchedule and binds them through ScheduleAdapter. The radio group changes periodType, resets
 * the shared pendingInterest and rebuilds the list in place. The monthly view lists an opening row
 * and one row per period, while the calendar-year and financial-year views add only summary rows;
 * the share item passes the same inputs to DepositReport.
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
import calc.report.DepositReport;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RdStatisticsFragment extends androidx.fragment.app.Fragment {
    DecimalFormat amountFormat;

    /**
     * The per-month instalment taken from the "PrincipalAmt" argument; buildSchedule reads it as
     * the amount added each period and keeps its running total in a local of the same name, so
     * this field is not changed by the build.
     */
    double balance;
    /**
     * Rows of EmiDetails for the current periodType; replaced by a new list on every build, which
     * the adapter picks up because it reads this field on each call.
     */
    private ArrayList entries;
    ListView listView;
    double interestRate;
    double termMonths,payout;
    /**
     * Copy of the instalment stored into every row that buildSchedule creates.
     */
    double initialDeposit;
    /**
     * Start date in epoch milliseconds; its time of day is dropped before any period is counted.
     */
    long startDate;
    ScheduleAdapter adapter;
    RadioGroup periodGroup;
/**
 * Selects the schedule layout: 0 monthly, 1 calendar year, 2 financial year; both buildSchedule
 * and the adapter's date labels branch on it.
 */
int periodType =0;
    String periodName = "Month";
    /**
     * Interest of the most recent period, overwritten on each loop pass.
     */
    double lastInterest =0;
    String fragmentName = "FinancialCalciRD_StatisticsFragment";
    /**
     * Interest accrued since the last capitalization; it must be zero before a build, which is why
     * every radio branch resets it first.
     */
    double pendingInterest =0;

    private void shareReport(){
        try {
            // Sends the instalment, rate, term and start date to DepositReport to write
            // "RD_Report.html" for sharing; any exception is printed and swallowed, so a failed
            // share leaves the screen running.
            DepositReport.instance.saveReport(getActivity(), "EMI Calculator", "RD_Report.html", "share", balance, interestRate, termMonths, startDate);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the deposits menu, whose action_share item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.deposits_calculator_menu, menu);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Needed for the fragment's onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.rd_statistics_fragment, container, false);

        listView = view.findViewById(R.id.rd_calculator_stats);
        periodGroup  = view.findViewById(R.id.period_group);
        RadioButton year = view.findViewById(R.id.year);
        RadioButton month = view.findViewById(R.id.month);
        TextView dateHeaderView = view.findViewById(R.id.date_header_txt);
        TextView amountHeaderView = view.findViewById(R.id.amount_header_txt);
        TextView capitalizedHeaderView = view.findViewById(R.id.capitalized_header_txt);
        TextView balanceHeaderView = view.findViewById(R.id.balance_header_txt);
        amountFormat = new DecimalFormat("#,###");

        // Without arguments every input stays zero and the schedule is built from a zero
        // instalment and rate.
        if(getArguments()!=null) {
            balance = getArguments().getDouble("PrincipalAmt");
            interestRate = getArguments().getDouble("InterestRate");
            termMonths = getArguments().getDouble("Term");
            payout = getArguments().getDouble("Payout");
            startDate = getArguments().getLong("investmentDate");
        }

        dateHeaderView.setText("Date");
        balanceHeaderView.setText("RD Balance");
        amountHeaderView.setText("Interest Amount");
        capitalizedHeaderView.setText("Interest Capitalized");
        // The rows must exist before the adapter is attached, since getCount reads entries.size()
        // straight away.
        buildSchedule();
        adapter = new ScheduleAdapter();
        listView.setAdapter(adapter);


        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Acts only when the reported button is the one now checked.
                if (((RadioButton) group.findViewById(checkedId)).isChecked()) {

                    if(checkedId == R.id.month){
                        pendingInterest =0;
                        periodType = 0;
                        // The instalment is reread from the arguments before each rebuild, then
                        // notifyDataSetChanged makes the list read the newly built entries.
                        balance =  getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        adapter.notifyDataSetChanged();
                        dateHeaderView.setText("Date");
                    }else if(checkedId == R.id.year){
                        pendingInterest =0;
                        periodType = 1;
                        balance =  getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        adapter.notifyDataSetChanged();
                        dateHeaderView.setText("Year");
                    } else if(checkedId == R.id.radioFinancialYear){
                        pendingInterest =0;
                        periodType = 2;
                        balance =  getArguments().getDouble("PrincipalAmt");
                        buildSchedule();
                        adapter.notifyDataSetChanged();
                        dateHeaderView.setText("Financial Year");

                    }

                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);

        final int id = menuItem.getItemId();
        if (id == R.id.action_share){
           shareReport();
        }
        // Every item is reported as handled, including ones other than share.
        return true;
    }

    // Builds the schedule rows: periodType 0 = monthly, 1 = calendar year, 2 = financial year.
    // Interest is capitalized every third month and at maturity.
    void buildSchedule(){
        // A fresh list each call, so rows from a previous period type never remain.
        entries = new ArrayList();
        EmiDetails emiDetail;
        lastInterest =0;
        boolean isMonthEnd=false;
        // The running balance is this local; this.balance stays the instalment added after each
        // period.
        double balance = this.balance;
        initialDeposit = this.balance;

        // Hours, minutes and seconds are cleared so that myCal and endCal line up for the exact
        // maturity comparisons below.
        Calendar myCal =Calendar.getInstance();
        myCal.setTimeInMillis(startDate);
        myCal.set(Calendar.HOUR_OF_DAY, 0);
        myCal.set(Calendar.MINUTE, 0);
        myCal.set(Calendar.SECOND, 0);
        // A start on the last day of a month pins every period end to the last day of its month;
        // for example a 31 Jan start gives 28 Feb then 31 Mar, because the later month's end is
        // raised to its maximum.
        if(myCal. get(Calendar.DAY_OF_MONTH) == myCal.getActualMaximum(Calendar.DAY_OF_MONTH)){
            isMonthEnd = true;
        }else {
            isMonthEnd = false;
        }
        // Other starts keep their day, clamped to shorter months: 30 Jan, 29 Feb, 30 Mar.
        int startDay = myCal.get(Calendar.DAY_OF_MONTH);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(startDate);
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        // The fractional part of termMonths is dropped here and in the capitalization test; for
        // example a 15 Jan start with 12 months ends on 15 Jan a year later.
        endCal.add(Calendar.MONTH, (int) termMonths);
        // Pinned to the month end like the periods, so the maturity test still matches.
        if (isMonthEnd) {
            endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        // Only the monthly view gets an opening row, with zero interest and a balance equal to the
        // first instalment.
        if(periodType ==0) {
        emiDetail = new EmiDetails(initialDeposit, 0, 0, balance, myCal.getTimeInMillis(), 1);
        entries.add(emiDetail);
        }

        // interest and interestCap sum rounded amounts for the summary rows of the year views; i
        // numbers the periods from 1.
        double interest =0;
        double interestCap=0;
        int i = 1;

        do {
            if(periodType ==0) {
                // Capitalize every third period (i counts periods from 1) and the last period.
                // All other periods only accrue into pendingInterest.
                if (i == (int) termMonths || i % 3 == 0) {

                    // The period end is one month on from myCal, moved to the month end or to the
                    // start day clamped to the month's length.
                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    // Both times sit at midnight, so this is a day count; rounding keeps the full
                    // day when a clock change makes the span an hour short.
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));
                    // Interest for this period is charged on the running balance, using the length
                    // of the year in which the period starts (365 or 366).
                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    // Advancing by the counted days lands myCal on periodEnd, where the next
                    // period starts.
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    // Only whole amounts are capitalized: pending interest of 1234.6 adds 1235 to
                    // the balance.
                    balance += Math.round(pendingInterest);
                    // The next instalment is added unless this period ends in the maturity month
                    // and year; for a 15 Jan start over 3 months, deposits follow the 15 Feb and
                    // 15 Mar ends but not 15 Apr, giving three instalments in total with the
                    // opening one.
                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    // The row shows this period's interest, the rounded amount just capitalized
                    // and the balance after the deposit.
                    emiDetail = new EmiDetails(initialDeposit, lastInterest, Math.round(pendingInterest), balance, myCal.getTimeInMillis(), 1);
                    entries.add(emiDetail);

                    // Cleared so the next quarter starts accruing from zero.
                    pendingInterest = 0;

                } else {
                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));

                    // Between capitalizations the interest is still charged on the balance without
                    // the uncapitalized pending amount.
                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    // The row's balance includes the new instalment but not the interest accrued
                    // so far.
                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    interest += lastInterest;
                    emiDetail = new EmiDetails(initialDeposit, lastInterest, 0, balance, myCal.getTimeInMillis(), 1);
                    entries.add(emiDetail);


                    if ((myCal.get(Calendar.MONTH) == Calendar.MARCH && myCal.get(Calendar.DAY_OF_MONTH) == myCal.getActualMaximum(Calendar.DAY_OF_MONTH)) || myCal.getTimeInMillis() == endCal.getTimeInMillis()) {
                        emiDetail = new EmiDetails(initialDeposit, interest, interestCap, balance, myCal.getTimeInMillis(), -1);
                        interest = 0;
                        interestCap = 0;
                    }

                }
                i++;


            }else if(periodType ==2){
                // Same capitalization rule as the monthly view; for a 7-month term interest is
                // capitalized after periods 3, 6 and 7.
                if (i == (int) termMonths || i % 3 == 0) {

                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));
                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    // Both totals use rounded amounts; interestCap grows by the whole rounded
                    // amount capitalized this quarter.
                    interest +=  Math.round(lastInterest);
                    interestCap +=  Math.round(pendingInterest);

                    balance += Math.round(pendingInterest);
                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    // A financial-year summary row closes on any period ending in March, and
                    // another is added at maturity for a partial year.
                    if(myCal.get(Calendar.MONTH) == Calendar.MARCH || myCal.getTimeInMillis() == endCal.getTimeInMillis()){
                        emiDetail = new EmiDetails(initialDeposit, interest, interestCap, balance, myCal.getTimeInMillis(), -1);
                        entries.add(emiDetail);
                        interest = 0;
                        interestCap = 0;
                    }


                    // Reset after the summary check so the capitalized amount is counted once.
                    pendingInterest = 0;

                } else {
                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));

                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    // In non-capitalizing periods only the interest total grows; nothing is added
                    // to the balance or to interestCap.
                    interest += Math.round(lastInterest);

                    // Same March-or-maturity close as in the capitalizing branch, so a year can
                    // end on any kind of period.
                    if((myCal.get(Calendar.MONTH) == Calendar.MARCH || myCal.getTimeInMillis() == endCal.getTimeInMillis())){
                        emiDetail = new EmiDetails(initialDeposit, interest, interestCap, balance, myCal.getTimeInMillis(), -1);
                        entries.add(emiDetail);
                        interest = 0;
                        interestCap = 0;
                }

                }
                i++;
            }else if(periodType ==1){
                // Calendar-year view: same period arithmetic as the financial-year view, but
                // summaries close in December.
                if (i == (int) termMonths || i % 3 == 0) {

                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));
                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    interest +=  Math.round(lastInterest);
                    interestCap +=  Math.round(pendingInterest);

                    balance += Math.round(pendingInterest);
                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    // A period ending in December closes the year; for a 15 Jan start over 12
                    // months the 15 Dec period gives one summary and the 15 Jan maturity period
                    // another.
                    if(myCal.get(Calendar.MONTH) == Calendar.DECEMBER || myCal.getTimeInMillis() == endCal.getTimeInMillis()){
                        emiDetail = new EmiDetails(initialDeposit, interest, interestCap, balance, myCal.getTimeInMillis(), -1);
                        entries.add(emiDetail);
                        interest = 0;
                        interestCap = 0;
                    }


                    pendingInterest = 0;

                } else {
                    Calendar periodEnd = Calendar.getInstance();
                    periodEnd.setTimeInMillis(myCal.getTimeInMillis());
                    periodEnd.add(Calendar.MONTH, 1);
                    if (isMonthEnd) {
                        if (periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > periodEnd.get(Calendar.DAY_OF_MONTH)) {
                            periodEnd.set(Calendar.DAY_OF_MONTH, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        }
                    } else {
                        periodEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    long diffTime = periodEnd.getTimeInMillis() - myCal.getTimeInMillis();
                    int diffDays = (int) Math.round(diffTime / (double) TimeUnit.DAYS.toMillis(1));

                    lastInterest = InterestCalculator.dailyInterest(balance, interestRate, myCal.getActualMaximum(Calendar.DAY_OF_YEAR), diffDays);
                    pendingInterest += lastInterest;
                    myCal.add(Calendar.DAY_OF_MONTH, diffDays);

                    if (myCal.get(Calendar.MONTH) != endCal.get(Calendar.MONTH) || myCal.get(Calendar.YEAR) != endCal.get(Calendar.YEAR)) {
                        balance += this.balance;
                    }

                    interest += Math.round(lastInterest);

                    // Non-capitalizing periods can also close a calendar year, with the totals
                    // gathered so far.
                    if((myCal.get(Calendar.MONTH) == Calendar.DECEMBER || myCal.getTimeInMillis() == endCal.getTimeInMillis())){
                        emiDetail = new EmiDetails(initialDeposit, interest, interestCap, balance, myCal.getTimeInMillis(), -1);
                        entries.add(emiDetail);
                        interest = 0;
                        interestCap = 0;
                    }

                }
                i++;
            }



        }while(myCal.getTimeInMillis()<endCal.getTimeInMillis());
    }

    /**
     * Binds entries to rows of rd_stats_list_row, styling summary rows apart from period rows.
     */
    class ScheduleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the current entries field, so a rebuild plus notifyDataSetChanged is enough to
            // refresh the list.
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holds the row's views; it is kept as the view's tag for reuse.
         */
        class RowHolder {
            TextView dateView, amountView, capitalizedView, balanceView;
            LinearLayout headerLayout, rowLayout;
        }

        @Override
        public android.view.View getView(int i,  android.view.View view,  ViewGroup viewGroup) {
            RowHolder holder;
            if (view == null) {
               LayoutInflater inflater =  (LayoutInflater)getActivity().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.rd_stats_list_row, viewGroup, false);
                holder = new RowHolder();
                view.setTag(holder);
            } else {
                holder = (RowHolder) view.getTag();
            }
            // The lookups run on every call, so recycled and freshly inflated rows end up with the
            // same references.
            holder.dateView = view.findViewById(R.id.date_txt);
            holder.amountView = view.findViewById(R.id.amount_txt);
            holder.capitalizedView = view.findViewById(R.id.capitalized_txt);
            holder.balanceView = view.findViewById(R.id.balance_txt);
            holder.headerLayout = view.findViewById(R.id.header_layout);
            holder.rowLayout = view.findViewById(R.id.row_layout);

            String strMonth = "";

            Calendar month = Calendar.getInstance();
            // Each row's date label comes from the time stored with it by buildSchedule.
            month.setTimeInMillis(((EmiDetails) entries.get(i)).getStartDate());

            // In the calendar-year view every row is labelled as short month and full year.
            if (periodType == 1){
                Calendar dt = Calendar.getInstance() ;
                dt.setTimeInMillis(month.getTimeInMillis());
                strMonth = String.valueOf(month.getDisplayName(Calendar.MONTH,
                Calendar.SHORT, Locale.getDefault())+" "+month.get(Calendar.YEAR));
            }else if (((EmiDetails) entries.get(i)).getTenure() == -1) {
                // Financial year label, April to March
                Calendar dt = Calendar.getInstance() ;
                dt.setTimeInMillis(month.getTimeInMillis());
                // Rows dated January to March belong to the year that began the April before,
                // labelled as previous year, dash, row year; April to December rows are labelled
                // as row year, dash, next year.
                if(month.get(Calendar.MONTH)<Calendar.APRIL){
                    dt.add(Calendar.YEAR,-1);
                    strMonth = String.valueOf(dt.get(Calendar.YEAR)+"-"+month.get(Calendar.YEAR));
                }else{
                    dt.add(Calendar.YEAR,1);
                    strMonth = String.valueOf(month.get(Calendar.YEAR)+"-"+dt.get(Calendar.YEAR));
                }
            } else {

                        // Period rows are labelled as day, short month and the year modulo 100.
                        strMonth = String.valueOf(month.get(Calendar.DAY_OF_MONTH) + " " + month.
                        getDisplayName(Calendar.MONTH,
                                Calendar.SHORT, Locale.getDefault()) + " " + month.get(Calendar.YEAR) % 100);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rowLayout.getLayoutParams();
            // Rows whose getTenure() is -1, the marker buildSchedule passes for summary rows, get
            // bold text, the summary colour and 15 pixel vertical margins.
            if (((EmiDetails) entries.get(i)).getTenure() == -1) {
                holder.dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.capitalizedView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.amountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.balanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                holder.dateView.setTextColor(getResources().getColor(R.color.colorSummaryInclusiveText));
                holder.capitalizedView.setTextColor(getResources().getColor(R.color.colorSummaryInclusiveText));
                holder.amountView.setTextColor(getResources().getColor(R.color.colorSummaryInclusiveText));
                holder.balanceView.setTextColor(getResources().getColor(R.color.colorSummaryInclusiveText));
                params.setMargins(0, 15, 0, 15);
            } else {
                // Plain styling is set back explicitly because a recycled view may last have shown
                // a summary row.
                holder.dateView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.capitalizedView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.amountView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.balanceView.setTextColor(getResources().getColor(R.color.colorPrimary));
                holder.dateView.setTypeface(Typeface.DEFAULT);
                holder.capitalizedView.setTypeface(Typeface.DEFAULT);
                holder.amountView.setTypeface(Typeface.DEFAULT);
                holder.balanceView.setTypeface(Typeface.DEFAULT);
                params.setMargins(0, 0, 0, 0);

            }
            holder.rowLayout.setLayoutParams(params);

            DecimalFormat decimalFormat;

            // DecimalFormat applies the last grouping size, so this groups by threes with up to
            // two decimals: 1234567.891 prints as 1,234,567.89.
            decimalFormat = new DecimalFormat("#,##,###.##");

            holder.dateView.setText((String.valueOf(strMonth)));
            // The capitalized column is rounded to a whole number before formatting; the interest
            // and balance columns keep up to two decimals.
            holder.capitalizedView.setText("" + decimalFormat.format(Math.round(((EmiDetails) entries.get(i)).getEmi())));
            holder.amountView.setText("" + decimalFormat.format(((EmiDetails) entries.get(i)).getRate()));
            holder.balanceView.setText("" + decimalFormat.format(((EmiDetails) entries.get(i)).getTotal()));

            return view;

        }
    }

}
