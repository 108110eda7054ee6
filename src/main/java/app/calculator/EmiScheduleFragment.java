/*
 * Shows a loan's repayment table as a list, either one row per monthly installment or one row per
 * year ending in March. onCreate reads the principal, annual rate, tenure in years and first
 * installment date from the arguments. onCreateView picks the mode, calls buildSchedule to fill
 * parallel lists held in fields, and hands them to ScheduleAdapter, which reads those fields on
 * every call. When the selector is shown, the radio buttons change statisticsType and rebuild the
 * lists, so statisticsType must be set before each buildSchedule call because both the builder and
 * getView branch on it.
 */
package app.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EmiScheduleFragment extends Fragment {

    /**
     * interest is an annual rate in percent and tenure is in years; each buildSchedule call
     * converts them, tenure*12 months and rate/12/100 per month.
     */
    private double principal, interest, tenure;
    // 0 = monthly, 1 = yearly, 2 = monthly with a monthly/yearly selector
    int statisticsType = 0;
    /**
     * Epoch milliseconds of the first installment; buildSchedule starts its calendar here, so row
     * dates run forward from it.
     */
    long firstEmiDate = 0;
    int firstYear = 0, firstMonth = 0;
    RadioGroup radioGroup;
    ListView listView;
    ScheduleAdapter adapter;
    /**
     * Parallel lists filled by buildSchedule, where index n of each list describes row n;
     * yearNumbers is filled only in monthly mode and getView reads it only then.
     */
    List principalParts, interestParts, balances, yearNumbers;
    int selectedPosition = -1;
    int startCounter = 1;
    List dates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            principal = getArguments().getDouble("principal");
            interest = getArguments().getDouble("interest");
            tenure = getArguments().getDouble("tenure");
            firstEmiDate = getArguments().getLong("firstEMIDt");
            statisticsType = getArguments().getInt("statisticsType");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getArguments().getLong("firstEMIDt"));
            firstYear = calendar.get(Calendar.YEAR);
            firstMonth = calendar.get(Calendar.MONTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emi_schedule, container, false);

        listView = rootView.findViewById(R.id.schedule_list);
        radioGroup = rootView.findViewById(R.id.radiogroup);
        TextView unitLabel = rootView.findViewById(R.id.unit_text);

        if(statisticsType == 1){
            buildSchedule(principal,interest,(tenure*12));
            radioGroup.setVisibility(View.GONE);
            adapter = new ScheduleAdapter();
            listView.setAdapter(adapter);
            unitLabel.setText("Year");
        }else if(statisticsType == 0){
            statisticsType = 0;
            radioGroup.setVisibility(View.GONE);
            buildSchedule(principal,interest,(tenure*12));
            adapter = new ScheduleAdapter();
            listView.setAdapter(adapter);
            unitLabel.setText("Month");
        }else if(statisticsType == 2){
            radioGroup.setVisibility(View.VISIBLE);
            statisticsType = 0;
            buildSchedule(principal,interest,(tenure*12));
            adapter = new ScheduleAdapter();
            listView.setAdapter(adapter);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ((MainActivity)getActivity()).onAdDismissed();
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // This puts the value (true/false) into the variable
                boolean isChecked = checkedRadioButton.isChecked();
                // If the radiobutton that has changed in check state is now checked...
                if (isChecked)
                {
                    // buildSchedule replaces the list fields with new lists, and the adapter reads
                    // the fields on each call, so notifyDataSetChanged is enough to show the
                    // rebuilt rows.
                    switch (checkedId){
                        case R.id.yearly_radio:
                            statisticsType = 1;
                            buildSchedule(principal,interest,(tenure*12));
                            adapter.notifyDataSetChanged();
                            unitLabel.setText("Year");
                        break;

                        case R.id.monthly_radio:
                            statisticsType = 0;
                            buildSchedule(principal,interest,(tenure*12));
                            adapter.notifyDataSetChanged();
                            unitLabel.setText("Month");
                        break;
                    }
                }
            }
        });

        return rootView;
    }

    class ScheduleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from principalParts; dates and the amount lists grow together in
            // both modes.
            return principalParts.size();
        }

        @Override
        public Object getItem(int i) {
            return dates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            ScheduleViewHolder viewHolder;
            // A new row is inflated only when the list offers no recycled view, and the holder
            // travels in the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.emi_schedule_layout, parent, false);
                viewHolder = new ScheduleViewHolder();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ScheduleViewHolder) convertView.getTag();
            }

            viewHolder.dateText = convertView.findViewById(R.id.date_text);
            viewHolder.principalText = convertView.findViewById(R.id.principal);
            viewHolder.interestText = convertView.findViewById(R.id.interest);
            viewHolder.balanceText = convertView.findViewById(R.id.balance);
            viewHolder.yearEndText = convertView.findViewById(R.id.year_end_des_text);
            viewHolder.yearEndRow = convertView.findViewById(R.id.year_end_row);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((long)dates.get(position));
            // The label is the short month name in the device locale plus the year modulo 100,
            // e.g. "Mar 24" for March 2024 in English, while 2005 gives 5 with no leading zero.
            String date = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())+" "+(calendar.get(Calendar.YEAR)%100);


            // buildSchedule gave exactly these rows a nonzero year number, so the banner counts
            // End of Year 1, 2 and so on.
            if(statisticsType == 0 && (calendar.get(Calendar.MONTH)== Calendar.MARCH || position==dates.size()-1) ){
                viewHolder.yearEndRow.setVisibility(View.VISIBLE);
                viewHolder.yearEndText.setText("End of Year "+yearNumbers.get(position));
            }else {
                viewHolder.yearEndRow.setVisibility(View.GONE);
            }

            viewHolder.dateText.setText(date + "");
            // Values are rounded to whole units before formatting; DecimalFormat uses only the
            // last grouping interval, so both patterns group in threes, e.g. 1234567 prints as
            // 1,234,567.
            viewHolder.principalText.setText(new DecimalFormat("##,##,###").format(Math.round((double)principalParts.get(position))) + "");
            viewHolder.interestText.setText(new DecimalFormat("#,##,###").format(Math.round((double)interestParts.get(position))) + "");
            viewHolder.balanceText.setText(new DecimalFormat("#,##,###").format(Math.round((double)balances.get(position))) + "");

            return convertView;
        }

        class ScheduleViewHolder {
            TextView dateText, principalText, interestText, balanceText;
            TextView yearEndText;
            LinearLayout yearEndRow;
        }
    }

    /**
     * EMI = p·i·(1+i)^t / ((1+i)^t − 1), with i = annual percent / 12 / 100. Example: p 100000, r
     * 12, t 12 gives i 0.01 and an EMI of about 8885. A rate of 0 gives p / t.
     */
    public Double calculateEmi(double p, double r, double t){
        double si = (r / 12) / 100, pw = 1 + si;
        double emi = si == 0 ? p / t : (p * si * Math.pow(pw, t)) / (Math.pow(pw, t) - 1);
        return emi;
    }

    /**
     * Fills the row lists for t months. Each pass charges one month's interest on the running
     * balance p, takes the rest of the fixed EMI as principal and carries the new balance forward.
     * Example: p 100000 at r 12 gives an EMI of about 8885, and month 1 has interest 1000,
     * principal about 7885 and a balance of about 92115.
     */
    public void buildSchedule(double p, double r, double t){
        principalParts = new ArrayList<>();
        interestParts = new ArrayList<>();
        balances = new ArrayList<>();
        dates = new ArrayList<>();
        yearNumbers = new ArrayList<>();
        double si = (r / 12) / 100;
        double emi = calculateEmi(p, r, t);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstEmiDate);
        // Zero-based month of the first installment, e.g. 5 for June.
        int m = calendar.get(Calendar.MONTH);

        double principalSum = 0, interestSum = 0;
        int year = 1;

        // In yearly mode the counter starts at the first EMI's month
        int i = 1;
        // In yearly mode the counter runs from m to t + m, so i == m marks the first pass and i ==
        // t the last.
        if(statisticsType == 1){
            i = m;
            t = t + m;
        }

        for (; i <= t; i++) {
            double ip = (p * si);
            double pp = (emi - ip);
            double bp = (p - pp);

            if(statisticsType == 1){
                // A month joins the running sums on the first pass, or while the calendar isn't on
                // April and this isn't the last pass. Reaching April closes a year: the sums
                // become a row dated one month back (March) with the balance before April's
                // payment, and April's amounts start the next sums. Example: a first EMI in June
                // gives a first row covering June to March.
                if(i == m || (calendar.get(Calendar.MONTH)!=Calendar.APRIL && i!=t)){
                    principalSum += Math.round(pp);
                    interestSum += Math.round(ip);
                    calendar.add(Calendar.MONTH,1);
                }else{
                    principalParts.add(principalSum);
                    interestParts.add(interestSum);
                    balances.add(p);
                    // Going -1 then +2 leaves the calendar one month past where this pass began,
                    // the same as the other branch.
                    calendar.add(Calendar.MONTH,-1);
                    dates.add(calendar.getTimeInMillis());
                    principalSum = Math.round(pp);
                    interestSum = Math.round(ip);
                    calendar.add(Calendar.MONTH,2);
                }

            }else{
                principalParts.add((double) Math.round(pp));
                interestParts.add((double) Math.round(ip));
                balances.add((double) Math.round(bp));
                dates.add(calendar.getTimeInMillis());
                // March is the same test getView uses to place the year-end banner.
                if(calendar.get(Calendar.MONTH)==Calendar.MARCH || i==t){
                    yearNumbers.add(year);
                    year++;
                }else{
                    yearNumbers.add(0);
                }
                calendar.add(Calendar.MONTH,1);
            }

            // The exact balance, not the rounded one, feeds the next month's interest.
            p = bp;
        }
    }
}
