/*
 * Shows a date picker dialog and reports the chosen date, as milliseconds, to a listener that
 * newInstance keeps in a static field. Because that field is static, the listener passed most
 * recently serves every instance.
 */
package app.calculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Static, so it outlives any one fragment and is replaced on each newInstance call.
     */
    static DateSelectListener listener;

    public static DatePickerFragment newInstance(DateSelectListener dateSelectListener) {
        DatePickerFragment.listener = dateSelectListener;
        Bundle args = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // newInstance always sets a Bundle, and getLong returns 0 for a missing firstEMIDate, so
        // such a dialog opens at the epoch; the current date is kept only when there are no
        // arguments.
        if(getArguments() != null) {
            long firstEMIDate = getArguments().getLong("firstEMIDate");
            c.setTimeInMillis(firstEMIDate);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month,day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only year, month and day are replaced, so the returned millis keep the current time of
        // day.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        if(listener != null) {
            listener.onDateSelected(c.getTimeInMillis());
        }
    }

    public interface DateSelectListener {
        void onDateSelected(long dateInMillis);
    }
}
