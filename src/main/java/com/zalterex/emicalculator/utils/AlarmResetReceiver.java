/*
 * Reads the notification switch from default preferences, treating a missing value as on. It then
 * parses the EMIProfile JSON array from the EMI preferences file and passes each profile's Id,
 * stored NotificationTime and name to scheduleMonthly. Any exception is swallowed silently, so
 * profiles after a failing entry are not rescheduled.
 */
package com.zalterex.emicalculator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.report.AlarmScheduler;

import org.json.JSONArray;

/**
 * Reschedules the EMI reminders of all saved profiles when notifications are enabled.
 */
public class AlarmResetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
        SharedPreferences sharedDefPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean notification = sharedDefPrefs.getBoolean("notification",true);

        if(notification)
        {
            SharedPreferences pref = context.getSharedPreferences("EMI", Context.MODE_PRIVATE);
            if (!pref.getString("EMIProfile", "").isEmpty()) {
                JSONArray profiles = new JSONArray(pref.getString("EMIProfile", ""));
                for(int i=0; i<profiles.length(); i++)
                {
                    int id = profiles.getJSONObject(i).getInt("Id");
                    String profileName = profiles.getJSONObject(i).getString("ProfileName");
                    // NotificationTime is kept as a numeric string, and Long.parseLong throws on
                    // anything else, which ends the loop.
                    long nextNotification = Long.parseLong(profiles.getJSONObject(i).getString("NotificationTime"));
                    AlarmScheduler.scheduleMonthly(context, id,nextNotification, "Tomorrow is date of EMI for "+profileName);
                }

            }
        }}catch(Exception ex){}

    }
}
