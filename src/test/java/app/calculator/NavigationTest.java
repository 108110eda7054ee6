/*
 * Checks screen routing: the start screen, every calculator tile, the financial menu's buttons,
 * the drawer items, the about and help pages and the settings entry. assertOpens clicks a control,
 * checks the exact screen class, presses back and checks the menu title is restored, so each check
 * leaves the app where it began. Outgoing intents are read from the activity shadow rather than
 * sent.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.SwitchPreference;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zalterex.emicalculator.PrivacyPolicyFragment;
import com.zalterex.emicalculator.R;
import com.zalterex.emicalculator.utils.SettingPeferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends ScreenTestBase {

	@Test
	public void opensOnTheCalculatorsMenuWithADrawer() {
		assertTrue(current() instanceof CalculatorMenuFragment);
		assertEquals("Calculators", activity.getTitle().toString());
		DrawerLayout drawer = view(R.id.drawer_layout);
		// Opens without animation so the state is true at once, with no frames to run.
		drawer.openDrawer(GravityCompat.START, false);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
	}

	/**
	 * Compares exact classes rather than instanceof, so a subclass screen would fail; the title
	 * check shows back returned to the right menu.
	 */
	private void assertOpens(int id, Class<? extends Fragment> screen, String menuTitle) {
		click(id);
		assertEquals(screen, current().getClass());
		back();
		assertEquals(menuTitle, activity.getTitle().toString());
	}

	@Test
	public void everyTileOpensItsScreenAndBackReturns() {
		assertOpens(R.id.emiCalculator, EmiCalculatorFragment.class, "Calculators");
		assertOpens(R.id.emiCalculator2, EmiCalculatorFragment2.class, "Calculators");
		assertOpens(R.id.simpleCalculator, CalculatorFragment.class, "Calculators");
		assertOpens(R.id.emiEligibility, EligibilityFragment.class, "Calculators");
		assertOpens(R.id.emiProfile, ProfileListFragment.class, "Calculators");
		assertOpens(R.id.fdCalculator, FdCalculatorFragment.class, "Calculators");
		assertOpens(R.id.fdCalculator2, FdInterestPayoutFragment.class, "Calculators");
		assertOpens(R.id.rdCalculator, RdCalculatorFragment.class, "Calculators");
		assertOpens(R.id.sipReturnCalculator, SipReturnFragment.class, "Calculators");
		assertOpens(R.id.sipTargetCalculator, SipTargetFragment.class, "Calculators");
		assertOpens(R.id.amortization, AmortizationFragment.class, "Calculators");
		assertOpens(R.id.swpCalculator, SwpCalculatorFragment.class, "Calculators");
		// These two screens are checked by title only, not by fragment class.
		tile(R.id.gstCalculator);
		assertEquals("GST Calculator", activity.getTitle().toString());
		back();
		tile(R.id.vatCalculator);
		assertEquals("VAT Calculator", activity.getTitle().toString());
		back();
		assertEquals("Calculators", activity.getTitle().toString());
	}

	@Test
	public void financialMenuOpensItsNineScreens() {
		// In this menu the button ids map to screens as listed below, some by ids that read
		// differently from their screen.
		drawer(R.id.nav_financial);
		assertEquals("Financial Calculator", activity.getTitle().toString());
		assertOpens(R.id.btn_emi_cal, EmiCalculatorFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_emi_calc, FdCalculatorFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_prepayment_cal, RdCalculatorFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_return_sip, SipReturnFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_future_sip, SipFutureValueFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_target_sip, SipTargetFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_amort_calc, AmortizationFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_calc, CalculatorFragment.class, "Financial Calculator");
		assertOpens(R.id.btn_eligibility_calc, EligibilityFragment.class, "Financial Calculator");
	}

	@Test
	public void drawerReachesTaxHelpAboutAndBackToTheMenu() {
		drawer(R.id.nav_tax);
		assertTrue(current() instanceof HomeFragment);
		drawer(R.id.nav_help);
		assertTrue(current() instanceof HelpFragment);
		drawer(R.id.nav_about);
		assertTrue(current() instanceof AboutFragment);
		drawer(R.id.nav_calculators);
		assertTrue(current() instanceof CalculatorMenuFragment);
	}

	@Test
	public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
		drawer(R.id.nav_about);
		assertEquals("Version 1.0", text(R.id.versionView));
		click(R.id.privacy_policy_link);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivacyPolicyFragment.class.getName(), started.getComponent().getClassName());
		// The privacy policy class is built as an activity from the started intent so its title
		// and text can be read.
		PrivacyPolicyFragment policy = Robolectric.buildActivity(PrivacyPolicyFragment.class, started).setup().get();
		assertEquals("Privacy Policy", policy.getTitle().toString());
		assertTrue(((TextView) policy.findViewById(R.id.privacy_policy_text)).getText().toString().contains("only on this device"));
	}

	@Test
	public void helpWritesMailAndPlaysTheVideo() {
		// A resolving mail app is registered for this intent type so the help screen finds a
		// handler and starts the send intent.
		Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new android.content.pm.ActivityInfo();
		mailApp.activityInfo.packageName = "mail.app";
		mailApp.activityInfo.name = "Compose";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
		drawer(R.id.nav_help);
		// The mail button and the support description text must each start the same mail intent.
		for (int id : new int[] {R.id.send_mail_btn, R.id.email_support_des}) {
			click(id);
			Intent sent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("message/rfc822", sent.getType());
			assertEquals("support@example.com", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals("Loan Calculator:Feedback", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		}
		// The video button and the first help link must each open the video in a viewer.
		for (int id : new int[] {R.id.play_video_btn, R.id.help_link1_text}) {
			click(id);
			Intent video = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertEquals("www.youtube.com", video.getData().getHost());
		}
	}

	@Test
	public void settingsItemStartsTheReminderSwitch() {
		// The overflow settings item must start the preference activity, whose notification switch
		// is on by default.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(new ComponentName(activity, SettingPeferenceActivity.class), started.getComponent());
		SettingPeferenceActivity settings = Robolectric.buildActivity(SettingPeferenceActivity.class, started).setup().get();
		assertTrue(((SwitchPreference) settings.findPreference("notification")).isChecked());
	}
}
