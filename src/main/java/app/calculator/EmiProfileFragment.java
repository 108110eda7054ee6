/*
 * Creates or edits a saved EMI profile and its optional monthly reminder. All profiles are kept as
 * one JSON array string under key EMIProfile in the private EMI shared preferences. onCreateView
 * loads that array and, depending on the action argument, fills the form from an existing profile
 * (update) or from values passed in (CreateProfile). Saving in onClick validates the form, builds
 * a JSON object, and for create actions takes a new id from the ViewProfileLoanId counter. It then
 * replaces or appends the entry, writes the whole array back, schedules or cancels the reminder
 * through AlarmScheduler, and shows ProfileListFragment. The first EMI date comes back from
 * DatePickerFragment through onDateSelected.
 */
package app.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.report.AlarmScheduler;
import app.report.NumberFormatWatcher;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmiProfileFragment extends Fragment implements View.OnClickListener, DatePickerFragment.DateSelectListener
{
    View rootView;
    EditText profileNameField, principalField, interestField, tenureField;
    /**
     * Because this field is static, it refers to the date field of the most recently created
     * instance.
     */
    static EditText firstEmiDateField;
    CheckBox reminderCheckBox;
    TextView monthsToggle, yearsToggle, tenureHint;
    Button saveButton;
    /**
     * First EMI date in epoch milliseconds. It defaults to now and is overwritten by arguments or
     * the date picker. It drives both the displayed date and the reminder time.
     */
    long firstEmiDate;
    Spinner loanTypeSpinner;
    /**
     * Saved with the profile as LoanTenureInYear, so this value, not the toggle state, is what
     * gets stored.
     */
    Boolean loanTenureInYears = true;
    /**
     * Set only by the spinner's selection listener, and saved as LoanType.
     */
    String loanType;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * In-memory copy of the stored profile array. Saving changes it and writes the whole array
     * back.
     */
    JSONArray savedProfiles;
    /**
     * Starts empty, so every equalsIgnoreCase check fails when no arguments are given. The values
     * update, CreateProfile and CreateProfileFromViewProfile choose how saving behaves.
     */
    String action = "";
    /**
     * Index in savedProfiles to overwrite when action is update.
     */
    int editPosition = -1;
    /**
     * Stays 0 until it is loaded from an edited profile or taken from the counter on create.
     */
    int profileId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        JSONObject editProfile;
        rootView = inflater.inflate(R.layout.fragment_emi_profile, container, false);
        profileNameField = rootView.findViewById(R.id.profileNameField);
        principalField = rootView.findViewById(R.id.principalAmt);
        interestField = rootView.findViewById(R.id.interestRate);
        tenureField = rootView.findViewById(R.id.loanTenor);
        firstEmiDateField = rootView.findViewById(R.id.firstEMIDate);
        reminderCheckBox = rootView.findViewById(R.id.reminderCheckBox);
        monthsToggle = rootView.findViewById(R.id.months);
        yearsToggle = rootView.findViewById(R.id.years);
        tenureHint = rootView.findViewById(R.id.tenureHint);
        // The save button has id clear, which is why the save branch in onClick is case
        // R.id.clear.
        saveButton = rootView.findViewById(R.id.clear);
        loanTypeSpinner = rootView.findViewById(R.id.loanType);
        firstEmiDate = Calendar.getInstance().getTimeInMillis();
        preferences = getActivity().getSharedPreferences("EMI", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        try
        {
            // A missing key gives an empty string, so a first run starts with a new empty array
            // instead of parsing.
            savedProfiles = !preferences.getString("EMIProfile", "").isEmpty() ? new JSONArray(preferences.getString("EMIProfile", "")) : new JSONArray();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String[] loanTypes = getResources().getStringArray(R.array.loan_type);
        // Spinner entries come from the loan_type array. The update branch looks up the saved type
        // in this adapter to select it again.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.custom_spinner_interest_layout, loanTypes);
        loanTypeSpinner.setAdapter(adapter);

        yearsToggle.setOnClickListener(this);
        monthsToggle.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        firstEmiDateField.setOnClickListener(this);

        if (MainActivity.tenureInYears)
        {
            yearsToggle.setSelected(true);
        }
        else
        {
            monthsToggle.setSelected(true);
            loanTenureInYears = false;
        }

        if (getArguments() != null)
        {
            try
            {
                action = getArguments().getString("action");
                // Update fills every field from the stored profile JSON, which arrives as a
                // string. It also loads the id, so saving keeps the same id.
                if (action.equalsIgnoreCase("update"))
                {
                    editPosition = getArguments().getInt("EditPosition");
                    editProfile = new JSONObject(getArguments().getString("EMIProfile"));
                    profileNameField.setText(editProfile.getString("ProfileName"));
                    principalField.setText(editProfile.getString("PrincipalAmt"));
                    interestField.setText(editProfile.getString("Interest"));
                    tenureField.setText(editProfile.getString("LoanTenure"));
                    reminderCheckBox.setChecked(editProfile.getBoolean("SetReminder"));
                    profileId = editProfile.getInt("Id");
                    firstEmiDate = editProfile.getLong("FirstEMIDt");
                    if (editProfile.getBoolean("LoanTenureInYear"))
                    {
                        yearsToggle.setSelected(true);
                        monthsToggle.setSelected(false);
                        loanTenureInYears = true;
                        tenureHint.setText(" (max 50 years)");
                    }
                    else
                    {
                        yearsToggle.setSelected(false);
                        monthsToggle.setSelected(true);
                        loanTenureInYears = false;
                        tenureHint.setText(" (max 600 months)");
                    }

                    ArrayAdapter loanTypeAdapter = (ArrayAdapter) loanTypeSpinner.getAdapter();
                    // ArrayAdapter.getPosition returns -1 when the saved type is not among the
                    // spinner entries.
                    int spinnerPosition = loanTypeAdapter.getPosition(editProfile.getString("LoanType"));
                    loanTypeSpinner.setSelection(spinnerPosition);
                }
                else if (action.equalsIgnoreCase("CreateProfile"))
                {
                    principalField.setText(getArguments().getString("PrincipalAmt"));
                    interestField.setText(getArguments().getString("InterestRate"));
                    tenureField.setText(getArguments().getString("LoanTenure"));
                    firstEmiDate = getArguments().getLong("FirstEMIDt");
                    if (getArguments().getBoolean("isYearSelected"))
                    {
                        yearsToggle.setSelected(true);
                        monthsToggle.setSelected(false);
                        loanTenureInYears = true;
                        tenureHint.setText(" (max 50 years)");
                    }
                    else
                    {
                        yearsToggle.setSelected(false);
                        monthsToggle.setSelected(true);
                        loanTenureInYears = false;
                        tenureHint.setText(" (max 600 months)");
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Formats with the device's default locale and time zone, with two-digit day and month
        // followed by a four-digit year.
        String firstEmiDateText = new SimpleDateFormat("dd/MM/yyyy").format(firstEmiDate);
        firstEmiDateField.setText(firstEmiDateText);

        // loanType is filled only through this callback.
        loanTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                loanType = (String) loanTypeSpinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // add a numberformatter watcher to number input fields
        principalField.addTextChangedListener(new NumberFormatWatcher(principalField));

        return rootView;

    }

    /**
     * Applies the same interest and tenure rules as the eligibility screen, and also requires a
     * profile name and a date. Each failing field gets its own error, and the method returns true
     * only if all checks pass. The date check compares the field text with the placeholder First
     * EMI Date.
     */
    boolean validateInputs()
    {
        boolean isValid = true;
        if (profileNameField.getText().toString().isEmpty() || profileNameField.getText().toString().equals(""))
        {
            profileNameField.setError("Profile Name can't be blank");
            isValid = false;
        }

        if (principalField.getText().toString().isEmpty() || principalField.getText().toString().equals(""))
        {
            principalField.setError("Principal Amount can't be left blank");
            isValid = false;
        }

        if (interestField.getText().toString().isEmpty() || interestField.getText().toString().equals(""))
        {
            interestField.setError("Interest Rate can't be left blank");
            isValid = false;
        }
        else if (Double.parseDouble(interestField.getText().toString()) > 50)
        {
            interestField.setError("Interest Rate can't be more than 50%");
            isValid = false;
        }

        if (tenureField.getText().toString().isEmpty() || tenureField.getText().toString().equals(""))
        {
            tenureField.setError("Loan Tenure can't be left blank");
            isValid = false;
        }
        else if (yearsToggle.isSelected() && Integer.parseInt(tenureField.getText().toString()) > 50)
        {
            tenureField.setError("Loan Tenure can't be more than 50 years");
            isValid = false;
        }
        else if (monthsToggle.isSelected() && Integer.parseInt(tenureField.getText().toString()) > 600)
        {
            tenureField.setError("Loan Tenure can't be more than 600 months");
            isValid = false;
        }

        // check date is set
        if (firstEmiDateField.getText().toString().equalsIgnoreCase("First EMI Date"))
        {
            firstEmiDateField.setError("Please set the First EMI Date");
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void onClick(View v)
    {
        ((MainActivity) getActivity()).onAdDismissed();
        switch (v.getId())
        {
            case R.id.clear:
                // If any field fails, nothing is saved and the keyboard stays open.
                if (!validateInputs())
                    return;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                JSONObject currentProfile = new JSONObject();
                try
                {
                    // get principal amount from the editText in Number format
                    NumberFormat nf = new DecimalFormat("#,##,###", new DecimalFormatSymbols(Locale.US));
                    double principalAmt;
                    try
                    {
                        // Parsing strips the grouping commas added by NumberFormatWatcher. Text
                        // that cannot be parsed is saved as 0.
                        principalAmt = nf.parse(principalField.getText().toString()).doubleValue();
                    }
                    catch (ParseException e)
                    {
                        principalAmt = 0.0;
                        e.printStackTrace();
                    }

                    currentProfile.put("LoanType", loanType);
                    currentProfile.put("ProfileName", profileNameField.getText().toString());
                    // Principal is stored as a number, while interest and tenure keep their raw
                    // text.
                    currentProfile.put("PrincipalAmt", principalAmt);
                    currentProfile.put("Interest", interestField.getText().toString());
                    currentProfile.put("LoanTenure", tenureField.getText().toString());
                    currentProfile.put("LoanTenureInYear", loanTenureInYears);
                    currentProfile.put("FirstEMIDt", firstEmiDate);
                    currentProfile.put("SetReminder", reminderCheckBox.isChecked());
                    // Both create actions take the next id from a stored counter and save the
                    // counter first. For example, a stored 4 gives this profile id 5 and leaves
                    // the counter at 5. Update keeps the loaded id.
                    if (action.equalsIgnoreCase("CreateProfileFromViewProfile") || action.equalsIgnoreCase("CreateProfile"))
                    {
                        int loanId = preferences.getInt("ViewProfileLoanId", 0);
                        ++loanId;
                        profileId = loanId;
                        preferencesEditor.putInt("ViewProfileLoanId", loanId).commit();
                    }

                    currentProfile.put("Id", profileId);

                    // set the notification time
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(firstEmiDate);
                    // The reminder fires at 09:00:00 local time on the day before the first EMI
                    // date, as its message says. Milliseconds are carried over from firstEmiDate.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    calendar.set(Calendar.HOUR_OF_DAY, 9);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    currentProfile.put("NotificationTime", calendar.getTimeInMillis());
                    String notificationMessage = "Tomorrow is date of EMI for " + profileNameField.getText().toString();

                    if (action.equalsIgnoreCase("update"))
                    {
                        // put with an index replaces the entry at editPosition; the else branch
                        // appends a new entry.
                        savedProfiles.put(editPosition, currentProfile);
                    }
                    else
                    {
                        savedProfiles.put(currentProfile);
                    }
                    // commit writes to storage synchronously, before the list fragment is shown.
                    preferencesEditor.putString("EMIProfile", savedProfiles.toString()).commit();

                    if (reminderCheckBox.isChecked())
                    {

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // The app-wide notification setting counts as on when it was never set.
                        // When it is off, no alarm is scheduled, but the profile still records
                        // SetReminder as true.
                        if(sharedPreferences.getBoolean("notification", true))
                        {
                            AlarmScheduler.scheduleMonthly(getActivity(), profileId, calendar.getTimeInMillis(), notificationMessage);
                        }
                    }
                    else
                    {
                        // Unchecking the box cancels with the same id, time and message that
                        // scheduling passes.
                        AlarmScheduler.cancelAlarm(getActivity(), profileId, calendar.getTimeInMillis(), notificationMessage);
                    }

                    ProfileListFragment profileListFragment = new ProfileListFragment();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transactions = manager.beginTransaction();
                    // Runs any pending transactions before the replace is committed.
                    manager.executePendingTransactions();
                    transactions.replace(R.id.content_frame, profileListFragment).commit();
                }
                catch (Exception ex)
                {
                    Log.e("Save Profile", ex.toString());
                    ex.printStackTrace();
                }

                break;
            case R.id.firstEMIDate:
                InputMethodManager inputMM = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMM.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                // The picker reports back through onDateSelected and receives the current date
                // under key firstEMIDate.
                DatePickerFragment datePicker = DatePickerFragment.newInstance(this);
                Bundle bundle = new Bundle();
                bundle.putLong("firstEMIDate", firstEmiDate);
                datePicker.setArguments(bundle);
                datePicker.show(getParentFragmentManager(), "DateDialog");
                break;
            // A tap on either toggle flips the unit, keeps exactly one toggle selected with
            // loanTenureInYears matching it, and updates the hint for the limit checked by
            // validateInputs.
            case R.id.years:
                if (!yearsToggle.isSelected())
                {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    loanTenureInYears = true;
                    tenureHint.setText(" (max 50 years)");
                }
                else
                {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    loanTenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;
            case R.id.months:
                if (monthsToggle.isSelected())
                {
                    yearsToggle.setSelected(true);
                    monthsToggle.setSelected(false);
                    loanTenureInYears = true;
                    tenureHint.setText(" (max 50 years) ");
                }
                else
                {
                    yearsToggle.setSelected(false);
                    monthsToggle.setSelected(true);
                    loanTenureInYears = false;
                    tenureHint.setText(" (max 600 months)");
                }
                break;
        }
    }

    /**
     * Called by the date picker with epoch milliseconds. Stores the date for saving and shows it
     * as dd/MM/yyyy.
     */
    @Override
    public void onDateSelected(long date)
    {
        firstEmiDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        firstEmiDateField.setText(format.format(calendar.getTimeInMillis()));
    }
}
