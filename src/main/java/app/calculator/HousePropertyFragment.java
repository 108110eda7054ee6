/*
 * Computes house-property income from five EditText fields and writes each intermediate figure
 * into a TextView, and later steps read those labels back as numbers. annualValueWatcher handles
 * rent, municipal tax, interest paid and down payment. It fills the net annual value label, then
 * the 30% deduction label, then the interest label from computeHouseIncome, then the result.
 * principalWatcher turns the principal into a negative rental value capped at -200,000. Both
 * watchers store housePropertyIncome and the related fields in TaxState.instance and then notify
 * the static totalListener. Because values pass through labels, each label must be set before the
 * step that reads it.
 */
package app.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HousePropertyFragment extends Fragment {

    TextView resultLabel, rentalValueLabel, deductionLabel, interestLabel, netAnnualValueLabel;
    EditText principalEdit, downPaymentEdit, rentEdit, municipalTaxEdit, interestPaidEdit;
    TextWatcher principalWatcher;
    TextWatcher annualValueWatcher;
    /**
     * This field is static, so one listener is shared by every instance, and it is set by
     * EmiPagerFragment.
     */
    static OnInputChangedListener totalListener;

    DecimalFormat numberFormat;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_house_property, container, false);
        // Labels are written with this "#,###" pattern and US symbols, e.g. 1234567 as
        // "1,234,567" in any locale, so every read of a label strips commas before parsing.
        numberFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
        setupViews(rootView);

        return rootView;
    }

    /**
     * Subtracts the deduction label and the down payment from the net annual value label. Example:
     * net value 100,000, deduction 30,000 and down payment 20,000 give 50,000.
     */
    private double computeHouseIncome() {

        // Empty text counts as 0, and commas are removed so that formatted values such as "1,234"
        // parse.
        double downPaymentAmount = Double.parseDouble(downPaymentEdit.getText().toString().isEmpty() ? "0" : downPaymentEdit.getText().toString().replace(",", ""));
        double houseAmount = Double.parseDouble(netAnnualValueLabel.getText().toString().isEmpty() ? "0" : netAnnualValueLabel.getText().toString().replace(",", ""));
        double deductionAmount = Double.parseDouble(deductionLabel.getText().toString().isEmpty() ? "0" : deductionLabel.getText().toString().replace(",", ""));

        double totalAmount = houseAmount - deductionAmount - downPaymentAmount;
        // The down payment is parsed again here so it can be stored in the shared state.
        TaxState.instance.downPayment = Double.parseDouble(downPaymentEdit.getText().toString().isEmpty() ? "0" : downPaymentEdit.getText().toString().replace(",", ""));

        // In annualValueWatcher this reads the label before it is refreshed; the caller then overwrites
        // interestAmount with this method's result.
        TaxState.instance.interestAmount = Double.parseDouble(!interestLabel.getText().toString().isEmpty() ? interestLabel.getText().toString().replace(",", "") : "0");

        // The ownership value is written by the ownership spinner in ParticularsFragment, and it
        // is compared without regard to case with the first entry of the same string array.
        String ownership = TaxState.instance.ownership;
        String[] selections = getResources().getStringArray(R.array.ownership);

        // For the first ownership option the loss is limited to 200,000
        if (selections[0].equalsIgnoreCase(ownership) && totalAmount < -200000) {
            // Example: a result of -250,000 under the first ownership option comes back as
            // -200,000, and -150,000 is returned unchanged.
            return -200000;
        } else
            return totalAmount;
    }


    /**
     * Returns rent minus municipal tax and interest paid, and also stores those two inputs in
     * TaxState. Example: rent 300,000, municipal tax 20,000 and interest 80,000 give 200,000.
     */
    private double computeNetValue() {

        double interestPaid = Double.parseDouble(interestPaidEdit.getText().toString().isEmpty() ? "0" : interestPaidEdit.getText().toString().replace(",", ""));
        double municipalTax = Double.parseDouble(municipalTaxEdit.getText().toString().isEmpty() ? "0" : municipalTaxEdit.getText().toString().replace(",", ""));
        double annualRent = Double.parseDouble(rentEdit.getText().toString().isEmpty() ? "0" : rentEdit.getText().toString().replace(",", ""));

        double totalAmount = annualRent - (municipalTax + interestPaid);
        TaxState.instance.municipalTax = Double.parseDouble(municipalTaxEdit.getText().toString().isEmpty() ? "0" : municipalTaxEdit.getText().toString().replace(",", ""));
        TaxState.instance.interestPaid = Double.parseDouble(!interestPaidEdit.getText().toString().isEmpty() ? interestPaidEdit.getText().toString().replace(",", "") : "0");

        return totalAmount;
    }

    /**
     * Adds the rental value label and the interest label to get the figure used as
     * housePropertyIncome, and stores the rental part in TaxState. Example: rental value -150,000
     * and interest 50,000 give -100,000.
     */
    private double computeTotalIncome() {

        double rentalAmount;
        // Amounts above 200,000 are limited to 200,000
        if (Double.parseDouble(principalEdit.getText().toString().isEmpty() ? "0" : principalEdit.getText().toString()) > 200000) {
            rentalAmount = -200000;
        } else
            rentalAmount = Double.parseDouble(rentalValueLabel.getText().toString().isEmpty() ? "0" : rentalValueLabel.getText().toString().replace(",", ""));
        double interestAmount = Double.parseDouble(!interestLabel.getText().toString().isEmpty() ? interestLabel.getText().toString().replace(",", "") : "0");
        double totalAmount = rentalAmount + interestAmount;
        TaxState.instance.rentalValue = rentalAmount;

        return totalAmount;
    }


    public static void setTotalListener(OnInputChangedListener listener) {
        totalListener = listener;
    }


    private void setupViews(View rootView) {

        principalEdit = rootView.findViewById(R.id.principle);
        downPaymentEdit = rootView.findViewById(R.id.payment);
        rentEdit = rootView.findViewById(R.id.rent);
        municipalTaxEdit = rootView.findViewById(R.id.municipal);
        interestPaidEdit = rootView.findViewById(R.id.interestPaid);


        netAnnualValueLabel = rootView.findViewById(R.id.annual);
        resultLabel = rootView.findViewById(R.id.result);
        rentalValueLabel = rootView.findViewById(R.id.rentalValue);
        deductionLabel = rootView.findViewById(R.id.deduction);
        interestLabel = rootView.findViewById(R.id.interest);

        // Writes the negated principal into the rental value label and floors it at -200,000.
        // Example: 150,000 becomes "-150,000", and 250,000 becomes "-200,000".
        principalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("Before text Change", "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("on text Change", "");
            }

            @Override
            public void afterTextChanged(Editable s) {

                double enteredAmount = Double.parseDouble(principalEdit.getText().toString().isEmpty() ? "0" : principalEdit.getText().toString());

                if (enteredAmount > 200000) {
                    rentalValueLabel.setText("" + numberFormat.format(-200000));
                } else
                    rentalValueLabel.setText("" + numberFormat.format(-1 * Double.parseDouble(!principalEdit.getText().toString().isEmpty() ? principalEdit.getText().toString().replace(",", "") : "0")));

                // The result is shown here as a plain double such as "-100000.0", while
                // annualValueWatcher shows it formatted.
                resultLabel.setText("" + computeTotalIncome());
                // The total is computed a second time from the same labels to store it.
                TaxState.instance.housePropertyIncome = computeTotalIncome();

                if (totalListener != null)
                    totalListener.onIncomeChanged();
            }
        };


        // One watcher serves all four annual-value inputs, so editing any of them recomputes the
        // whole chain in order.
        annualValueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("Before text Change", "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("on text Change", "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This must run first, because the next line reads the net value back from this
                // label.
                netAnnualValueLabel.setText("" + numberFormat.format(computeNetValue()));

                double annualValue = Double.parseDouble(netAnnualValueLabel.getText().toString().isEmpty() ? "0" : netAnnualValueLabel.getText().toString().replace(",", ""));
                // Example: a net annual value of 200,000 gives a deduction of 60,000.
                deductionLabel.setText("" + numberFormat.format(0.30 * annualValue));
                // This reads the deduction label that was just written, so the order of these
                // steps matters.
                double totalIncome = computeHouseIncome();
                interestLabel.setText("" + numberFormat.format(totalIncome));
                TaxState.instance.interestAmount = totalIncome;
                // This reads the interest label set two lines above.
                resultLabel.setText("" + numberFormat.format(computeTotalIncome()));
                TaxState.instance.housePropertyIncome = computeTotalIncome();

                if (totalListener != null)
                    totalListener.onIncomeChanged();
            }
        };

        // Only the principal field drives the rental value, and the other four fields drive the
        // annual-value chain.
        principalEdit.addTextChangedListener(principalWatcher);
        rentEdit.addTextChangedListener(annualValueWatcher);
        municipalTaxEdit.addTextChangedListener(annualValueWatcher);
        interestPaidEdit.addTextChangedListener(annualValueWatcher);
        downPaymentEdit.addTextChangedListener(annualValueWatcher);

    }


    /**
     * On resume the stored income is refreshed from the current principal and labels, and the
     * listener is not notified, so the totals change only on the next edit.
     */
    @Override
    public void onResume() {
        super.onResume();
        TaxState.instance.housePropertyIncome = computeTotalIncome();
    }
}
