/*
 * Keeps TaxState.instance.capitalGainsIncome equal to the sum of four amount fields. Each field
 * has its own watcher that recomputes the sum, stores that field's own parsed value, shows the
 * total and then notifies the static listener. onResume recomputes the sum again from the views as
 * they stand.
 */
package app.calculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;

/**
 * Sums four income fields into TaxState.instance.capitalGainsIncome, shows the total and notifies
 * the shared listener after every edit.
 */
public class IncomeFragment extends Fragment {


    /**
     * Static, so one listener is shared by every instance of this fragment. It is null until
     * setListener is called.
     */
    static OnInputChangedListener listener;
    EditText primaryAmount, secondaryAmount, tertiaryAmount, quaternaryAmount;
    TextView resultView;
    DecimalFormat moneyFormat;

    TextWatcher watcherPrimary, watcherSecondary, watcherTertiary, watcherQuaternary;

    /**
     * Reads all four views on every call, so the result depends only on their current text and not
     * on any stored TaxState field.
     */
    private double sumTotal() {
        double secondary = 0, primary, tertiary, quaternary;

        String s = secondaryAmount.getText().toString();
        if (s.isEmpty())
            s = "0";
        // An empty field counts as 0 and commas are stripped. Other non-numeric text makes
        // parseDouble throw a NumberFormatException.
        secondary = Double.parseDouble(s.replace(",", ""));

        s = primaryAmount.getText().toString();
        if (s.isEmpty())
            s = "0";
        primary = Double.parseDouble(s.replace(",", ""));

        s = quaternaryAmount.getText().toString();
        if (s.isEmpty())
            s = "0";
        quaternary = Double.parseDouble(s.replace(",", ""));

        s = tertiaryAmount.getText().toString();
        if (s.isEmpty())
            s = "0";
        tertiary = Double.parseDouble(s.replace(",", ""));

        return secondary + primary + quaternary + tertiary;
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications, since the watchers check
     * for null before calling.
     */
    public static void setListener(OnInputChangedListener l) {
        listener = l;
    }

    private void bindView(View v) {
        resultView = v.findViewById(R.id.totalIncome);
        primaryAmount = v.findViewById(R.id.primaryIncome);
        secondaryAmount = v.findViewById(R.id.secondaryIncome);
        tertiaryAmount = v.findViewById(R.id.tertiaryIncome);
        quaternaryAmount = v.findViewById(R.id.quaternaryIncome);

        // Each of the four watchers recomputes the total from all fields and stores its own
        // field's value. It then shows the total and notifies the listener.
        primaryAmount.addTextChangedListener(watcherPrimary = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                TaxState.instance.capitalGainsIncome = sumTotal();
                TaxState.instance.primaryIncome = Double.parseDouble(primaryAmount.getText().toString().isEmpty() ? "0" : primaryAmount.getText().toString().replace(",", ""));
                // Shows the total with plain double-to-string conversion, so 1500 appears as
                // "1500.0" and 12000000 as "1.2E7".
                resultView.setText("" + TaxState.instance.capitalGainsIncome);
                // The null check lets edits happen before any listener has been registered.
                if (listener != null) {
                    listener.onIncomeChanged();
                }
            }
        });


        secondaryAmount.addTextChangedListener(watcherSecondary = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                TaxState.instance.capitalGainsIncome = sumTotal();
                TaxState.instance.secondaryIncome = Double.parseDouble(secondaryAmount.getText().toString().isEmpty() ? "0" : secondaryAmount.getText().toString().replace(",", ""));
                resultView.setText("" + TaxState.instance.capitalGainsIncome);
                if (listener != null) {
                    listener.onIncomeChanged();
                }
            }
        });

        quaternaryAmount.addTextChangedListener(watcherQuaternary = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                TaxState.instance.capitalGainsIncome = sumTotal();
                TaxState.instance.quaternaryIncome = Double.parseDouble(quaternaryAmount.getText().toString().isEmpty() ? "0" : quaternaryAmount.getText().toString().replace(",", ""));
                resultView.setText("" + TaxState.instance.capitalGainsIncome);
                if (listener != null) {
                    listener.onIncomeChanged();
                }
            }
        });

        tertiaryAmount.addTextChangedListener(watcherTertiary = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This watcher stores its field before summing while the others store theirs
                // after. The result is the same because sumTotal reads the views and not this
                // field.
                TaxState.instance.tertiaryIncome = Double.parseDouble(tertiaryAmount.getText().toString().isEmpty() ? "0" : tertiaryAmount.getText().toString().replace(",", ""));
                TaxState.instance.capitalGainsIncome = sumTotal();
                resultView.setText("" + TaxState.instance.capitalGainsIncome);
                if (listener != null) {
                    listener.onIncomeChanged();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_income, container, false);
        moneyFormat = new DecimalFormat("#,###");
        bindView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the stored total: resultView is not updated and the listener is not
        // notified here.
        TaxState.instance.capitalGainsIncome = sumTotal();
    }

}
