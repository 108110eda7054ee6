/*
 * Shows a SIP schedule in a list whose grouping the radio group picks. The arguments give
 * principal, rate, payout and term, and a term flagged isYearly is turned into months. Every
 * grouping change reruns buildRows. buildRows asks the shared EmiReportWriter2.instance to rebuild
 * its schedule and then takes that writer's entries list. The adapter formats each entry with a
 * date label that depends on the same mode field.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import calc.report.EmiReportWriter2;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The SIP schedule: investment, interest and balance by month, by calendar year or by financial
 * year, as EmiReportWriter2 builds it for the report.
 */
public class ResultFragment extends Fragment {

    /**
     * Indexed by mode: 0 for date, 1 for year and 2 for financial year, matching the mapping in
     * onCheckedChanged.
     */
    private static final String[] PERIOD_HEADERS = {"Date", "Year", "Financial Year"};
    // Radio order (Date, Year, Financial Year) to buildSchedule's period (monthly, December, March).
    private static final int[] SCHEDULE_PERIODS = {0, 2, 1};

    /**
     * termMonths is always in months; for example, Term 5 with isYearly true gives 60.
     */
    double principal, interestRate, payout, termMonths;
    /**
     * mode drives the header text, the label format and the period passed to buildSchedule. It
     * starts at 0, the monthly view.
     */
    int mode = 0;
    List<EmiDetails> entries;
    TextView dateHeader;
    BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_sip_layout, container, false);
        getActivity().setTitle("SIP Report");
        principal = getArguments().getDouble("PrincipalAmt");
        interestRate = getArguments().getDouble("InterestRate");
        // Without a "Type" (SIP future value) the plan invests every month.
        payout = getArguments().getString("Type") == null ? 12 : getArguments().getDouble("Payout");
        double term = getArguments().getDouble("Term");
        termMonths = getArguments().getBoolean("isYearly", false) ? term * 12 : term;

        dateHeader = rootView.findViewById(R.id.dateHeader);
        ((TextView) rootView.findViewById(R.id.withdrawnHeader)).setText("Investment");
        ((TextView) rootView.findViewById(R.id.returnHeader)).setText("Interest");
        ((TextView) rootView.findViewById(R.id.balanceHeader)).setText("Balance");
        // buildRows writes to dateHeader, so it must run after dateHeader is looked up. It also
        // runs before the adapter exists, so the first list is ready when the adapter is attached.
        buildRows();

        adapter = new ScheduleAdapter();
        ((ListView) rootView.findViewById(R.id.sipReportListView)).setAdapter(adapter);
        ((RadioGroup) rootView.findViewById(R.id.scheduleReportGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than yearWise or fyWise falls back to mode 0. That includes -1,
                // which RadioGroup reports when the check is cleared.
                mode = checkedId == R.id.yearWise ? 1 : checkedId == R.id.fyWise ? 2 : 0;
                buildRows();
                // buildRows may leave entries pointing at a different list, so the adapter is told
                // to redraw from the field.
                adapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }

    @SuppressWarnings("unchecked")
    private void buildRows() {
        dateHeader.setText(PERIOD_HEADERS[mode]);
        EmiReportWriter2.instance.buildSchedule(principal, interestRate, payout, termMonths, SCHEDULE_PERIODS[mode]);
        // The list is taken by reference from the writer shared by every user of
        // EmiReportWriter2.instance; it is not copied here.
        entries = EmiReportWriter2.instance.entries;
    }

    /**
     * Formats a start date by mode, in the default time zone. Mode 0 gives day, short month and
     * two-digit year, mode 1 gives the calendar year, and any other mode gives the financial year.
     */
    private String label(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (mode == 0)
            return new SimpleDateFormat("d MMM yy").format(calendar.getTime());
        if (mode == 1)
            return String.valueOf(calendar.get(Calendar.YEAR));
        // financial year runs from April to March
        int startYear = calendar.get(Calendar.MONTH) >= Calendar.APRIL ? calendar.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) - 1;
        // Example: 15 Feb 2025 falls before April, so startYear is 2024 and the label is
        // "2024-2025". 15 Apr 2025 gives "2025-2026".
        return startYear + "-" + (startYear + 1);
    }

    class ScheduleAdapter extends BaseAdapter {
        /**
         * DecimalFormat uses only the last grouping size, so this groups in threes and keeps at
         * most two decimals. For example, 116024.5 prints as "116,024.5".
         */
        final DecimalFormat format = new DecimalFormat("#,##,###.##");

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // A recycled row passed in by the list is reused; only a null row is inflated.
            if (row == null)
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_sip_layout_child, parent, false);
            EmiDetails entry = entries.get(position);
            ((TextView) row.findViewById(R.id.dateData)).setText(label(entry.getStartDate()));
            ((TextView) row.findViewById(R.id.withdrawnData)).setText(format.format(entry.getPrincipal()));
            ((TextView) row.findViewById(R.id.returnData)).setText(format.format(entry.getRate()));
            ((TextView) row.findViewById(R.id.closingData)).setText(format.format(entry.getTotal()));
            return row;
        }
    }
}
