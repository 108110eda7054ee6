/*
 * Builds and shows a withdrawal schedule from the fragment's arguments: a starting lump sum, an
 * interest rate, a term, a payout interval in months, a regular withdrawal and a yearly change to
 * that withdrawal. onCreateView reads the arguments, converts the term to months and calls
 * buildSchedule, which fills entries with EmiDetails rows that ReportAdapter draws in the list.
 * The radio group switches mode between month-by-month rows with summaries, calendar-year rows and
 * April-to-March rows. Each switch reloads the starting balance from the arguments before
 * rebuilding, because buildSchedule uses up lumpSum as it runs. The share menu item exports the
 * same inputs through SwpReportWriter.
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
import calc.report.SwpReportWriter;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SipReportFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the rows for the list. Every buildSchedule call replaces it with a new list, and the
     * adapter reads this field on each call, so notifyDataSetChanged picks up the replacement.
     */
    ArrayList entries;
    /**
     * Read by both buildSchedule and getView. 0 lists every month plus summary rows, 1 lists
     * calendar-year rows and 2 lists April-to-March rows.
     */
    int mode = 0;
    String tag = SipReportFragment.class.getName();
    /**
     * Starts as the argument value and becomes the running balance during buildSchedule.
     * Afterwards it holds the closing balance, so it must be reloaded from the arguments before
     * any rebuild.
     */
    double lumpSum;
    /**
     * term is in years when isYearly is set and in months otherwise; payout is the number of
     * months between withdrawals, tested as j % payout.
     */
    double term,payout;
    double regularWithdrawn = 0;
    /**
     * withdrawn is reset to regularWithdrawn at the start of each build and then changed every
     * twelve months, so repeated builds do not compound the yearly change.
     */
    double withdrawn = 0;
    String notes = "",incrDecrType= "";
    double extraAmount = 0;
    double interestRate;
    /**
     * Yearly change to the withdrawal, applied either as a fixed amount or as a percentage
     * depending on incrDecrType.
     */
    double yearlyIncrDecr;
    ListView listView;
    ReportAdapter adapter;
    DecimalFormat decimalFormat;
    RadioGroup radioGroup;
    RadioButton yearRadio,dateRadio;
    double yearAccumulator = 0;
    TextView dateHeader,withdrawnHeader,returnHeader,balanceHeader;
    /**
     * May be fractional; every loop runs (int) termMonths times.
     */
    double termMonths;
    private boolean isYearly;


    /**
     * Takes the lump sum from the arguments rather than the field, because the field holds the
     * balance left by the last build. Any exception is printed and dropped, so a failed export
     * shows nothing on screen.
     */
    private void shareReport() {

        try {
            SwpReportWriter.instance.exportReport(getActivity(), "SWP Calculator", "SWP_Report.html", "share", regularWithdrawn, getArguments().getDouble("lumpSumAmt"), interestRate, payout, termMonths, false, yearlyIncrDecr, incrDecrType);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //	inflate menu
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.report_menu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the share item never appears.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.report_sip_layout,container,false);


        listView = rootView.findViewById(R.id.sipReportListView);

        radioGroup = rootView.findViewById(R.id.scheduleReportGroup);
        yearRadio = rootView.findViewById(R.id.yearWise);
        dateRadio = rootView.findViewById(R.id.dateWise);
        dateHeader = rootView.findViewById(R.id.dateHeader);
        withdrawnHeader = rootView.findViewById(R.id.withdrawnHeader);
        returnHeader = rootView.findViewById(R.id.returnHeader);
        balanceHeader = rootView.findViewById(R.id.balanceHeader);

        decimalFormat = new DecimalFormat("#,###");
        // Without arguments every input stays zero, so termMonths is zero and the schedule has no
        // rows. The radio listener below reads the arguments without this check.
        if (getArguments() != null) {
            lumpSum = getArguments().getDouble("lumpSumAmt");
            interestRate = getArguments().getDouble("InterestRate");
            term = getArguments().getDouble("Term");
            payout = getArguments().getDouble("Payout");
            isYearly = getArguments().getBoolean("isYearly");
           regularWithdrawn = getArguments().getDouble("RegularWithdrawn");
            yearlyIncrDecr = getArguments().getDouble("yearlyIncrDecr");
            incrDecrType = getArguments().getString("yrIncrDecrType");

        }

        // Example: a yearly term of 5 gives 60 months.
        termMonths = (isYearly ? term * 12: term);

        // Must run before the adapter is attached, since getCount reads entries, which is null
        // until the first build.
        buildSchedule();
        adapter = new ReportAdapter();
        listView.setAdapter(adapter);

        dateHeader.setText("Date");
        returnHeader.setText("Return Earned");
        withdrawnHeader.setText("Amount Withdrawn");
        balanceHeader.setText("Closing Balance");



        // Each choice sets mode, reloads the starting balance and rebuilds; without the reload the
        // new schedule would start from the previous closing balance. The host activity must be a
        // MainActivity or the cast throws.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                ((MainActivity)SipReportFragment.this.getActivity()).onAdDismissed();

                if(checkedId == R.id.yearWise ) {

                    yearAccumulator = 0;
                    mode = 1;
                    lumpSum = getArguments().getDouble("lumpSumAmt");
                    buildSchedule();
                    adapter.notifyDataSetChanged();
                    dateHeader.setText("Year");


                }
                else if(checkedId == R.id.dateWise){

                    yearAccumulator = 0;
                    mode = 0;
                    lumpSum = getArguments().getDouble("lumpSumAmt");
                    buildSchedule();
                    adapter.notifyDataSetChanged();
                    dateHeader.setText("Date");
                }
                else if(checkedId == R.id.fyWise){
                    yearAccumulator = 0;
                    mode = 2;
                    lumpSum = getArguments().getDouble("lumpSumAmt");
                    buildSchedule();
                    adapter.notifyDataSetChanged();
                    dateHeader.setText("Financial Year");
                }

            }
        });



        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if(item.getItemId() == R.id.shareReport){
            shareReport();
        }

        // Returns true for every item, so any menu selection is reported as handled here.
        return true;
    }

    // lumpSum holds the running balance, previousAmt the balance at the start of the current row
    void buildSchedule(){

        entries = new ArrayList();

        // Starts at the current date and time and moves one month per row. Calendar.add clamps the
        // day to the month's length, so a start on the 31st drops to the 28th or 29th in February
        // and stays there.
        Calendar c = Calendar.getInstance();
        double previousAmt,accumulator;

        accumulator = 0;
        double periodAmt = 0 ,oneTimeInterest = 0;
        double returnEarned = 0;

        // previousAmt is the balance the next withdrawal is checked against.
        previousAmt = lumpSum;
        withdrawn = regularWithdrawn;

        switch (mode){

            case 0:

                previousAmt = lumpSum;
                accumulator = 0;
                oneTimeInterest = 0;
                returnEarned = 0;

                // The loop stops early once the withdrawal exceeds previousAmt. In this mode
                // previousAmt changes only at payouts and in the final month, so the check uses
                // the balance after the latest payout.
                for (int j = 0; j < (int) (termMonths); j++) {

                    if (withdrawn > previousAmt) {

                        break;
                    }

                    //Increase withdrawn annually
                    if( yearlyIncrDecr!= 0.0 && j != 0 && j%12 == 0) {
                        // At months 12, 24 and so on, a type equal to the first
                        // increment_decrement entry (ignoring case) adds the change as an amount;
                        // any other type adds it as a percentage of the current withdrawal.
                        // Example: 10,000 at 5 percent becomes 10,500 at month 12 and 11,025 at
                        // month 24. incrDecrType must be non-null whenever the change is non-zero.
                        String yrIncrDecrArray[] = getResources().getStringArray(R.array.increment_decrement);
                        if(incrDecrType.equalsIgnoreCase(yrIncrDecrArray[0]))
                            withdrawn = withdrawn + (yearlyIncrDecr);
                        else
                            withdrawn = withdrawn + ((yearlyIncrDecr/100) * (withdrawn));
                   }


                    // Payout months are those where j is a multiple of payout; with payout 3 they
                    // are j = 0, 3, 6 and so on. Because payout is a double, a payout of 0 makes j
                    // % payout NaN, so no month counts as a payout month.
                    if (j % payout == 0) {

                        // oneTimeInterest is the interest accrued since the previous payout, and
                        // it joins the balance only here. At j = 0 it is zero, so the first
                        // withdrawal comes straight off the starting amount.
                        previousAmt = (lumpSum - withdrawn + oneTimeInterest);
                        lumpSum = previousAmt;
                        periodAmt = InterestCalculator.periodInterest(previousAmt, withdrawn, interestRate, termMonths,payout,1);
                        oneTimeInterest = periodAmt;
                        returnEarned = returnEarned + periodAmt;
                        // The last month has no later payout, so its interest joins the
                        // balance here. Every withdrawal counts toward the summary rows.
                        if (j == termMonths - 1)
                            lumpSum = lumpSum + periodAmt;
                        accumulator = accumulator + withdrawn;

                        // Month rows pass 1 as the last argument and summary rows pass -1. getView
                        // bolds the rows whose getTenure() is -1.
                        EmiDetails monthEntry = new EmiDetails(previousAmt, withdrawn, periodAmt, lumpSum, c.getTimeInMillis(), 1);
                        entries.add(monthEntry);

                        // Summary rows close each April-to-March span and the final month. They
                        // carry the withdrawals and returns summed since the previous summary.
                        // Totals are not reset at j = 0, so a starting month of March also counts
                        // into the next span.
                        if (c.get(Calendar.MONTH) == Calendar.MARCH || j == termMonths-1) {
                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);
                            entries.add(entry);
                            if (j != 0) {
                                returnEarned = 0;
                                accumulator = 0;
                            }
                        }

                        // Advances only after the row is added, so each row carries the date of
                        // its own month.
                        c.add(Calendar.MONTH, 1);

                    } else {

                        // Between payouts nothing is withdrawn. The month's interest only accrues
                        // in oneTimeInterest and reaches the balance at the next payout or, in the
                        // final month, just below.
                        periodAmt = InterestCalculator.periodInterest(previousAmt, withdrawn, interestRate, termMonths,payout,1);
                        oneTimeInterest = oneTimeInterest + periodAmt;
                        returnEarned = returnEarned + periodAmt;


                        if (j == termMonths-1 ) {
                            previousAmt = lumpSum + oneTimeInterest;
                            lumpSum = previousAmt;
                        }

                        EmiDetails monthEntry = new EmiDetails(previousAmt, 0, periodAmt, lumpSum, c.getTimeInMillis(), 1);
                        entries.add(monthEntry);

                        // In non-payout months the totals are always reset after a summary row,
                        // unlike in the payout branch, where j = 0 keeps them.
                        if (c.get(Calendar.MONTH) == Calendar.MARCH || j == termMonths-1) {

                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);
                            entries.add(entry);
                            returnEarned = 0;
                            accumulator = 0;
                        }


                        c.add(Calendar.MONTH, 1);


                    }

                }

                break;


            // The calendar-year mode adds only summary rows and never month rows.
            case 1:
                previousAmt = lumpSum;
                accumulator = 0;
                periodAmt = 0;
                oneTimeInterest = 0;
                returnEarned = 0;
                for (int j = 0; j < (int) (termMonths); j++) {

                    if (withdrawn > previousAmt) {


                        break;
                    }

                    //Increase withdrawn annually
                    if( yearlyIncrDecr!= 0.0 && j != 0 && j%12 == 0) {
                        String yrIncrDecrArray[] = getResources().getStringArray(R.array.increment_decrement);
                        if(incrDecrType.equalsIgnoreCase(yrIncrDecrArray[0]))
                            withdrawn = withdrawn + (yearlyIncrDecr);
                        else
                            withdrawn = withdrawn + ((yearlyIncrDecr/100) * (withdrawn));
                    }




                    if (j % payout == 0) {


                        // Here the withdrawal comes off first and periodInterest works on the
                        // reduced balance. oneTimeInterest adds this month's interest to the
                        // interest accrued since the last payout, and all of it joins lumpSum at
                        // this payout.
                        lumpSum = (lumpSum - withdrawn);

                        periodAmt = InterestCalculator.periodInterest(lumpSum, withdrawn, interestRate, termMonths,payout,1);
                        oneTimeInterest = oneTimeInterest + periodAmt;
                        returnEarned = returnEarned + periodAmt;


                        if (j == termMonths) {
                            lumpSum = lumpSum + periodAmt;
                        }            else {
                            lumpSum = lumpSum + oneTimeInterest;
                            accumulator=accumulator+withdrawn;

                        }

                        // A row closes each December, the final month, or a payout whose opening
                        // balance is under twice the withdrawal, such as 15,000 against 10,000. In
                        // that last case the loop stops after the row.
                        if (c.get(Calendar.MONTH) == Calendar.DECEMBER || j == termMonths-1 ||  (withdrawn > previousAmt - withdrawn)) {


                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);


                            entries.add(entry);

                            if(withdrawn >previousAmt-withdrawn)
                                break;
                            accumulator = 0;
                            returnEarned = 0;
                        }

                        c.add(Calendar.MONTH, 1);
                        // Sets the opening balance for the next payout. It also clears the accrued
                        // interest, which has just been added to lumpSum.
                        previousAmt = lumpSum;
                        oneTimeInterest = 0;

                    } else {

                        // Between payouts lumpSum stays unchanged until the next payout, so each
                        // such month earns interest on the same balance.
                        periodAmt = InterestCalculator.periodInterest(lumpSum, withdrawn, interestRate, termMonths,payout,1);
                        oneTimeInterest = oneTimeInterest + periodAmt;
                        returnEarned = returnEarned + periodAmt;


                        if (j == termMonths-1 ) {
                            previousAmt = lumpSum + oneTimeInterest;
                            lumpSum = previousAmt;
                        }


                        // Each year-wise row closes a calendar year.
                        if (c.get(Calendar.MONTH) == Calendar.DECEMBER || j == termMonths-1 || (withdrawn > previousAmt)) {
                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);
                            entries.add(entry);
                            if(withdrawn >previousAmt-withdrawn)
                                break;
                            accumulator = 0;
                            returnEarned = 0;
                        }



                        c.add(Calendar.MONTH, 1);


                    }

                }
                break;

            // Same steps as the calendar-year mode, except that rows close at March, giving
            // April-to-March spans that getView labels as two years.
            case 2:
                previousAmt = lumpSum;
                accumulator = 0;
                periodAmt = 0;
                oneTimeInterest = 0;
                returnEarned = 0;

                for (int j = 0; j < (int)(termMonths); j++) {

                    if (withdrawn > previousAmt) {

                        break;
                    }

                    //Increase withdrawn annually
                    if( yearlyIncrDecr!= 0.0 && j != 0 && j%12 == 0) {
                        String yrIncrDecrArray[] = getResources().getStringArray(R.array.increment_decrement);
                        if(incrDecrType.equalsIgnoreCase(yrIncrDecrArray[0]))
                            withdrawn = withdrawn + (yearlyIncrDecr);
                        else
                            withdrawn = withdrawn + ((yearlyIncrDecr/100) * (withdrawn));
                    }

                    if (j % payout == 0) {
                        lumpSum = (lumpSum - withdrawn);

                        periodAmt = InterestCalculator.periodInterest(lumpSum, withdrawn, interestRate, termMonths,payout,1);
                        oneTimeInterest = oneTimeInterest + periodAmt;
                        returnEarned = returnEarned + periodAmt;

                        if (j == termMonths) {
                            lumpSum = lumpSum + periodAmt;
                        }
                        else {
                            lumpSum = lumpSum + oneTimeInterest;
                            accumulator=accumulator+withdrawn;
                        }



                        if (c.get(Calendar.MONTH) == Calendar.MARCH || j == termMonths-1 || (withdrawn > previousAmt - withdrawn)) {
                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);

                            entries.add(entry);
                            if(withdrawn >previousAmt-withdrawn)
                                break;
                            accumulator = 0;
                            returnEarned = 0;
                        }


                        c.add(Calendar.MONTH, 1);
                        previousAmt = lumpSum;
                        oneTimeInterest = 0;

                    } else {

                        periodAmt = InterestCalculator.periodInterest(lumpSum, withdrawn, interestRate, termMonths ,payout,1);
                        oneTimeInterest = oneTimeInterest + periodAmt;
                        returnEarned = returnEarned + periodAmt;
                        if (j == termMonths-1 ) {
                            previousAmt = lumpSum + oneTimeInterest;
                            lumpSum = previousAmt;
                        }

                        if (c.get(Calendar.MONTH) == Calendar.MARCH || j == termMonths-1 || (withdrawn > previousAmt)) {
                            EmiDetails entry = new EmiDetails(previousAmt, accumulator, returnEarned, lumpSum, c.getTimeInMillis(),-1);

                            entries.add(entry);
                            if(withdrawn >previousAmt-withdrawn)
                                break;
                            accumulator = 0;
                            returnEarned = 0;
                        }

                        c.add(Calendar.MONTH, 1);

                    }

                }

        }
    }

    /**
     * Reads entries and mode from the fragment when it draws, so a rebuild followed by
     * notifyDataSetChanged is enough to refresh the list.
     */
    class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size();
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
            View row;

            RowHolder holder;

            // A new row is inflated only when the list has none to reuse; the holder is kept in
            // the view's tag.
            if(convertView == null){

                LayoutInflater layoutInflater = (LayoutInflater)SipReportFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                row = layoutInflater.inflate(R.layout.report_sip_layout_child,parent,false);

                holder = new RowHolder();
                row.setTag(holder);


            }
            else{

                row = convertView;
                holder = (RowHolder)row.getTag();


            }

            holder.dateView = row.findViewById(R.id.dateData);
            holder.closingView = row.findViewById(R.id.closingData);
            holder.withdrawnView = row.findViewById(R.id.withdrawnData);
            holder.returnView = row.findViewById(R.id.returnData);
            holder.returnRowLayout = row.findViewById(R.id.returnRowLayout);
            holder.dateRowLayout = row.findViewById(R.id.dateRowLayout);
            Calendar calendar = Calendar.getInstance();
            // Each row's date is the Calendar time stored when buildSchedule created the row.
            calendar.setTimeInMillis(((EmiDetails)(entries.get(position))).getStartDate());
            Calendar returnCalendar;
            String date;

            switch (mode) {
                default:
                    // Used for mode 0, including its summary rows. Example: "5 Mar 24", made of
                    // the day, the short month name in the default locale and the last two digits
                    // of the year.
                    date = String.valueOf(""+calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())+" "+((calendar.get(Calendar.YEAR))%100));
                    break;
                case 1:
                    returnCalendar = Calendar.getInstance();
                    returnCalendar.setTimeInMillis(calendar.getTimeInMillis());
                    // Shows the row's month and full year, such as "Dec 2025"; this is usually
                    // December or the final month.
                    date = returnCalendar.getDisplayName(Calendar.MONTH,Calendar.SHORT, Locale.getDefault())+" "+calendar.get(Calendar.YEAR);
                    break;
                case 2:
                    // financial year runs from April to March
                    returnCalendar = Calendar.getInstance();
                    returnCalendar.setTimeInMillis(calendar.getTimeInMillis());
                    // April 2024 onward labels "2024-2025", and January to March 2025 also
                    // labels "2024-2025".
                    if(calendar.get(Calendar.MONTH) >=Calendar.APRIL) {
                        returnCalendar.add(Calendar.YEAR,1);
                        date = calendar.get(Calendar.YEAR)+"-"+returnCalendar.get(Calendar.YEAR);

                    }else {
                        returnCalendar.add(Calendar.YEAR,-1);
                        date = returnCalendar.get(Calendar.YEAR)+"-"+calendar.get(Calendar.YEAR);

                    }

                    break;

            }

            // The cast needs dateRowLayout to sit inside a LinearLayout. The params object is
            // changed below and set back, so the new margins take effect.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) holder.dateRowLayout.getLayoutParams();




            // Both branches set every colour, typeface and margin, because a reused row may still
            // carry the other style. Summary rows get bold text and margins of 15 pixels above and
            // below.
            if(((EmiDetails)(entries.get(position))).getTenure() != -1){
                holder.dateView.setTextColor(getResources().getColor(R.color.font_internal_o));
                holder.withdrawnView.setTextColor(getResources().getColor(R.color.font_internal_o));
                holder.closingView.setTextColor(getResources().getColor(R.color.font_internal_o));
                holder.returnView.setTextColor(getResources().getColor(R.color.font_internal_o));
                holder.dateView.setTypeface(Typeface.DEFAULT);
                holder.withdrawnView.setTypeface(Typeface.DEFAULT);
                holder.closingView.setTypeface(Typeface.DEFAULT);
                holder.returnView.setTypeface(Typeface.DEFAULT);
                params.setMargins(0, 0, 0, 0);
            }else{
                holder.dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.withdrawnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.closingView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.returnView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.dateView.setTextColor(getResources().getColor(R.color.font_ring_outer));
                holder.withdrawnView.setTextColor(getResources().getColor(R.color.font_ring_outer));
                holder.closingView.setTextColor(getResources().getColor(R.color.font_ring_outer));
                holder.returnView.setTextColor(getResources().getColor(R.color.font_ring_outer));
                params.setMargins(0, 15, 0, 15);

            }

            holder.dateRowLayout.setLayoutParams(params);

            holder.dateView.setText(""+date);
            // Shows at most two decimal places, so whole amounts appear without a decimal point.
            DecimalFormat f = new DecimalFormat("#,##,###.##");
            holder.withdrawnView.setText(""+f.format(((EmiDetails)(entries.get(position))).getRate()));
            holder.closingView.setText(""+f.format(((EmiDetails)(entries.get(position))).getTotal()));
            holder.returnView.setText(""+f.format(((EmiDetails)(entries.get(position))).getEmi()));

            return row;
        }

        class RowHolder{

            TextView dateView;
            TextView closingView;
            TextView withdrawnView;
            TextView returnView;
            LinearLayout returnRowLayout;
            LinearLayout dateRowLayout;

        }
    }

    @Override
    public void onClick(View v) {

    }


}
