/*
 * onCreateView binds the report layout's text views, writes most TaxState.instance figures through
 * one thousands-grouping formatter, and works out a few of the shown values on the spot from those
 * figures. The save and share buttons both take the taxReport_parent view group and hand it to
 * PageTemplate.defaults, together with the app name and a file name stamped with the current time.
 * Saving then offers to open the returned file through an ACTION_VIEW intent. One ProgressDialog,
 * made along with the view, is shown at the start of either click and dismissed whether the call
 * returns, returns null or throws.
 */
package app.calculator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import app.report.PageTemplate;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Read-only view of the figures held in TaxState.instance, with one button that saves the report as
 * a file and one that shares it.
 */
public class ReportFragment extends Fragment {

    /**
     * Every field is filled once, when the view is created. Later changes to TaxState.instance show
     * only after the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Inflate the layout for this fragment
        View taxRootView = inflater.inflate(R.layout.report, container, false);
        // Every view is looked up in the freshly inflated layout; an id not present there returns
        // null, and the setText that follows for that view would throw.
        final TextView partyTextView = taxRootView.findViewById(R.id.taxReport_party);
        final TextView loanDetailTextView = taxRootView.findViewById(R.id.taxReport_loanDetail);
        TextView titleTextView = taxRootView.findViewById(R.id.taxReport_title);
        TextView actTextView = taxRootView.findViewById(R.id.taxReport_act);
        TextView salIncomeTextView = taxRootView.findViewById(R.id.taxReport_salIncome);
        TextView busIncomeTextView = taxRootView.findViewById(R.id.taxReport_busIncome);
        TextView otherIncomeTextView = taxRootView.findViewById(R.id.taxReport_otherIncome);
        TextView totalIncomeTextView = taxRootView.findViewById(R.id.taxReport_totalIncome);
        TextView hraTextView = taxRootView.findViewById(R.id.taxReport_hra);
        TextView lta_ltcTextView = taxRootView.findViewById(R.id.taxReport_lta_ltc);
        TextView medicalTextView = taxRootView.findViewById(R.id.taxReport_medical);
        TextView cityTextView = taxRootView.findViewById(R.id.taxReport_vigilante);
        TextView standardTextView = taxRootView.findViewById(R.id.taxReport_standard);
        TextView giftsTextView = taxRootView.findViewById(R.id.taxReport_gifts);
        TextView totalExemptTV = taxRootView.findViewById(R.id.taxReport_totalExempted);
        TextView deductedTextView = taxRootView.findViewById(R.id.taxReport_allowance);
        TextView netIncomeTextView = taxRootView.findViewById(R.id.taxReport_netIncome);
        TextView lic_ppfTextView = taxRootView.findViewById(R.id.taxReport_lic_ppf);
        TextView pvtLifeTextView = taxRootView.findViewById(R.id.taxReport_pvt_life);
        TextView pvtPfTextView = taxRootView.findViewById(R.id.taxReport_pvt_pf);
        TextView nsicTextView = taxRootView.findViewById(R.id.taxReport_nsic);
        TextView zeroBondTextView = taxRootView.findViewById(R.id.taxReport_zero_bond);
        TextView giftExemptTextView = taxRootView.findViewById(R.id.taxReport_gift_exempt);
        TextView splVhclTextView = taxRootView.findViewById(R.id.taxReport_spl_vhcl);
        TextView burdwanTextView = taxRootView.findViewById(R.id.taxReport_burdwan);
        TextView housingLoanTextView = taxRootView.findViewById(R.id.taxReport_housing_loan);
        TextView investmentTextView = taxRootView.findViewById(R.id.taxReport_investment);
        TextView taxTextView = taxRootView.findViewById(R.id.taxReport_tax);
        TextView ei_repayTextView = taxRootView.findViewById(R.id.taxReport_ei_repay);
        TextView section37TextView = taxRootView.findViewById(R.id.taxReport_section37);
        TextView marriageTextView = taxRootView.findViewById(R.id.taxReport_marriage);
        TextView npsTextView = taxRootView.findViewById(R.id.taxReport_nps);
        TextView remark1TextView = taxRootView.findViewById(R.id.taxReport_remark1);
        TextView remark2TextView = taxRootView.findViewById(R.id.taxReport_remark2);
        TextView remark3TextView = taxRootView.findViewById(R.id.taxReport_remark3);
        TextView remark4TextView = taxRootView.findViewById(R.id.taxReport_remark4);
        TextView giftsPortionTextView = taxRootView.findViewById(R.id.taxReport_gifts_portion);
        TextView deductedPortionTextView = taxRootView.findViewById(R.id.taxReport_allowance_portion);
        TextView totalExemptedPortionTextView = taxRootView.findViewById(R.id.taxReport_totalExempted_portion);
        TextView pvtLifePortionTextView = taxRootView.findViewById(R.id.taxReport_pvt_life_portion);
        TextView remark5TextView = taxRootView.findViewById(R.id.taxReport_remark5);
        TextView remark6TextView = taxRootView.findViewById(R.id.taxReport_remark6);
        TextView remark7TextView = taxRootView.findViewById(R.id.taxReport_remark7);

        Button generatePdfButton = taxRootView.findViewById(R.id.taxReport_saveBtn);
        Button sharePdfButton = taxRootView.findViewById(R.id.taxReport_shareBtn);
        // The pattern groups thousands and keeps at most two decimals, dropping trailing zeros, so
        // 1234567.891 prints as 1,234,567.89 and 1500.0 as 1,500; separators follow the device's
        // default locale.
        final NumberFormat formatter = new DecimalFormat("#,###.##");
        // TaxState.instance has to be set before this view is created, since these reads have no
        // null check; party, loanDetail and act are shown as stored, without the formatter.
        partyTextView.setText(TaxState.instance.party);
        loanDetailTextView.setText(TaxState.instance.loanDetail);
        actTextView.setText(TaxState.instance.act);
        totalIncomeTextView.setText(formatter.format(TaxState.instance.totalIncome) + "");
        salIncomeTextView.setText(formatter.format(TaxState.instance.salIncome) + "");
        busIncomeTextView.setText(formatter.format(TaxState.instance.busIncome) + "");
        hraTextView.setText(formatter.format(TaxState.instance.hra) + "");
        lta_ltcTextView.setText(formatter.format(TaxState.instance.ltaLtc) + "");
        otherIncomeTextView.setText(formatter.format(TaxState.instance.otherIncome) + "");
        medicalTextView.setText(formatter.format(TaxState.instance.medical) + "");
        cityTextView.setText(formatter.format(TaxState.instance.city) + "");
        standardTextView.setText(formatter.format(TaxState.instance.standard) + "");
        giftsTextView.setText(formatter.format(TaxState.instance.gifts) + "");
        totalExemptTV.setText(formatter.format(TaxState.instance.totalExempted) + "");
        deductedTextView.setText(formatter.format(TaxState.instance.deducted) + "");
        netIncomeTextView.setText(formatter.format(TaxState.instance.netIncome) + "");
        // Worked out here rather than read from a field: netIncome minus pvtLife, so 500000 and
        // 50000 show as 450,000.
        lic_ppfTextView.setText(formatter.format(TaxState.instance.netIncome - TaxState.instance.pvtLife) + "");
        pvtLifeTextView.setText(formatter.format(TaxState.instance.pvtLife) + "");
        pvtPfTextView.setText(formatter.format(TaxState.instance.pvtPf) + "");
        nsicTextView.setText(formatter.format(TaxState.instance.nsic) + "");
        zeroBondTextView.setText(formatter.format(TaxState.instance.zeroBond) + "");
        giftExemptTextView.setText(formatter.format(TaxState.instance.giftExempt) + "");
        splVhclTextView.setText(formatter.format(TaxState.instance.splVhcl) + "");
        burdwanTextView.setText(formatter.format(TaxState.instance.burdwan) + "");
        housingLoanTextView.setText(formatter.format(TaxState.instance.housingLoan) + "");
        investmentTextView.setText(formatter.format(TaxState.instance.investment) + "");
        taxTextView.setText(formatter.format(TaxState.instance.tax) + "");
        ei_repayTextView.setText(formatter.format(TaxState.instance.eiRepay) + "");
        section37TextView.setText(formatter.format(TaxState.instance.section37) + "");
        marriageTextView.setText(formatter.format(TaxState.instance.marriage) + "");
        npsTextView.setText(formatter.format(TaxState.instance.nps) + "");
        remark1TextView.setText(formatter.format(TaxState.instance.remark1) + "");
        // Also worked out at display time, as salIncome minus pvtPf.
        remark2TextView.setText(formatter.format(TaxState.instance.salIncome - TaxState.instance.pvtPf) + "");
        remark3TextView.setText(formatter.format(TaxState.instance.remark3) + "");
        remark4TextView.setText(formatter.format(TaxState.instance.remark4) + "");
        // The four portion lines are fixed shares worked out here: 15% of gifts, 20% of deducted,
        // 10% of totalExempted and 30% of pvtLife; gifts of 20000 show as 3,000.
        giftsPortionTextView.setText(formatter.format(TaxState.instance.gifts * 0.15) + "");
        deductedPortionTextView.setText(formatter.format(TaxState.instance.deducted * 0.2) + "");
        totalExemptedPortionTextView.setText(formatter.format(TaxState.instance.totalExempted * 0.1) + "");
        pvtLifePortionTextView.setText(formatter.format(TaxState.instance.pvtLife * 0.3) + "");
        remark5TextView.setText(formatter.format(TaxState.instance.remark5) + "");
        remark6TextView.setText(formatter.format(TaxState.instance.remark6) + "");
        remark7TextView.setText(formatter.format(TaxState.instance.remark7) + "");

        taxRootView.setDrawingCacheEnabled(true);
        taxRootView.post(new Runnable() {
            @Override
            public void run() {
                // Empty task, nothing is done here
            }
        });

        // One dialog serves both buttons and is reused on every click; it is created with the
        // activity present when the view is built.
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage("Creating Report");
        generatePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the save starts; the branches below dismiss it whether savePdf
                // returns a path, returns null or throws.
                progress.show();

                // Only the taxReport_parent group, not the whole root view, is handed to savePdf.
                final ViewGroup parentViewGroup = taxRootView.findViewById(R.id.taxReport_parent);
                // The pattern gives day, month and two-digit year, then the hour and minute on a
                // 24-hour clock, so the name carries a space and a colon, and two saves in the
                // same minute get the same name.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
                Date currentTime = new Date();
                final String currentDate = dateFormat.format(currentTime);
                try {
                    // Called directly in the click handler, so it runs on the main thread; a null
                    // result ends the click after dismissing the dialog, with no message shown.
                    final String path = PageTemplate.defaults.savePdf(parentViewGroup,
                            getActivity(), getResources().getString(R.string.app_name), "IncomeTaxReport" + currentDate);
                    if(path == null) {
                        progress.dismiss();
                        return;
                    }
                    progress.dismiss();
                    // The alert is built only when a path came back, and its Open button reuses
                    // that path.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setMessage("Report saved at " + path);
                    alert.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The MIME type comes from the text after the last dot in the path.
                            // An unrecognised extension gives a null type.
                            String ext=path.substring(path.lastIndexOf(".")+1);
                            // With no dot in the path, lastIndexOf gives -1, so the whole path is
                            // taken as the extension; a known extension such as pdf maps to
                            // application/pdf.
                            String type = mime.getMimeTypeFromExtension(ext);
                            // setDataAndType sets the file URI and the type together, so a null
                            // type leaves only the file URI for matching a handler.
                            intent.setDataAndType(Uri.fromFile(new File(path)),type);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    alert.create().show();

                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        });

        sharePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.show();

                final ViewGroup parentViewGroup = taxRootView.findViewById(R.id.taxReport_parent);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
                Date currentTime = new Date();
                final String currentDate = dateFormat.format(currentTime);
                try {
                    // Same view group and file-name scheme as saving, with the string Share as a
                    // fifth argument.
                    PageTemplate.defaults.sharePdf(parentViewGroup,
                            getActivity(), getResources().getString(R.string.app_name), "IncomeTaxReport" + currentDate, "Share");
                    // Sharing returns no path to check, so the dialog is dismissed as soon as
                    // sharePdf returns, or in the catch if it throws.
                    progress.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        });
        return taxRootView;
    }
}
