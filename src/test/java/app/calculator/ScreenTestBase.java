package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Starts the real MainActivity and drives its screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected MainActivity activity;

	@Before
	public void startApp() {
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		MainActivity.tenureInYears = false;
		MainActivity.compareTenureInYears = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/** FileProvider keeps each authority's paths in a static cache; every test has its own cache dir. */
	@Before
	public void forgetFileProviderPaths() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Taps a tile of the calculators menu, the first screen. */
	protected void tile(int id) {
		click(id);
	}

	/** Picks an item of the navigation drawer. */
	protected void drawer(int itemId) {
		((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
		idle();
	}

	protected void back() {
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle();
	}

	protected Fragment current() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		idle();
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected String error(int id) {
		CharSequence error = ((TextView) view(id)).getError();
		return error == null ? null : error.toString();
	}

	/** Row of the repayment schedule (EmiScheduleFragment) as "date | principal | interest | balance". */
	protected static String scheduleRow(View root, int position) {
		ListView list = root.findViewById(R.id.schedule_list);
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.date_text) + " | " + text(row, R.id.principal) + " | " + text(row, R.id.interest)
				+ " | " + text(row, R.id.balance);
	}

	/** The texts of one list row's cells, joined by " / ". */
	protected static String listRow(ListView list, int position, int... cellIds) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : cellIds)
			texts.append(texts.length() == 0 ? "" : " / ").append(text(row, id));
		return texts.toString();
	}

	/** Picks a date in the picker that the given date field opens. */
	protected void pickDate(int fieldId, int year, int month, int day) {
		click(fieldId);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The file a share chooser sends, checked to come through the app's FileProvider. */
	protected String sharedFile(String name) throws Exception {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("content://com.zalterex.emicalculator.fileprovider/reports/" + name),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		return new String(Files.readAllBytes(new File(activity.getCacheDir(), name).toPath()));
	}
}
