/*
 * Fills a read-only summary of one loan from the EMIProfileDetail JSON argument: principal, rate,
 * tenure, monthly and annual EMI, total interest, total payment, and first and last instalment
 * dates. The EMI is recomputed from principal, rate and months through EmiUtils.computeEmi rather
 * than read from the JSON. When the Action argument is "Share", a task posted to the root view
 * builds tab-separated text of the same figures and opens a share chooser. The values that task
 * needs are kept in fields so it can read them after onCreateView returns.
 */
package app.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends Fragment {
    TextView tenureView, rateView, principalView, emiView, annualEmiView, profileNameView, totalPaymentView, totalInterestView, startDateView, endDateView, loanTypeView;
    /**
     * Loan values parsed in onCreateView and read again by the posted share task; both month
     * counts are in months, with tenureMonths driving the EMI and totals and totalMonths the end
     * date.
     */
    double principal = 0, interestRate = 0, tenureMonths = 0, monthlyEmi = 0, totalMonths = 0;
    DecimalFormat format;

    public SummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.result_summary, container, false);
        loanTypeView = rootView.findViewById(R.id.tv_Loan_Type);
        profileNameView = rootView.findViewById(R.id.tv_profile_name);
        principalView = rootView.findViewById(R.id.tv_principal);
        rateView = rootView.findViewById(R.id.tv_rate);
        tenureView = rootView.findViewById(R.id.tv_tenure);
        emiView = rootView.findViewById(R.id.interest_rate);
        annualEmiView = rootView.findViewById(R.id.annual_emi_summary);
        totalInterestView = rootView.findViewById(R.id.total_interest);
        totalPaymentView = rootView.findViewById(R.id.tv_total_emi);
        startDateView = rootView.findViewById(R.id.start_date);
        endDateView = rootView.findViewById(R.id.end_date);
        // Amount format with up to two decimals and the device locale's symbols.
        format = new DecimalFormat("#,##,###.##");
        LinearLayout llout_profile_name = rootView.findViewById(R.id.llout_profile_name);
        LinearLayout llout_loan_type = rootView.findViewById(R.id.llout_loan_type);
        if (getArguments() != null) {
            try {
                JSONObject profile = new JSONObject(getArguments().getString("EMIProfileDetail"));
                principal = profile.getDouble("PrincipalAmt");
                interestRate = profile.getDouble("Interest");
                double n = profile.getDouble("LoanTenure");
                // LoanTenureInYear set means LoanTenure is in years, e.g. 5 becomes 60 months.
                if (profile.getBoolean("LoanTenureInYear"))
                    totalMonths = profile.getDouble("LoanTenure") * 12;
                else
                    totalMonths = profile.getDouble("LoanTenure");
                // An empty LoanType or ProfileName hides the whole row, as for profiles built by
                // the calculator screen, which leaves both empty.
                if (profile.getString("LoanType").isEmpty())
                    llout_loan_type.setVisibility(View.GONE);
                else
                    loanTypeView.setText(profile.getString("LoanType"));
                if (profile.getString("ProfileName").isEmpty())
                    llout_profile_name.setVisibility(View.GONE);
                else
                    profileNameView.setText(profile.getString("ProfileName"));
                principalView.setText("" + format.format(principal));
                boolean isInYears = profile.getBoolean("LoanTenureInYear");
                tenureView.setText(profile.getBoolean("LoanTenureInYear") ? profile.getString("LoanTenure") + " Years" : profile.getString("LoanTenure") + " Months");
                // Dates use the default locale and time zone.
                DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTimeInMillis(profile.getLong("FirstEMIDt"));
                Date startDate = new Date(calStartDate.getTimeInMillis());
                String formattedDate = originalFormat.format(startDate);
                startDateView.setText(formattedDate);
                // The end date is the last instalment: first date plus months − 1, so a 12-month
                // loan ends 11 months after the first payment on the same day of month; the int
                // cast drops any fractional month.
                calStartDate.add(Calendar.MONTH, (int) totalMonths - 1);
                Date endDate = new Date(calStartDate.getTimeInMillis());
                String endDateString = originalFormat.format(endDate);
                endDateView.setText(endDateString);
                tenureMonths = isInYears ? n * 12 : n;
                // The EMI is recomputed here from the stored principal, rate and months.
                monthlyEmi = EmiUtils.computeEmi(principal, interestRate, tenureMonths);
                rateView.setText(format.format(interestRate) + "%");
                emiView.setText("" + format.format(monthlyEmi));
                annualEmiView.setText("" + format.format(monthlyEmi * 12));
                // Total interest is all instalments minus principal; total payment is EMI times
                // months.
                totalInterestView.setText("" + new DecimalFormat("#,##,###.##").format((monthlyEmi * tenureMonths) - principal));
                totalPaymentView.setText("" + new DecimalFormat("#,##,###.##").format(monthlyEmi * tenureMonths));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Posted to the root view so it runs on the main thread after onCreateView returns; it
        // reuses the fields and the tenure and start-date text set above.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Only a case-insensitive "Share" action sends; any other value just shows the
                // summary.
                if (getArguments().getString("Action").equalsIgnoreCase("Share")) {
                    // One line per figure, label and value separated by tabs, in the same formats
                    // as the views.
                    String shareBody = getString(R.string.principal_amount)+"\t\t\t" + format.format(principal) +
                            "\n"+getString(R.string.tenure)+"\t\t\t" + tenureView.getText().toString() +
                            "\n"+getString(R.string.interest_rate)+"\t\t\t" + format.format(interestRate) + "%" +
                            "\n"+getString(R.string.monthly_emi)+"\t\t\t" + format.format(monthlyEmi) +
                            "\n"+getString(R.string.annual_emi)+"\t\t\t" + format.format(monthlyEmi * 12) +
                            "\n"+getString(R.string.total_interest)+"\t\t\t" + new DecimalFormat("#,##,###.##").format((monthlyEmi * tenureMonths) - principal) +
                            "\n"+getString(R.string.total_payment)+"\t\t\t" + new DecimalFormat("#,##,###.##").format(monthlyEmi * tenureMonths) +
                            "\n"+getString(R.string.label_first_emi_date)+"\t\t\t" + startDateView.getText().toString();
                    // Plain-text ACTION_SEND wrapped in a chooser, with the subject taken from a
                    // string resource.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.share_subject));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_report)));
                }
            }
        });
        return rootView;
    }
}
