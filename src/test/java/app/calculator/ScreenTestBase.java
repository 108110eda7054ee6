package app.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/** Starts the real MainActivity and drives its screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected MainActivity activity;

	@Before
	public void startApp() {
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		MainActivity.adsEnabled = false;
		MainActivity.rateAppEnabled = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Shows a screen in content_frame by the transaction its menu tile uses. */
	protected void open(Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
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
}
