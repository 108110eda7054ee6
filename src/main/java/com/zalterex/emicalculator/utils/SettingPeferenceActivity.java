/*
 * Shows the settings screen from R.xml.setting and reacts to the notification switch. Turning it
 * on schedules a monthly reminder for each saved EMI profile, and turning it off cancels each
 * profile's alarm. Profiles come from the EMIProfile JSON string in the EMI preferences file; with
 * none saved, nothing is scheduled or cancelled. Every path that completes returns true, so the
 * switch's new value is stored even after a JSON error.
 */
package com.zalterex.emicalculator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.zalterex.emicalculator.R;

import app.report.AlarmScheduler;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingPeferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findPreference below looks in this loaded hierarchy and gives null for a key it does not
        // contain.
        addPreferencesFromResource(R.xml.setting);

        PreferenceManager.getDefaultSharedPreferences(this);
        SwitchPreference notification = (SwitchPreference) this.findPreference("notification");
        notification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean on = ((Boolean) newValue);
                Context context = getBaseContext();
                SharedPreferences pref = context.getSharedPreferences("EMI", Context.MODE_PRIVATE);
                if(on){
                    if (pref.getString("EMIProfile", "").isEmpty()) {
                        return true;
                    }
                    try {
                        JSONArray profiles = new JSONArray(pref.getString("EMIProfile", ""));
                        for (int i = 0; i < profiles.length(); i++) {
                            if (profiles.getJSONObject(i).get("Id") != null) {
                                // getString throws JSONException when its key is absent, so a
                                // profile without FirstEMIDt or NotificationTime stops scheduling
                                // at that profile, and later profiles are skipped.
                                profiles.getJSONObject(i).getString("FirstEMIDt");
                               long nextNotification = Long.parseLong(profiles.getJSONObject(i).getString("NotificationTime"));
                                AlarmScheduler.scheduleMonthly(context, profiles.getJSONObject(i).getInt("Id"),nextNotification, "Tomorrow is date of EMI for "+profiles.getJSONObject(i).getString("ProfileName"));
                            }
                        }
                    } catch (JSONException e) {
                        // Errors are only printed, and control falls through to return true.
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else{
                    if (pref.getString("EMIProfile", "").isEmpty()) {
                        return true;
                    }
                    try {
                        JSONArray profiles = new JSONArray(pref.getString("EMIProfile", ""));
                        for (int i = 0; i < profiles.length(); i++) {
                            // getLong also accepts NotificationTime stored as a numeric string,
                            // the form the on branch parses with Long.parseLong.
                            AlarmScheduler.cancelAlarm(context, profiles.getJSONObject(i).getInt("Id"), profiles.getJSONObject(i).getLong("NotificationTime"), profiles.getJSONObject(i).getString("ProfileName"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            return true;
            }
        });

    }
}
