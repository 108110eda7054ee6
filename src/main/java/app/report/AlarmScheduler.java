/*
 * Schedules and cancels wake-up alarms, one per loan id, that broadcast to AlarmReceiver with the
 * loan id and message as extras. scheduleNext asks computeNextTrigger for the next moment that
 * matches a stored instant under a repeat mode, then passes it to scheduleAlarm. scheduleAlarm
 * cancels any alarm pending for that id before it sets the new one. AlarmManager.set fires only
 * once, so each repeat needs another scheduleNext call.
 */
package app.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalterex.emicalculator.utils.AlarmReceiver;

import java.util.Calendar;

public abstract class AlarmScheduler {

	/**
	 * computeNextTrigger matches these strings without regard to case and reads them by index 0 to
	 * 4, so their order must not change.
	 */
	public static String[] repeatModes = { "NoRepeat", "Daily", "Weekly",
			"Monthly", "Yearly" };

	public static void scheduleAlarm(Context context, int id,
			String repeatMode, long timeInMillis, String loanDetails) {

		// Create a new PendingIntent and add it to the AlarmManager
		Intent intent = new Intent(context, AlarmReceiver.class);

		intent.putExtra("Id", id);// loan id
		intent.putExtra("Msg", loanDetails);// loan details for notification.
		// Request code id gives each loan its own PendingIntent. FLAG_CANCEL_CURRENT replaces any
		// existing one so the new extras take effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The old alarm for this id is cancelled before the time check, so a past time still
		// clears whatever was scheduled for the id.
		alarmManager.cancel(pendingIntent);

		// A past time is not scheduled, and the method returns after the cancel above.
		if (timeInMillis < System.currentTimeMillis())
			return;

		// RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis,
				pendingIntent);
	}
	
	public static void scheduleNext(Context context, int id,
			String repeatMode, long timeInMillis, String loanDetails) {

		Calendar nextTrigger = AlarmScheduler.computeNextTrigger(timeInMillis, repeatMode, context);
		
		scheduleAlarm(context, id, repeatMode, nextTrigger.getTimeInMillis(), loanDetails);
	}
	
	public static void scheduleMonthly(Context context, int id, long timeInMillis, String loanDetails) 
	{
		// Index 3 is "Monthly".
		scheduleNext(context, id, repeatModes[3], timeInMillis, loanDetails);
	}
	
	/**
	 * The PendingIntent matches the scheduled one by context, request code id and target class,
	 * because PendingIntent matching ignores extras.
	 */
	public static void cancelAlarm(Context context, int id,
			long timeInMillis, String loanDetails){
		// create alarm intent
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("Id", id);// loan id
		intent.putExtra("Msg", loanDetails);// loan details for notification.

		// Cancel alarms if any already set
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, id, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * Takes the hour and minute, plus the weekday, day or month as the mode needs, from instant.
	 * It moves the current time forward to the next such moment, with seconds and milliseconds
	 * zeroed. repeatMode must not be null, because each branch calls equalsIgnoreCase on it.
	 */
	public static Calendar computeNextTrigger(long instant, String repeatMode, Context context)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(instant);

		// current time, moved to the next trigger
		Calendar nextTrigger = Calendar.getInstance();
		nextTrigger.setTimeInMillis(System.currentTimeMillis());
		
		// NoRepeat returns instant unchanged, even when it is already past.
		if (repeatMode.equalsIgnoreCase(repeatModes[0]))// none
		{
			return cal;
		}
		if (repeatMode.equalsIgnoreCase(repeatModes[1]))// daily
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);

			int ciHour = nextTrigger.get(Calendar.HOUR_OF_DAY);
			int ciMinute = nextTrigger.get(Calendar.MINUTE);
			
			// A matching hour and minute count as already passed. With a stored time of 08:30, now
			// 09:15 or 08:30 gives tomorrow at 08:30, and now 07:00 gives today at 08:30.
			if (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute))
			{
				nextTrigger.add(Calendar.DAY_OF_YEAR, 1);
			}
			nextTrigger.set(Calendar.HOUR_OF_DAY, csHour);
			nextTrigger.set(Calendar.MINUTE, csMinute);
			nextTrigger.set(Calendar.SECOND, 0);
			nextTrigger.set(Calendar.MILLISECOND, 0);
			
			return nextTrigger;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[2]))// weekly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) ;
			
			int ciHour = nextTrigger.get(Calendar.HOUR_OF_DAY);
			int ciMinute = nextTrigger.get(Calendar.MINUTE);
			int ciDayOfWeek = nextTrigger.get(Calendar.DAY_OF_WEEK) ;
			
			nextTrigger.set(Calendar.DAY_OF_WEEK, csDayOfWeek);
			
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Stored Monday (2) at 10:00 with now
			// Wednesday (4): 2<4, so seven days are added and the result is the next Monday at
			// 10:00.
			if (csDayOfWeek < ciDayOfWeek || (csDayOfWeek == ciDayOfWeek && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))) //next week
			{
				nextTrigger.add(Calendar.DAY_OF_YEAR, 7);
			}
			nextTrigger.set(Calendar.DAY_OF_WEEK, csDayOfWeek);
			nextTrigger.set(Calendar.HOUR_OF_DAY, csHour);
			nextTrigger.set(Calendar.MINUTE, csMinute);
			nextTrigger.set(Calendar.SECOND, 0);
			nextTrigger.set(Calendar.MILLISECOND, 0);
			
			return nextTrigger;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[3]))// monthly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDay = cal.get(Calendar.DAY_OF_MONTH);
			
			int ciHour = nextTrigger.get(Calendar.HOUR_OF_DAY);
			int ciMinute = nextTrigger.get(Calendar.MINUTE);
			int ciDay = nextTrigger.get(Calendar.DAY_OF_MONTH);
			nextTrigger.set(Calendar.DAY_OF_MONTH, csDay);
			// Stored day 5 with now day 20: 5<20, so a month is added and the result is the 5th of
			// next month at the stored time.
			if (csDay < ciDay || (csDay == ciDay && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))) //next month
			{
				nextTrigger.add(Calendar.MONTH, 1);
			}
			nextTrigger.set(Calendar.DAY_OF_MONTH, csDay);
			nextTrigger.set(Calendar.HOUR_OF_DAY, csHour);
			nextTrigger.set(Calendar.MINUTE, csMinute);
			nextTrigger.set(Calendar.SECOND, 0);
			nextTrigger.set(Calendar.MILLISECOND, 0);
			
			return nextTrigger;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[4]))// yearly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDay = cal.get(Calendar.DAY_OF_MONTH);
			int csMonth = cal.get(Calendar.MONTH);
			
			int ciHour = nextTrigger.get(Calendar.HOUR_OF_DAY);
			int ciMinute = nextTrigger.get(Calendar.MINUTE);
			int ciDay = nextTrigger.get(Calendar.DAY_OF_MONTH);
			int ciMonth = nextTrigger.get(Calendar.MONTH);
			
			nextTrigger.set(Calendar.DAY_OF_MONTH, csDay);
			nextTrigger.set(Calendar.MONTH, csMonth);
			
			// The month, then the day, then the time are compared against now. When this year's
			// date is at or before now, the year is advanced.
			if (csMonth < ciMonth || (csMonth == ciMonth &&
				(csDay < ciDay || (csDay == ciDay && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))))) //next year
			{
				nextTrigger.add(Calendar.YEAR, 1);
			}
			
			nextTrigger.set(Calendar.DAY_OF_MONTH, csDay);
			nextTrigger.set(Calendar.MONTH, csMonth);
			nextTrigger.set(Calendar.HOUR_OF_DAY, csHour);
			nextTrigger.set(Calendar.MINUTE, csMinute);
			nextTrigger.set(Calendar.SECOND, 0);
			nextTrigger.set(Calendar.MILLISECOND, 0);
			
			return nextTrigger;
		}

	// A mode not in repeatModes falls through here, and instant is returned unchanged, as for
	// NoRepeat.
	return cal;
	}

}
