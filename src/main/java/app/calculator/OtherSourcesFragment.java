/*
 * Sums three amount fields into an other-sources total. A single watcher on all three fields
 * rewrites the total label, stores the sum and the third field separately in TaxState.instance,
 * and then notifies the static totalListener. onResume stores the sum again without notifying, so
 * the shared totals update on the next edit.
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

public class OtherSourcesFragment extends Fragment {

    TextView totalLabel;
    EditText basicPayEdit, allowanceEdit, otherIncomeEdit;
    TextWatcher amountWatcher;
    /**
     * This field is static, so one listener is shared by every instance, and EmiPagerFragment sets
     * it.
     */
    static OnInputChangedListener totalListener;
    private DecimalFormat numberFormat;


    public static void setTotalListener(OnInputChangedListener listener) {
        totalListener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_source, container, false);
        // The pattern uses the device's locale symbols for grouping.
        numberFormat = new DecimalFormat("#,###");
        setupViews(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {

        basicPayEdit = rootView.findViewById(R.id.basic);
        allowanceEdit = rootView.findViewById(R.id.allowance);
        otherIncomeEdit = rootView.findViewById(R.id.income);
        totalLabel = rootView.findViewById(R.id.sourcesTotal);

        // The same watcher instance is attached to all three fields, so any edit recomputes the
        // full sum.
        amountWatcher = new TextWatcher() {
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
                Log.e("after text Change", "");
                totalLabel.setText("" + numberFormat.format(computeTotalSources()));
                // The sum is computed again from the fields rather than parsed back from the
                // formatted label.
                TaxState.instance.otherSourcesIncome = computeTotalSources();
                // The third field is also kept on its own, and empty text counts as 0.
                TaxState.instance.otherIncome = Double.parseDouble(otherIncomeEdit.getText().toString().isEmpty() ? "0" : otherIncomeEdit.getText().toString());

                if (totalListener != null)
                    totalListener.onIncomeChanged();
            }
        };

        basicPayEdit.addTextChangedListener(amountWatcher);
        allowanceEdit.addTextChangedListener(amountWatcher);
        otherIncomeEdit.addTextChangedListener(amountWatcher);

    }


    @Override
    public void onResume() {
        super.onResume();

        TaxState.instance.otherSourcesIncome = computeTotalSources();
    }


    /**
     * Empty fields count as 0, and the text is parsed exactly as typed. Example: 40,000 + 5,000 +
     * 10,000 gives 55,000.
     */
    double computeTotalSources() {

        double basicValue = Double.parseDouble(basicPayEdit.getText().toString().isEmpty() ? "0" : basicPayEdit.getText().toString());
        double allowanceValue = Double.parseDouble(allowanceEdit.getText().toString().isEmpty() ? "0" : allowanceEdit.getText().toString());
        double otherIncomeValue = Double.parseDouble(!otherIncomeEdit.getText().toString().isEmpty() ? otherIncomeEdit.getText().toString() : "0");

        return (basicValue + allowanceValue + otherIncomeValue);
    }
}
