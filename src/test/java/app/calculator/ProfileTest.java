/*
 * Tests EMI profiles: saving from the form, listing, editing, deleting, the five detail tabs,
 * sharing and monthly reminders. Profiles are stored as a JSON array in the "EMI" shared
 * preferences, and the helpers read that store, the list rows and the alarms booked with the alarm
 * manager shadow. Saving with the reminder box checked books one alarm. Deleting cancels it, while
 * the alarm receiver, the boot receiver and the settings switch each rebook from the stored
 * profiles. In the form the "clear" button is the one that saves and returns to the list.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalterex.emicalculator.R;
import com.zalterex.emicalculator.utils.AlarmReceiver;
import com.zalterex.emicalculator.utils.AlarmResetReceiver;
import com.zalterex.emicalculator.utils.SettingPeferenceActivity;

import app.report.AlarmScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.List;

public class ProfileTest extends ScreenTestBase {

	/**
	 * A one-year tenure and a first EMI on the 15th of a month; later reminder checks rely on that
	 * day.
	 */
	private void fillForm(String name, String rate, boolean reminder) {
		type(R.id.profileNameField, name);
		type(R.id.principalAmt, "100000");
		type(R.id.interestRate, rate);
		type(R.id.loanTenor, "1");
		click(R.id.years);
		pickDate(R.id.firstEMIDate, 2025, Calendar.JANUARY, 15);
		((CheckBox) view(R.id.reminderCheckBox)).setChecked(reminder);
	}

	/** From the list's "+" to the list showing the saved profile. */
	private void saveProfile(boolean reminder) {
		tile(R.id.emiProfile);
		click(R.id.add_button);
		fillForm("Home", "12", reminder);
		click(R.id.clear);
	}

	/**
	 * An empty store reads as "[]", so a refused save shows length 0 rather than failing to parse.
	 */
	private JSONArray stored() throws Exception {
		return new JSONArray(activity.getSharedPreferences("EMI", Context.MODE_PRIVATE).getString("EMIProfile", "[]"));
	}

	/**
	 * Builds the row view straight from the adapter, so it does not depend on the list having laid
	 * out its children.
	 */
	private View row(int position) {
		ListView list = view(R.id.profileListView);
		return list.getAdapter().getView(position, null, list);
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void savesAProfileAndListsIt() throws Exception {
		tile(R.id.emiProfile);
		click(R.id.add_button);
		fillForm("Home", "12", false);
		assertEquals("15/01/2025", text(R.id.firstEMIDate));
		click(R.id.clear);
		assertTrue(current() instanceof ProfileListFragment);
		assertEquals("Total EMI: 8,884.88", text(R.id.totalEmi));
		// The form's default loan type is saved as "Home Loan".
		assertEquals("Home Loan", text(row(0), R.id.loanTypeText));
		assertEquals("Home", text(row(0), R.id.profileNameText));
		assertEquals("EMI\n8,884.88", text(row(0), R.id.emiValueText));
		JSONObject saved = stored().getJSONObject(0);
		assertEquals("Home Loan", saved.getString("LoanType"));
		assertEquals(100000, saved.getDouble("PrincipalAmt"), 0);
		assertEquals("1", saved.getString("LoanTenure"));
		assertTrue(saved.getBoolean("LoanTenureInYear"));
		// The first saved profile is given id 1, which later reminder and cancel calls use.
		assertEquals(1, saved.getInt("Id"));
	}

	@Test
	public void blankNameIsRefusedAndNothingSaved() throws Exception {
		tile(R.id.emiProfile);
		click(R.id.add_button);
		fillForm("", "12", false);
		click(R.id.clear);
		assertEquals("Profile Name can't be blank", error(R.id.profileNameField));
		assertEquals(0, stored().length());
	}

	@Test
	public void monthsShownAreSavedAsMonths() throws Exception {
		tile(R.id.emiProfile);
		click(R.id.add_button);
		type(R.id.profileNameField, "Car");
		type(R.id.principalAmt, "100000");
		type(R.id.interestRate, "12");
		type(R.id.loanTenor, "60");
		click(R.id.clear);
		assertEquals("Total EMI: 2,224.44", text(R.id.totalEmi));
		assertTrue(!stored().getJSONObject(0).getBoolean("LoanTenureInYear"));
	}

	@Test
	public void editKeepsTheIdAndUpdatesTheRow() throws Exception {
		saveProfile(false);
		row(0).findViewById(R.id.edit_button).performClick();
		idle();
		assertEquals("12", text(R.id.interestRate));
		assertTrue(view(R.id.years).isSelected());
		type(R.id.interestRate, "10");
		click(R.id.clear);
		assertEquals("Total EMI: 8,791.59", text(R.id.totalEmi));
		assertEquals(1, stored().length());
		assertEquals(1, stored().getJSONObject(0).getInt("Id"));
	}

	@Test
	public void deleteAsksThenRemovesAndCancelsTheAlarm() throws Exception {
		saveProfile(true);
		assertEquals(1, alarms().size());
		row(0).findViewById(R.id.delete_button).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining the prompt must leave the profile stored.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, stored().length());
		row(0).findViewById(R.id.delete_button).performClick();
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete profile 'Home' ?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, stored().length());
		assertEquals("Total EMI: 0", text(R.id.totalEmi));
		// Deleting also cancels the reminder booked when the profile was saved.
		assertEquals(0, alarms().size());
	}

	/**
	 * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page exists
	 * only after the pager shows it and the looper idles.
	 */
	private Fragment page(ViewPager pager, int position) {
		pager.setCurrentItem(position);
		idle();
		return current().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
	}

	@Test
	public void detailTabsShowSummaryScheduleAndCharts() {
		saveProfile(false);
		ListView list = view(R.id.profileListView);
		list.performItemClick(row(0), 0, 0);
		idle();
		assertTrue(current() instanceof ProfileDetailFragment);
		ViewPager pager = view(R.id.viewPager);
		View detail = page(pager, 0).getView();
		assertEquals("100,000", text(detail, R.id.tv_principal));
		assertEquals("8,884.88", text(detail, R.id.interest_rate));
		assertEquals("106,618.55", text(detail, R.id.tv_total_emi));
		assertEquals("6,618.55", text(detail, R.id.total_interest));
		assertEquals("15/01/2025", text(detail, R.id.start_date));
		// Twelve instalments starting on the 15th end eleven months later on the 15th.
		assertEquals("15/12/2025", text(detail, R.id.end_date));
		// The first yearly row sums the first three monthly rows: principal 7,884.88 + 7,963.73 +
		// 8,043.37 ≈ 23,892, interest 1,000 + 921.15 + 841.51 ≈ 2,763, balance 76,108.
		assertEquals("Mar 25 | 23,892 | 2,763 | 76,108", scheduleRow(page(pager, 1).getView(), 0));
		assertEquals("Jan 25 | 7,885 | 1,000 | 92,115", scheduleRow(page(pager, 2).getView(), 0));
		ViewGroup pie = page(pager, 3).getView().findViewById(R.id.llout_chart);
		org.achartengine.model.CategorySeries slices = ((org.achartengine.ChartFactory.ChartView) pie.getChildAt(0)).slices;
		// Slices are percentages of the 106,618.55 total: 100,000 / 106,618.55 ≈ 93.79% principal
		// and 6.21% interest.
		assertEquals(93.79, slices.values.get(0), 0.001);
		assertEquals(6.21, slices.values.get(1), 0.001);
		ViewGroup bars = page(pager, 4).getView().findViewById(R.id.view_container);
		org.achartengine.model.XYMultipleSeriesDataset dataset = ((org.achartengine.ChartFactory.ChartView) bars.getChildAt(0)).dataset;
		assertEquals(2, dataset.series.size());
		// The bar count depends on the current month: 1 in January, otherwise 2, with both series
		// the same length.
		int months = Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(months == 0 ? 1 : 2, dataset.series.get(0).ys.size());
		assertEquals(dataset.series.get(0).ys.size(), dataset.series.get(1).ys.size());
		back();
		// Reopening under the German locale must give the same numeric slice values, so they are
		// not produced by parsing locale-formatted text.
		Locale.setDefault(Locale.GERMANY);
		((ListView) view(R.id.profileListView)).performItemClick(row(0), 0, 0);
		idle();
		pie = page(view(R.id.viewPager), 3).getView().findViewById(R.id.llout_chart);
		assertEquals(93.79, ((org.achartengine.ChartFactory.ChartView) pie.getChildAt(0)).slices.values.get(0), 0.001);
	}

	@Test
	public void shareFromDetailSendsTheReportThroughTheFileProvider() throws Exception {
		saveProfile(false);
		ListView list = view(R.id.profileListView);
		list.performItemClick(row(0), 0, 0);
		idle();
		// The detail's share menu item writes the same HTML report file as the EMI screen's share.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		String html = sharedFile("emireport.html");
		assertTrue(html.contains("8,884.88"));
		assertTrue(html.contains("106,618.55"));
	}

	/**
	 * For a first EMI on the 15th, the reminder must be at 09:00 on the 14th, in the future and
	 * within 31 days.
	 */
	private static void assertReminderAt0900On14th(long when) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(when);
		assertEquals(14, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, c.get(Calendar.MINUTE));
		assertTrue(when > System.currentTimeMillis());
		assertTrue(when - System.currentTimeMillis() <= 31L * 24 * 3600 * 1000);
	}

	@Test
	public void reminderIsBookedAndFiringPostsTheNotificationAndBooksNextMonth() {
		saveProfile(true);
		assertReminderAt0900On14th(alarms().get(0).triggerAtTime);
		// Simulates the alarm firing with the profile's id and message.
		Intent fired = new Intent(activity, AlarmReceiver.class).putExtra("Id", 1)
				.putExtra("Msg", "Tomorrow is date of EMI for Home");
		new AlarmReceiver().onReceive(activity, fired);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertNotNull(notification);
		assertEquals("Tomorrow is date of EMI for Home", shadowOf(notification).getContentText().toString());
		assertEquals("EMI Reminder", shadowOf(notification).getContentTitle().toString());
		// Firing must book the next reminder, still one alarm and still in the future.
		assertEquals(1, alarms().size());
		assertTrue(alarms().get(0).triggerAtTime > System.currentTimeMillis());
	}

	@Test
	public void settingsSwitchCancelsAndRebooksEveryProfile() {
		saveProfile(true);
		SettingPeferenceActivity settings = Robolectric.buildActivity(SettingPeferenceActivity.class).setup().get();
		SwitchPreference notification = (SwitchPreference) settings.findPreference("notification");
		// Calls the switch's change listener directly: off cancels every profile's alarm, on books
		// them again from the store.
		notification.getOnPreferenceChangeListener().onPreferenceChange(notification, false);
		assertEquals(0, alarms().size());
		notification.getOnPreferenceChangeListener().onPreferenceChange(notification, true);
		assertEquals(1, alarms().size());
		assertReminderAt0900On14th(alarms().get(0).triggerAtTime);
	}

	@Test
	public void bootRebooksSavedProfilesUnlessNotificationsAreOff() {
		saveProfile(false);
		assertEquals(0, alarms().size());
		// The boot receiver books reminders for stored profiles even when the profile was saved
		// without its reminder box checked.
		new AlarmResetReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, alarms().size());
		assertReminderAt0900On14th(alarms().get(0).triggerAtTime);
		// Clears the alarm just booked so the next boot check starts from zero.
		AlarmScheduler.cancelAlarm(activity, 1, 0, "Home");
		// With the notification preference off, a boot must book nothing.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("notification", false).commit();
		new AlarmResetReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(0, alarms().size());
	}

	@Test
	public void reminderOnAnEarlierDayAtALaterHourGoesToTheNextPeriod() {
		// An EMI time one day earlier and one hour later than now; in every mode the next trigger
		// must land in the future at that same hour.
		Calendar emiDay = Calendar.getInstance();
		emiDay.add(Calendar.DAY_OF_MONTH, -1);
		emiDay.add(Calendar.HOUR_OF_DAY, 1);
		for (String mode : new String[] {"Weekly", "Monthly", "Yearly"}) {
			Calendar next = AlarmScheduler.computeNextTrigger(emiDay.getTimeInMillis(), mode, activity);
			assertTrue(mode, next.getTimeInMillis() > System.currentTimeMillis());
			assertEquals(emiDay.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
		}
	}
}
