/*
 * Reads amount, rate and tenure from three fields and, when the show button is pressed, replaces
 * content_frame with an EmiScheduleFragment. That fragment's arguments carry the parsed values, a
 * statisticsType of 2 and the current time as the first EMI date. The amount field gets a
 * NumberFormatWatcher, and valueOf strips commas before parsing. The transaction goes on the back
 * stack, so Back returns to this form.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.report.NumberFormatWatcher;

import com.zalterex.emicalculator.R;

import java.util.Calendar;

/**
 * Asks for amount, annual rate and years, and opens the repayment schedule for them. An empty
 * field counts as 0.
 */
public class AmortizationFragment extends Fragment
{
    EditText principalField, rateField, tenureField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_amortization, container, false);
        getActivity().setTitle(getString(R.string.amortization_title));
        principalField = rootView.findViewById(R.id.amort_principal);
        rateField = rootView.findViewById(R.id.amort_rate);
        tenureField = rootView.findViewById(R.id.amort_tenure);
        // Only the amount field gets the watcher; rate and tenure are parsed as typed.
        principalField.addTextChangedListener(new NumberFormatWatcher(principalField));
        rootView.findViewById(R.id.amort_show).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fragment fragment = new EmiScheduleFragment();
                Bundle bundle = new Bundle();
                bundle.putDouble("principal", valueOf(principalField));
                bundle.putDouble("interest", valueOf(rateField));
                bundle.putDouble("tenure", valueOf(tenureField));
                bundle.putInt("statisticsType", 2);
                // The first EMI date is the moment of the click, in epoch milliseconds.
                bundle.putLong("firstEMIDt", Calendar.getInstance().getTimeInMillis());
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                        .addToBackStack(EmiScheduleFragment.class.getName()).commit();
            }
        });
        return rootView;
    }

    private static double valueOf(EditText field)
    {
        // Commas are removed and spaces trimmed, so "1,00,000 " parses as 100000.
        String text = field.getText().toString().replace(",", "").trim();
        // Only empty text is mapped to 0; any other non-numeric text, such as a lone ".", makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(text.isEmpty() ? "0" : text);
    }
}
