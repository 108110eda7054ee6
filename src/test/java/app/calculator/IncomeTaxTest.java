/*
 * Drives the income tax screens end to end through the base class's typing, clicking and paging
 * helpers, and checks every shown total against hand-worked figures. Each test starts from a
 * zeroed shared tax state on the tax screen, fills the inner income pages and the outer deduction
 * page in order, then reads the breakup page, the report, its saved PDF and the shared file. The
 * inner pager holds the income sub-pages (particulars, house property, capital gains, other
 * sources), and the outer pager holds income, deduction and tax breakup. The drawer test ends the
 * file by drawing frames so the slide animation finishes.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalterex.emicalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

public class IncomeTaxTest extends ScreenTestBase {

	/**
	 * The tax figures live in the static singleton TaxState.instance, so without this reset values
	 * typed in one test would leak into the next. Reflection clears every public instance field:
	 * doubles become 0.0 and every other field type becomes null.
	 */
	@Before
	public void resetTaxState() throws Exception {
		for (Field field : TaxState.class.getFields())
			if (!Modifier.isStatic(field.getModifiers()))
				field.set(TaxState.instance, field.getType() == double.class ? (Object) 0.0 : null);
		// The clearing loop above nulls gender too, so the default is put back afterwards, before
		// the screen reads it.
		TaxState.instance.gender = "Male";
		// Static readiness flags for the tax fragment and pager are cleared so the screen sets
		// them again when it is rebuilt in this test.
		TaxFragment.viewCreated = false;
		EmiPagerFragment.pagerReady = false;
		drawer(R.id.nav_tax);
	}

	/**
	 * Moves the nested pager (container) to an income sub-page and idles so the page's views exist
	 * before typing into them.
	 */
	private void innerPage(int position) {
		((ViewPager) view(R.id.container)).setCurrentItem(position);
		idle();
	}

	/**
	 * Moves the top pager (viewpager) among income, deduction and tax breakup; idling lets the
	 * newly shown page load.
	 */
	private void outerPage(int position) {
		((ViewPager) view(R.id.viewpager)).setCurrentItem(position);
		idle();
	}

	private String tab(int position) {
		return ((TabLayout) view(R.id.tabs)).getTabAt(position).getText().toString();
	}

	/**
	 * Basic pay plus annual allowance gives the 600,000 particulars total asserted below.
	 */
	private void particulars() {
		type(R.id.basicPay, "500000");
		type(R.id.annualAllowance, "100000");
	}

	/**
	 * Fills all four income sub-pages; the income tab then reads 668,000 = 600,000 particulars +
	 * 18,000 house property + 20,000 capital gains + 30,000 other sources.
	 */
	private void allIncomes() {
		particulars();
		innerPage(1);
		type(R.id.principle, "150000");
		type(R.id.rent, "300000");
		type(R.id.municipal, "20000");
		type(R.id.interestPaid, "40000");
		innerPage(2);
		type(R.id.primaryIncome, "20000");
		innerPage(3);
		type(R.id.basic, "10000");
		type(R.id.allowance, "5000");
		type(R.id.income, "15000");
	}

	/**
	 * Fills the first deduction row; the 150,000 income and 25,000 deduction give the 175,000
	 * grand total used by later tests.
	 */
	private void deductions() {
		outerPage(1);
		type(R.id.incomeFirst, "150000");
		type(R.id.deductionFirst, "25000");
	}

	@Test
	public void particularsTotal() {
		particulars();
		assertEquals("600,000", text(R.id.total));
		assertEquals("Income\n(600,000)", tab(0));
	}

	@Test
	public void housePropertyIncome() {
		innerPage(1);
		type(R.id.principle, "150000");
		type(R.id.rent, "300000");
		type(R.id.municipal, "20000");
		type(R.id.interestPaid, "40000");
		// The asserted figures chain as 240,000 less 72,000 (30% of 240,000) giving 168,000, then
		// adding the -150,000 entry giving 18,000.
		assertEquals("240,000", text(R.id.annual));
		assertEquals("72,000", text(R.id.deduction));
		assertEquals("168,000", text(R.id.interest));
		assertEquals("-150,000", text(R.id.rentalValue));
		assertEquals("18,000", text(R.id.result));
	}

	@Test
	public void capitalGainsAndOtherSourcesReachTheIncomeTab() {
		allIncomes();
		innerPage(2);
		// Unlike the other totals, this capital gains total is shown as the raw double text rather
		// than grouped digits.
		assertEquals("20000.0", text(R.id.totalIncome));
		innerPage(3);
		// 10,000 + 5,000 + 15,000 from the three other-source fields.
		assertEquals("30,000", text(R.id.sourcesTotal));
		assertEquals("Income\n(668,000)", tab(0));
	}

	@Test
	public void deductionsShareTheirCap() {
		allIncomes();
		deductions();
		// The first row's 150,000 counts in full here, and raising it to 180,000 below still
		// leaves 150,000, so the subtotal is capped at 150,000.
		assertEquals("150,000", text(R.id.subTotal));
		// 150,000 capped subtotal plus the 25,000 first deduction; adding 10,000 in the fifth
		// field moves it to 185,000.
		assertEquals("175,000", text(R.id.grandTotalTwo));
		assertEquals("Deduction \n(175,000)", tab(1));
		type(R.id.deductionFifth, "10000");
		assertEquals("185,000", text(R.id.grandTotalTwo));
		type(R.id.incomeFirst, "180000");
		assertEquals("150,000", text(R.id.subTotal));
	}

	@Test
	public void taxBreakup() {
		allIncomes();
		deductions();
		outerPage(2);
		// Taxable income is 668,000 income less 175,000 deductions.
		assertEquals("493,000", text(R.id.income_text));
		assertEquals("12,150", text(R.id.tax_text));
		assertEquals("493,000", text(R.id.net_income_text));
		// The two cess lines match 2% and 1% of the 12,150 tax (243 and 121.5 shown rounded as
		// 122).
		assertEquals("243", text(R.id.edu_cess_text));
		assertEquals("122", text(R.id.higher_edu_cess_text));
		assertEquals("12,514", text(R.id.total_tax_text));
		assertEquals("Tax Breakup \n(12,514)", tab(2));
		outerPage(1);
		// Deductions far above the income drive taxable income below zero, and both income and
		// total tax are expected to show 0 rather than a negative amount.
		type(R.id.incomeSecond, "900000");
		type(R.id.deductionSecond, "80000");
		type(R.id.deductionThird, "900000");
		outerPage(2);
		assertEquals("0", text(R.id.income_text));
		assertEquals("0", text(R.id.total_tax_text));
	}

	@Test
	public void seniorPaysNoSlabTaxWithinTheExemption() {
		((Spinner) view(R.id.emiMode)).setSelection(2);
		idle();
		type(R.id.basicPay, "280000");
		outerPage(2);
		assertEquals("280,000", text(R.id.income_text));
		assertEquals("0", text(R.id.tax_text));
	}

	@Test
	public void tabsReadTheirTotalsBackInAnyLocale() {
		// Under the German locale the grouping separator differs, yet the fields and tab titles
		// must still show comma-grouped values and the tabs must parse their own totals back.
		Locale.setDefault(Locale.GERMANY);
		// Reopens the tax screen so it is rebuilt under the new default locale.
		drawer(R.id.nav_tax);
		allIncomes();
		innerPage(1);
		assertEquals("18,000", text(R.id.result));
		deductions();
		assertEquals("Deduction \n(175,000)", tab(1));
	}

	/**
	 * Fills every page, then the report button on the breakup page must replace the pager with the
	 * report fragment.
	 */
	private void openReport() {
		allIncomes();
		deductions();
		outerPage(2);
		click(R.id.btn_report);
		assertTrue(current() instanceof ReportFragment);
	}

	@Test
	public void reportShowsTheTotalsAndBackReturnsToTheTabs() {
		openReport();
		assertEquals("668,000", text(R.id.taxReport_totalIncome));
		assertEquals("15,000", text(R.id.taxReport_otherIncome));
		assertEquals("Income Tax Report", text(R.id.taxReport_title));
		// Back must return to the tabbed home screen with the breakup tab still labelled.
		back();
		assertTrue(current() instanceof HomeFragment);
		assertTrue(tab(2).startsWith("Tax Breakup"));
	}

	@Test
	public void savedPdfHoldsTheReportTexts() throws Exception {
		openReport();
		click(R.id.taxReport_saveBtn);
		// The save dialog's message carries the full path of the written file after a fixed
		// prefix.
		String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(message.startsWith("Report saved at "));
		File pdf = new File(message.substring("Report saved at ".length()));
		assertTrue(pdf.getParentFile().getName().equals("Loan Calculator"));
		// ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets and the
		// startxref value can be checked directly.
		String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(content.startsWith("%PDF-1.4"));
		assertTrue(content.contains("(Income Tax Report) Tj"));
		// Label and value sit in separate text blocks at the same line, with the value block
		// starting at x = 297.
		assertTrue(content.contains("(Total income) Tj ET\nBT /F1 10 Tf 297 "));
		assertTrue(content.contains("(668,000) Tj"));
		assertTrue(content.trim().endsWith("%%EOF"));
		// Extracts the number after the last startxref; it must point exactly at the xref table's
		// keyword.
		int xref = Integer.parseInt(content.replaceAll("(?s).*startxref\n(\\d+)\n%%EOF\n", "$1"));
		assertTrue(content.startsWith("xref", xref));
	}

	@Test
	public void savedPdfIsNamedByHourAndMinuteAndOpensAsPdf() {
		MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
		// Robolectric's MIME map may lack pdf; registering it lets the positive button build a
		// typed view intent.
		if (mimeTypes.getMimeTypeFromExtension("pdf") == null)
			shadowOf(mimeTypes).addExtensionMimeTypeMapping("pdf", "application/pdf");
		// The file name carries a day-to-minute stamp; taking one before saving and one after lets
		// the test pass when the minute turns over in between.
		SimpleDateFormat minute = new SimpleDateFormat("dd-MM-yy HH:mm");
		String before = minute.format(new Date());
		openReport();
		click(R.id.taxReport_saveBtn);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String name = new File(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()).getName();
		assertTrue(name, name.equals("IncomeTaxReport" + before + ".pdf")
				|| name.equals("IncomeTaxReport" + minute.format(new Date()) + ".pdf"));
		// The dialog's positive button must start a viewer for the saved file.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void shareSendsThePdfThroughTheFileProvider() {
		openReport();
		click(R.id.taxReport_shareBtn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the real send intent, whose stream extra is the content URI of the
		// shared PDF.
		Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.zalterex.emicalculator.fileprovider", stream.getAuthority());
		assertTrue(stream.getLastPathSegment().startsWith("IncomeTaxReport"));
		// The URI's last segment names a non-empty file in the cache directory, so the report was
		// written there before sharing.
		assertTrue(new File(activity.getCacheDir(), stream.getLastPathSegment()).length() > 0);
	}

	@Test
	public void menuButtonOpensAndClosesTheDrawer() {
		DrawerLayout drawer = view(R.id.drawer_layout);
		click(R.id.menu);
		settle();
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		click(R.id.menu);
		settle();
		assertTrue(!drawer.isDrawerOpen(GravityCompat.START));
	}

	/** Lets the drawer's slide run: it moves on each drawn frame. */
	private void settle() {
		// A bitmap canvas to draw the decor view into; its size only needs to be non-zero.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 40 frames of 20 ms give 800 ms of main-looper time, with a draw after each step to
		// advance the slide.
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}
}
