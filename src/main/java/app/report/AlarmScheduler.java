package app.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalterex.emicalculator.utils.AlarmReceiver;

import java.util.Calendar;

/**
 * Static helpers that keep at most one pending alarm per loan id, because the id is used as the
 * PendingIntent request code.
 */
public abstract class AlarmScheduler {

	public static String[] repeatModes = { "NoRepeat", "Daily", "Weekly",
			"Monthly", "Yearly" };

	public static void scheduleAlarm(Context context, int _id,
			String repeatMode, long timeInMillis, String loanDetails) {

		// Create a new PendingIntent and add it to the AlarmManager
		Intent intent = new Intent(context, AlarmReceiver.class);

		intent.putExtra("Id", _id);// loan id
		intent.putExtra("Msg", loanDetails);// loan details for notification.
		// Request code _id gives each loan its own PendingIntent. FLAG_CANCEL_CURRENT replaces any
		// existing one so the new extras take effect.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _id,
				intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Cancel comes before the past-time check, so an earlier alarm for this id is cleared even
		// when the new time has already passed.
		alarmManager.cancel(pendingIntent);

		// A time in the past schedules nothing; the id is simply left without an alarm.
		if (timeInMillis < System.currentTimeMillis())
			return;

		alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis,
				pendingIntent);
	}
	
	public static void scheduleNext(Context context, int _id,
			String repeatMode, long timeInMillis, String loanDetails) {

		// The next trigger is computed from now, not from timeInMillis, so a late call still lands
		// in the future for repeating modes.
		Calendar cal2 = AlarmScheduler.computeNextTrigger(timeInMillis, repeatMode, context);
		
		scheduleAlarm(context, _id, repeatMode, cal2.getTimeInMillis(), loanDetails);
	}
	
	public static void scheduleMonthly(Context context, int _id, long timeInMillis, String loanDetails) 
	{
		scheduleNext(context, _id, repeatModes[3], timeInMillis, loanDetails);
	}
	
	public static void cancelAlarm(Context context, int _id,
			long timeInMillis, String loanDetails){
		// create alarm intent
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("Id", _id);// loan id
		intent.putExtra("Msg", loanDetails);// loan details for notification.

		// Cancel alarms if any already set
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context, _id, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * For repeating modes, returns the next occurrence after now at the hour and minute of
	 * instant, with seconds zeroed. NoRepeat or an unknown mode returns instant unchanged. Modes
	 * match ignoring case, and a null mode throws.
	 */
	public static Calendar computeNextTrigger(long instant, String repeatMode, Context context)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(instant);

		// current time, moved to the next trigger
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(System.currentTimeMillis());
		
		if (repeatMode.equalsIgnoreCase(repeatModes[0]))// none
		{
			return cal;
		}
		if (repeatMode.equalsIgnoreCase(repeatModes[1]))// daily
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);

			int ciHour = cal2.get(Calendar.HOUR_OF_DAY);
			int ciMinute = cal2.get(Calendar.MINUTE);
			
			// The equal minute counts as passed. Example: instant at 09:30 and now 10:15 or 09:30
			// gives tomorrow 09:30; now 09:00 gives today 09:30.
			if (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute))
			{
				cal2.add(Calendar.DAY_OF_YEAR, 1);
			}
			cal2.set(Calendar.HOUR_OF_DAY, csHour);
			cal2.set(Calendar.MINUTE, csMinute);
			cal2.set(Calendar.SECOND, 0);
			cal2.set(Calendar.MILLISECOND, 0);
			
			return cal2;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[2]))// weekly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) ;
			
			int ciHour = cal2.get(Calendar.HOUR_OF_DAY);
			int ciMinute = cal2.get(Calendar.MINUTE);
			int ciDayOfWeek = cal2.get(Calendar.DAY_OF_WEEK) ;
			
			// This moves now to the target weekday within the current calendar week, before
			// deciding whether to push one week ahead.
			cal2.set(Calendar.DAY_OF_WEEK, csDayOfWeek);
			
			if (csDayOfWeek < ciDayOfWeek || (csDayOfWeek == ciDayOfWeek && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))) //next week
			{
				cal2.add(Calendar.DAY_OF_YEAR, 7);
			}
			cal2.set(Calendar.DAY_OF_WEEK, csDayOfWeek);
			cal2.set(Calendar.HOUR_OF_DAY, csHour);
			cal2.set(Calendar.MINUTE, csMinute);
			cal2.set(Calendar.SECOND, 0);
			cal2.set(Calendar.MILLISECOND, 0);
			
			return cal2;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[3]))// monthly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDay = cal.get(Calendar.DAY_OF_MONTH);
			
			int ciHour = cal2.get(Calendar.HOUR_OF_DAY);
			int ciMinute = cal2.get(Calendar.MINUTE);
			int ciDay = cal2.get(Calendar.DAY_OF_MONTH);
			// Calendar is lenient by default, so a day beyond the current month's length rolls
			// into the following month.
			cal2.set(Calendar.DAY_OF_MONTH, csDay);
			if (csDay < ciDay || (csDay == ciDay && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))) //next month
			{
				cal2.add(Calendar.MONTH, 1);
			}
			cal2.set(Calendar.DAY_OF_MONTH, csDay);
			cal2.set(Calendar.HOUR_OF_DAY, csHour);
			cal2.set(Calendar.MINUTE, csMinute);
			cal2.set(Calendar.SECOND, 0);
			cal2.set(Calendar.MILLISECOND, 0);
			
			return cal2;
		}
		else if (repeatMode.equalsIgnoreCase(repeatModes[4]))// yearly
		{
			int csHour = cal.get(Calendar.HOUR_OF_DAY);
			int csMinute = cal.get(Calendar.MINUTE);
			int csDay = cal.get(Calendar.DAY_OF_MONTH);
			int csMonth = cal.get(Calendar.MONTH);
			
			int ciHour = cal2.get(Calendar.HOUR_OF_DAY);
			int ciMinute = cal2.get(Calendar.MINUTE);
			int ciDay = cal2.get(Calendar.DAY_OF_MONTH);
			int ciMonth = cal2.get(Calendar.MONTH);
			
			cal2.set(Calendar.DAY_OF_MONTH, csDay);
			cal2.set(Calendar.MONTH, csMonth);
			
			// The month, then the day, then the time are compared against now. When this year's
			// date is at or before now, the year is advanced.
			if (csMonth < ciMonth || (csMonth == ciMonth &&
				(csDay < ciDay || (csDay == ciDay && (csHour < ciHour || (csHour == ciHour && csMinute <= ciMinute)))))) //next year
			{
				cal2.add(Calendar.YEAR, 1);
			}
			
			cal2.set(Calendar.DAY_OF_MONTH, csDay);
			cal2.set(Calendar.MONTH, csMonth);
			cal2.set(Calendar.HOUR_OF_DAY, csHour);
			cal2.set(Calendar.MINUTE, csMinute);
			cal2.set(Calendar.SECOND, 0);
			cal2.set(Calendar.MILLISECOND, 0);
			
			return cal2;
		}

	return cal;
	}

}
