/*
 * Handles a fired EMI alarm: it reads the profile Id and message from the intent extras, schedules
 * the next monthly alarm from the current time, and posts a notification that opens MainActivity
 * with the Id and a Notification marker. The Id is both the notification id and the PendingIntent
 * request code, so each profile keeps one notification and one pending intent, and later alarms
 * replace them. Any failure, such as missing extras, is printed and the rest of the work is
 * skipped.
 */
package com.zalterex.emicalculator.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import app.report.AlarmScheduler;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            int id = intent.getExtras().getInt("Id");
            String message = intent.getExtras().getString("Msg");

            // The same timestamp is the base for the next alarm and the time shown on the
            // notification.
            long nextNotification = System.currentTimeMillis();
            // Rescheduling comes before the notification is built, so a failure while posting
            // still leaves the next reminder in place.
            AlarmScheduler.scheduleMonthly(context, id,nextNotification, message);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("Id",id);
            notificationIntent.putExtra("CallFrom","Notification");

            // Bring an existing MainActivity to the front instead of stacking a new one
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Create the PendingIntent
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE
            );
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            notificationManager.notify(id, builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.Notification))
                    .setContentText(message)
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setWhen(nextNotification)
                    .setContentIntent(contentIntent)
                    .build());

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
