/*
 * Robolectric screen tests for the SIP return, SIP future value, SIP target, SWP, GST and VAT
 * calculators, each starting from a fresh MainActivity that the base class sets up. Tests type
 * into fields and tap buttons through the base helpers, where each click idles the main looper.
 * They then compare formatted results, blank-field errors, report list rows and the HTML file
 * handed to the share chooser. Expected figures are rounded, comma-grouped strings, so a change in
 * rounding or grouping breaks them even when the math is unchanged.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.zalterex.emicalculator.R;

import org.junit.Test;

public class SipSwpTaxTest extends ScreenTestBase {

	/**
	 * Keeps the rate at 12 % and the period at 5, so only the installment differs between calls;
	 * idle() lets queued main-looper work finish before the next click.
	 */
	private void sipInputs(String installment) {
		type(R.id.principal_input, installment);
		type(R.id.rate_input, "12");
		type(R.id.period_input, "5");
		idle();
	}

	@Test
	public void sipReturns() {
		tile(R.id.sipReturnCalculator);
		sipInputs("1000");
		click(R.id.Calculate);
		// 1,000 a month for 5 years is 60 installments, so 60,000 is invested, and the gain is
		// 81,190 − 60,000 = 21,190.
		assertEquals("81,190", text(R.id.maturity_amount));
		assertEquals("60,000", text(R.id.invested_amount));
		assertEquals("21,190", text(R.id.gain_amount));
		assertEquals("You Need to invest Rs. 1,000 in Monthly SIP for period of 60 Months to achieve goal of Rs. 81,190",
				text(R.id.text2));
		((Spinner) view(R.id.period_type)).setSelection(1);
		idle();
		// With period_type at position 1, the same 12 % and 5 with 3,000 must give 81,704.
		sipInputs("3000");
		click(R.id.Calculate);
		assertEquals("81,704", text(R.id.maturity_amount));
		type(R.id.rate_input, ".");
		click(R.id.Calculate);
		// A lone "." rate is not flagged here: the maturity of 60,000 is the plain sum of the
		// installments, which is what a zero rate gives.
		assertEquals("60,000", text(R.id.maturity_amount));
	}

	@Test
	public void sipReturnsReportScreenAndShare() throws Exception {
		tile(R.id.sipReturnCalculator);
		sipInputs("1000");
		type(R.id.period_input, "");
		// Report is refused while the period is blank, and the error is set on the period field.
		click(R.id.report);
		assertEquals("Period can't be left blank", error(R.id.period_input));
		type(R.id.period_input, "5");
		click(R.id.share);
		String html = sharedFile("SIP_ReturnReport.html");
		assertTrue(html.contains("60,000"));
		assertTrue(html.contains("81,190"));
		click(R.id.report);
		assertTrue(current() instanceof ResultFragment);
		ListView list = view(R.id.sipReportListView);
		// One row per month: 5 years × 12 = 60.
		assertEquals(60, list.getAdapter().getCount());
		assertEquals("Date", text(R.id.dateHeader));
		assertTrue(listRow(list, 59, R.id.closingData).equals("81,190"));
		click(R.id.yearWise);
		assertEquals("Year", text(R.id.dateHeader));
		int yearRows = list.getAdapter().getCount();
		// Year-wise grouping may spread the 60 months over five or six rows, so both counts pass;
		// the last row must still close at the full maturity.
		assertTrue(yearRows == 5 || yearRows == 6);
		assertEquals("81,190", listRow(list, yearRows - 1, R.id.closingData));
		click(R.id.fyWise);
		// Financial-year rows are labelled as two four-digit years joined by a hyphen.
		assertTrue(listRow(list, 0, R.id.dateData).matches("\\d{4}-\\d{4}"));
		assertEquals("81,190", listRow(list, list.getAdapter().getCount() - 1, R.id.closingData));
	}

	/** SIP future value: lump sum 25,000, 2,000 a month, 9 %, 3 years, compounded quarterly. */
	private void sipFutureValueInputs() {
		// This calculator is reached from the drawer's financial section, not from a tile on the
		// first screen.
		drawer(R.id.nav_financial);
		click(R.id.btn_future_sip);
		type(R.id.lump_sum_input, "25000");
		type(R.id.principal_input, "2000");
		type(R.id.rate_input, "9");
		type(R.id.period_input, "3");
		((Spinner) view(R.id.period_type)).setSelection(1);
		idle();
	}

	@Test
	public void sipFutureValueGrowsTheLumpSumOverTheTerm() {
		sipFutureValueInputs();
		click(R.id.Calculate);
		// 2,000 × 36 = 72,000 invested, and the gain is 115,486 − 72,000 = 43,486, so the 25,000
		// lump sum is counted in the gain, not in the invested total.
		assertEquals("115,486", text(R.id.maturity_amount));
		assertEquals("72,000", text(R.id.invested_amount));
		assertEquals("43,486", text(R.id.gain_amount));
		type(R.id.lump_sum_input, "");
		type(R.id.principal_input, "1500");
		type(R.id.rate_input, "11");
		type(R.id.period_input, "48");
		// Second run: no lump sum, monthly tab, period position 0. Here 90,759 only fits 48
		// monthly installments of 1,500 (72,000 paid in), not 48 years.
		click(R.id.tab_monthly);
		((Spinner) view(R.id.period_type)).setSelection(0);
		idle();
		click(R.id.Calculate);
		assertEquals("90,759", text(R.id.maturity_amount));
		type(R.id.principal_input, "");
		click(R.id.report);
		// A blank monthly amount blocks the report.
		assertEquals("Monthly Investment Amount can't be left blank", error(R.id.principal_input));
	}

	@Test
	public void sipFutureValueReportInvestsEveryMonth() {
		sipFutureValueInputs();
		click(R.id.report);
		assertTrue(current() instanceof ResultFragment);
		ListView list = view(R.id.sipReportListView);
		// 3 years × 12 gives 36 monthly rows, and the withdrawnData column holds the 2,000
		// installment.
		assertEquals(36, list.getAdapter().getCount());
		assertEquals("2,000", listRow(list, 0, R.id.withdrawnData));
		click(R.id.yearWise);
		double invested = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			invested += Double.parseDouble(listRow(list, i, R.id.withdrawnData).replace(",", ""));
		// The year-wise installment column adds up to the 72,000 of installments alone, leaving
		// the lump sum out.
		assertEquals(72000, invested, 0.001);
	}

	@Test
	public void sipFutureValueClearEmptiesTheForm() {
		sipFutureValueInputs();
		click(R.id.Calculate);
		click(R.id.button_clear);
		for (int id : new int[] {R.id.lump_sum_input, R.id.principal_input, R.id.rate_input, R.id.period_input,
				R.id.maturity_amount, R.id.invested_amount, R.id.gain_amount})
			assertEquals("", text(id));
		// Clear also resets the period spinner to its first position.
		assertEquals(0, ((Spinner) view(R.id.period_type)).getSelectedItemPosition());
	}

	@Test
	public void sipTargetInstallmentGoalAndShare() throws Exception {
		tile(R.id.sipTargetCalculator);
		type(R.id.targetAmountInput, "1000000");
		type(R.id.rateInput, "12");
		type(R.id.periodInput, "5");
		idle();
		click(R.id.calculateButton);
		// 12,163 × 60 = 729,780 invested, and 729,780 + 257,726 = 987,506 at maturity; the summary
		// sentence quotes that figure, not the 1,000,000 target.
		assertEquals("12,163", text(R.id.installmentView));
		assertEquals("729,780", text(R.id.totalInvestedView));
		assertEquals("257,726", text(R.id.estimatedReturnsView));
		assertEquals("987,506", text(R.id.maturityView));
		assertEquals("You Need to invest Rs. 12,163 in Monthly SIP for period of 60 Months to achieve goal of Rs. 987,506",
				text(R.id.resultText));
		click(R.id.sharebtn);
		assertTrue(sharedFile("SIP_ReturnReport.html").contains("729,780"));
		click(R.id.goalButton);
		assertTrue(current() instanceof ResultFragment);
		assertEquals(60, ((ListView) view(R.id.sipReportListView)).getAdapter().getCount());
		// back() leaves the schedule for the target form, so the blank check below runs on the
		// form.
		back();
		type(R.id.targetAmountInput, "");
		click(R.id.calculateButton);
		assertEquals("Targeted Amount can't be left blank", error(R.id.targetAmountInput));
	}

	private void swpInputs(String withdrawal, String years) {
		// A second call in the same test refills the open SWP form instead of tapping the menu
		// tile again.
		if (!(current() instanceof SwpCalculatorFragment))
			tile(R.id.swpCalculator);
		type(R.id.edit_lump_sum_amount, "100000");
		type(R.id.edit_regular_withdrawal, withdrawal);
		type(R.id.edit_rate_of_return, "8");
		type(R.id.edit_period, years);
		idle();
	}

	@Test
	public void swpTotalsWarningAndCheck() {
		swpInputs("1000", "1");
		click(R.id.btn_swp_calculate);
		// 12 × 1,000 = 12,000 paid out, and 100,000 − 12,000 + 7,767 = 95,767 left.
		assertEquals("12,000", text(R.id.edit_total_payout));
		assertEquals("7,767", text(R.id.edit_interest_earned));
		assertEquals("95,767", text(R.id.edit_remaining_balance));
		swpInputs("5000", "3");
		click(R.id.btn_swp_calculate);
		// 5,000 a month for 3 years would need 180,000, more than the 100,000 lump sum, so the
		// screen expects the money to run out after 1 year 7 months.
		assertEquals("Your withdrawals will last for 1 years 7 months only", text(R.id.invested_years_warning));
		type(R.id.edit_regular_withdrawal, "");
		click(R.id.btn_swp_calculate);
		assertEquals("Regular withdrawal can't be left blank", error(R.id.edit_regular_withdrawal));
	}

	@Test
	public void swpScheduleAndReports() throws Exception {
		swpInputs("1000", "1");
		// Share works straight from the inputs without Calculate first, and the report shows two
		// decimals where the form shows rounded totals.
		click(R.id.share_swp_calculate);
		String html = sharedFile("SWP_Report.html");
		assertTrue(html.contains("95,767.03"));
		assertTrue(html.contains("12,000"));
		click(R.id.btn_swp_showResult);
		assertTrue(current() instanceof SipReportFragment);
		ListView list = view(R.id.sipReportListView);
		assertTrue(listRow(list, 0, R.id.dateData, R.id.withdrawnData, R.id.returnData, R.id.closingData)
				.endsWith(" / 1,000 / 660 / 99,000"));
		assertEquals("95,767.03", listRow(list, list.getAdapter().getCount() - 1, R.id.closingData));
		double withdrawn = 0;
		for (Object row : ((SipReportFragment) current()).entries)
			withdrawn += ((EmiDetails) row).getTenure() == -1 ? ((EmiDetails) row).getRate() : 0;
		assertEquals(12000, withdrawn, 0.001);
		shadowOf(activity).clickMenuItem(R.id.shareReport);
		// The menu share must write exactly the same HTML as the form's share button.
		assertEquals(html, sharedFile("SWP_Report.html"));
	}

	/**
	 * As the assertions below show, position 0 adds tax to the amount and position 1 takes it out
	 * of an amount that includes tax.
	 */
	private void taxMode(int position) {
		((Spinner) view(R.id.TaxSpinner)).setSelection(position);
		idle();
	}

	@Test
	public void gstAddsAndRemoves() {
		tile(R.id.gstCalculator);
		assertEquals("GST Calculator", activity.getTitle().toString());
		type(R.id.amountField, "1000");
		taxMode(0);
		click(R.id.taxCalculateButton);
		assertEquals("1,000", text(R.id.netField));
		// GST at 18 %: 1,000 gives 180 tax and 1,180 in total.
		assertEquals("180", text(R.id.taxResultField));
		assertEquals("1,180", text(R.id.totalTaxField));
		type(R.id.amountField, "1180");
		taxMode(1);
		click(R.id.taxCalculateButton);
		// Taking tax out: 1,180 / 1.18 = 1,000 net, shown in totalTaxField, with 180 tax.
		assertEquals("180", text(R.id.taxResultField));
		assertEquals("1,000", text(R.id.totalTaxField));
		type(R.id.amountField, "");
		click(R.id.taxCalculateButton);
		assertEquals("Amount can't be left blank", error(R.id.amountField));
	}

	@Test
	public void vatAddsAndRemovesACustomRate() {
		tile(R.id.vatCalculator);
		assertEquals("VAT Calculator", activity.getTitle().toString());
		type(R.id.amountField, "1000");
		taxMode(0);
		click(R.id.taxCalculateButton);
		// The preset VAT rate gives 200 on 1,000, that is 20 %.
		assertEquals("200", text(R.id.taxResultField));
		assertEquals("1,200", text(R.id.totalTaxField));
		click(R.id.customRadio);
		click(R.id.taxCalculateButton);
		assertEquals("Rate can't be left blank", error(R.id.taxField));
		type(R.id.taxField, ".");
		click(R.id.taxCalculateButton);
		// In this form a lone "." counts as blank, unlike the SIP rate field, which took it as
		// zero.
		assertEquals("Rate can't be left blank", error(R.id.taxField));
		type(R.id.taxField, "12.5");
		taxMode(1);
		click(R.id.taxCalculateButton);
		// 1,000 / 1.125 = 888.888…, shown as 888.89, and the tax is 1,000 − 888.89 = 111.11.
		assertEquals("111.11", text(R.id.taxResultField));
		assertEquals("888.89", text(R.id.totalTaxField));
	}
}
