/*
 * Robolectric screen tests for the fixed deposit, interest-payout deposit and recurring deposit
 * calculators, built on the ScreenTestBase helpers. Each test opens a calculator tile, types
 * inputs and a start date, and then checks the result fields. It also checks schedule rows under
 * each grouping radio and the HTML report written for sharing. Expected rows are four column texts
 * joined by " / ", in the order of the ids each row helper passes to listRow.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zalterex.emicalculator.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class DepositTest extends ScreenTestBase {

	/**
	 * Shared fixed-deposit input: 100000 at 7.5 for 2 years, starting 15 Jan 2024. The later "2.0
	 * years" report check shows that the term is in years.
	 */
	private void fdInputs() {
		tile(R.id.fdCalculator);
		type(R.id.compound_desposit_amt_input, "100000");
		type(R.id.effective_interest_input, "7.5");
		type(R.id.total_no_of_payments_fd_input, "2");
		pickDate(R.id.new_emi_date_input, 2024, Calendar.JANUARY, 15);
	}

	@Test
	public void fdMaturity() {
		fdInputs();
		assertEquals("100,000", text(R.id.compound_desposit_amt_input));
		EditText deposit = view(R.id.compound_desposit_amt_input);
		deposit.setText("");
		// Typing one character at a time shows that the decimal part survives regrouping:
		// "100000.05" ends as "100,000.05".
		for (char typed : "100000.05".toCharArray())
			deposit.append(String.valueOf(typed));
		assertEquals("100,000.05", text(R.id.compound_desposit_amt_input));
		type(R.id.compound_desposit_amt_input, "100000");
		click(R.id.calculate_button);
		assertEquals("100,000", text(R.id.invested_amount));
		assertEquals("16,024", text(R.id.interest_earned));
		assertEquals("116,024", text(R.id.maturity_amount));
		// The return percentage is interest over deposit × 100: 16,024 / 100,000 × 100 = 16.024,
		// shown as 16.02.
		assertEquals("16.02", text(R.id.return_percent));
		assertEquals("15-Jan-2024", text(R.id.start_date_text));
		// Maturity is the start date plus the two-year term.
		assertEquals("15-Jan-2026", text(R.id.maturity_date_text));
		type(R.id.compound_desposit_amt_input, "");
		click(R.id.calculate_button);
		// A blank amount is rejected with an error on the field.
		assertEquals("Deposit Amount can't be left blank", error(R.id.compound_desposit_amt_input));
	}

	@Test
	public void fdResetRestartsFromToday() {
		fdInputs();
		click(R.id.reset_button);
		type(R.id.compound_desposit_amt_input, "100000");
		type(R.id.effective_interest_input, "7.5");
		type(R.id.total_no_of_payments_fd_input, "1");
		click(R.id.calculate_button);
		// Reset restarts from today, so with a one-year term the first seven characters,
		// "dd-MMM-", match and only the year differs.
		assertEquals(text(R.id.start_date_text).substring(0, 7), text(R.id.maturity_date_text).substring(0, 7));
		assertTrue(!text(R.id.start_date_text).equals("15-Jan-2024"));
	}

	private String fdRow(int position) {
		return listRow(view(R.id.scheduleListView), position, R.id.due_month, R.id.balance_amount,
				R.id.interest_received_amount, R.id.capitalized_amount);
	}

	@Test
	public void fdScheduleByDateYearAndFinancialYear() throws Exception {
		fdInputs();
		click(R.id.display_amortization);
		assertTrue(current() instanceof FdScheduleFragment);
		// The first row is the month end after the start, with a blank third column.
		assertEquals("31 Jan 24 / 348.36 /  / 100,000.00", fdRow(0));
		// On 15 Apr 24, three months after the start, the third column adds to the fourth:
		// 100,000.00 + 1,865.00 = 101,865.00.
		assertEquals("15 Apr 24 / 286.89 / 1,865.00 / 101,865.00", fdRow(4));
		assertEquals(35, ((ListView) view(R.id.scheduleListView)).getAdapter().getCount());
		click(R.id.yearRadio);
		assertEquals("Dec 2024 / 7,410.31 / 5,721.00 / 105,721.00", fdRow(0));
		// The last year row, Jan 2026, closes at the 116,024 maturity amount.
		assertEquals("Jan 2026 / 327.57 / 2,153.00 / 116,024.00", fdRow(2));
		click(R.id.financialYearRadio);
		// Row 0 is 2023-2024 for Jan to Mar 2024, so row 1 covers April 2024 to March 2025.
		assertEquals("2024-2025 / 7,818.70 / 7,715.00 / 107,715.00", fdRow(1));
		shadowOf(activity).clickMenuItem(R.id.printSchedule);
		// The print item writes FD_Report.html, which must contain the maturity amount and the
		// maturity date.
		String html = sharedFile("FD_Report.html");
		assertTrue(html.contains("116,024"));
		assertTrue(html.contains("15-Jan-2026"));
	}

	@Test
	public void fdShareSendsTheReport() throws Exception {
		fdInputs();
		click(R.id.share_button);
		String html = sharedFile("FD_Report.html");
		assertTrue(html.contains("16,024"));
		assertTrue(html.contains("2.0 years"));
	}

	/**
	 * Spinner position 0 is used by the monthly schedule test and 1 by the quarterly one.
	 */
	private void payoutInputs(int option) {
		tile(R.id.fdCalculator2);
		type(R.id.depositAmount, "100000");
		type(R.id.interestRate, "7.5");
		type(R.id.tenure, "1");
		((Spinner) view(R.id.paymentOption)).setSelection(option);
		idle();
		pickDate(R.id.date, 2024, Calendar.JANUARY, 15);
	}

	private String payoutRow(int position) {
		return listRow(view(R.id.financial_list), position, R.id.row_date, R.id.row_interest, R.id.principal, R.id.balance);
	}

	@Test
	public void interestPayoutTotalsAndMonthlySchedule() {
		payoutInputs(0);
		click(R.id.calculate);
		assertEquals("100,000", text(R.id.principalAmount));
		assertEquals("7,501", text(R.id.payoutAmount));
		// Maturity equals the 100,000 deposit; the interest appears only as the 7,501 payout.
		assertEquals("100,000", text(R.id.maturityAmount));
		click(R.id.viewSchedule);
		assertTrue(current() instanceof FixedDepositFragment);
		// The first row is the 31 Jan 24 month end with 0 in the third column; the 15 Feb 24 row
		// has 635.25 there.
		assertEquals("31 Jan 24 / 348 / 0 / 100,000", payoutRow(0));
		assertEquals("15 Feb 24 / 287 / 635.25 / 100,000", payoutRow(1));
		ListView list = view(R.id.financial_list);
		assertEquals(26, list.getAdapter().getCount());
		// The last of the 26 rows is a 2024-2025 summary where monthly payouts total 6,271, below
		// the 7,501 of the quarterly option.
		assertEquals("2024-2025 / 5,923 / 6,271 / 100,000", payoutRow(25));
	}

	@Test
	public void interestPayoutQuarterlyScheduleAndReport() throws Exception {
		payoutInputs(1);
		click(R.id.viewSchedule);
		ListView list = view(R.id.financial_list);
		// With quarterly payouts, the last summary row shows the full 7,501.
		assertEquals("2024-2025 / 5,923 / 7,501 / 100,000", payoutRow(list.getAdapter().getCount() - 1));
		shadowOf(activity).clickMenuItem(R.id.action_share);
		assertTrue(sharedFile("FD_TDR_Report.html").contains("15-Jan-2025"));
		back();
		pickDate(R.id.date, 2024, Calendar.FEBRUARY, 1);
		click(R.id.comparison);
		// From a 1 Feb 2024 start, the report has a 1 May 24 row, three months later, with 0 and
		// 1,844 in its next two cells. The (?s) flag lets .* span line breaks.
		assertTrue(sharedFile("FD_TDR_Report.html").matches("(?s).*>1 May 24</td><td[^>]*>0</td><td[^>]*>1,844</td>.*"));
	}

	@Test
	public void interestPayoutChecksTermAndShares() throws Exception {
		payoutInputs(0);
		type(R.id.tenure, "");
		click(R.id.calculate);
		// A blank term is rejected with an error on the tenure field.
		assertEquals("Term can't be left blank", error(R.id.tenure));
		type(R.id.tenure, "1");
		click(R.id.comparison);
		String html = sharedFile("FD_TDR_Report.html");
		assertTrue(html.contains("7,501"));
		assertTrue(html.contains("1.0 years"));
	}

	/**
	 * Default RD input: 5,000 a month at 7 percent for 1 year from 15 Jan 2024. extraMonths is the
	 * period spinner position, which adds that many months, as the invested totals below show.
	 */
	private void rdInputs(int extraMonths) {
		tile(R.id.rdCalculator);
		rdInputs("5000", "7", "1", extraMonths, 2024, Calendar.JANUARY, 15);
	}

	private void rdInputs(String deposit, String rate, String years, int extraMonths, int year, int month, int day) {
		type(R.id.et_deposit_amount, deposit);
		type(R.id.et_rate_of_interest, rate);
		type(R.id.et_investment_term, years);
		((Spinner) view(R.id.spinner_period)).setSelection(extraMonths);
		idle();
		pickDate(R.id.et_start_date, year, month, day);
	}

	@Test
	public void rdMaturity() {
		rdInputs(0);
		click(R.id.btn_calculate);
		// 12 deposits of 5,000 give 60,000 invested. 62,317 - 60,000 = 2,317 interest, and 2,317 /
		// 60,000 × 100 = 3.86.
		assertEquals("62,317", text(R.id.et_maturity_amount));
		assertEquals("60,000", text(R.id.et_total_invested));
		assertEquals("2,317", text(R.id.et_interest_amount));
		assertEquals("3.86", text(R.id.et_net_return_percentage));
		assertEquals("15-Jan-2024", text(R.id.et_calender_start_date));
		assertEquals("15-Jan-2025", text(R.id.et_calender_end_date));
		((Spinner) view(R.id.spinner_period)).setSelection(3);
		idle();
		click(R.id.btn_calculate);
		assertEquals("78,565", text(R.id.et_maturity_amount));
		assertEquals("75,000", text(R.id.et_total_invested));
		type(R.id.et_rate_of_interest, "");
		click(R.id.btn_calculate);
		// A blank rate is rejected with an error on the rate field.
		assertEquals("Interest Rate can't be left blank", error(R.id.et_rate_of_interest));
	}

	private String rdRow(int position) {
		return listRow(view(R.id.rd_calculator_stats), position, R.id.date_txt, R.id.amount_txt, R.id.capitalized_txt,
				R.id.balance_txt);
	}

	@Test
	public void rdStatisticsAndReport() throws Exception {
		rdInputs(0);
		click(R.id.btn_view_result);
		assertTrue(current() instanceof RdStatisticsFragment);
		// Row 3 is 15 Apr 24, after four deposits: 20,000 + 174 = 20,174.
		assertEquals("15 Apr 24 / 88.93 / 174 / 20,174", rdRow(3));
		// Row 12 is the maturity date, holding the 62,317 maturity balance.
		assertEquals("15 Jan 25 / 363.6 / 991 / 62,317", rdRow(12));
		((RadioButton) view(R.id.radioFinancialYear)).setChecked(true);
		idle();
		// The 2024-2025 financial-year row ends at the maturity amount.
		assertEquals("2024-2025 / 2,232 / 2,317 / 62,317", rdRow(1));
		shadowOf(activity).clickMenuItem(R.id.action_share);
		assertTrue(sharedFile("RD_Report.html").contains("62,317"));
	}

	@Test
	public void rdShareSendsTheReport() throws Exception {
		rdInputs(0);
		click(R.id.btn_share);
		String html = sharedFile("RD_Report.html");
		assertTrue(html.contains("2,317"));
		assertTrue(html.contains("15-Jan-2025"));
	}

	@Test
	public void rdTermNotWholeQuartersCapitalisesAtMaturity() throws Exception {
		tile(R.id.rdCalculator);
		// 0 years plus 10 months of 3,000 is 30,000 invested.
		rdInputs("3000", "8", "0", 10, 2024, Calendar.JANUARY, 15);
		click(R.id.btn_calculate);
		assertEquals("31,119", text(R.id.et_maturity_amount));
		rdInputs("2500", "6.75", "2", 5, 2023, Calendar.JULY, 10);
		click(R.id.btn_calculate);
		assertEquals("78,917", text(R.id.et_maturity_amount));
		assertEquals("72,500", text(R.id.et_total_invested));
		assertEquals("6,417", text(R.id.et_interest_amount));
		assertEquals("8.85", text(R.id.et_net_return_percentage));
		assertEquals("10-Jul-2023", text(R.id.et_calender_start_date));
		// 2 years plus 5 months is 29 deposits of 2,500 = 72,500. 6,417 / 72,500 × 100 = 8.85, and
		// 10-Dec-2025 is 29 months after 10-Jul-2023.
		assertEquals("10-Dec-2025", text(R.id.et_calender_end_date));
		click(R.id.btn_share);
		String html = sharedFile("RD_Report.html");
		// Exactly two cells close a row with 78,917. Split with limit -1 keeps trailing empty
		// parts, so the number of pieces minus one is the number of matches.
		assertEquals(2, html.split(">78,917</td></tr>", -1).length - 1);
		assertTrue(html.contains(">866</td>"));
		click(R.id.btn_view_result);
		ListView list = view(R.id.rd_calculator_stats);
		// 10 Dec 25 is two months after the 10 Oct 25 quarter date, yet the last row still shows
		// 866 added.
		assertTrue(rdRow(list.getAdapter().getCount() - 1).matches("10 Dec 25 / [\\d.,]+ / 866 / 78,917"));
		// The year and financial-year views must also end at the maturity amount.
		for (int radio : new int[] {R.id.year, R.id.radioFinancialYear}) {
			((RadioButton) view(radio)).setChecked(true);
			idle();
			assertTrue(rdRow(list.getAdapter().getCount() - 1).endsWith(" / 78,917"));
		}
	}

	@Test
	public void rdPeriodsKeepTheStartDay() throws Exception {
		tile(R.id.rdCalculator);
		rdInputs("5000", "7", "1", 0, 2024, Calendar.JANUARY, 30);
		click(R.id.btn_calculate);
		String maturity = text(R.id.et_maturity_amount);
		click(R.id.btn_share);
		assertTrue(sharedFile("RD_Report.html").contains(">30 Jan 25</td>"));
		click(R.id.btn_view_result);
		ListView list = view(R.id.rd_calculator_stats);
		// 13 rows: the start date and twelve monthly dates up to 30 Jan 25.
		assertEquals(13, list.getAdapter().getCount());
		// A start on the 30th keeps day 30 in later months, such as 30 Mar 24, two months in.
		assertTrue(rdRow(2).startsWith("30 Mar 24 / "));
		assertTrue(rdRow(12).startsWith("30 Jan 25 / ") && rdRow(12).endsWith(" / " + maturity));
		back();
		// Under another default time zone, the same inputs must give the same maturity and the
		// same 15 Apr 24 row as the earlier tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		rdInputs("5000", "7", "1", 0, 2024, Calendar.JANUARY, 15);
		click(R.id.btn_calculate);
		assertEquals("62,317", text(R.id.et_maturity_amount));
		click(R.id.btn_share);
		assertTrue(sharedFile("RD_Report.html").contains(">15 Apr 24</td>"));
		click(R.id.btn_view_result);
		assertEquals("15 Apr 24 / 88.93 / 174 / 20,174", rdRow(3));
	}

	@Test
	public void rdFromAMonthEndClosesItsYear() throws Exception {
		tile(R.id.rdCalculator);
		rdInputs("5000", "7", "0", 1, 2024, Calendar.APRIL, 30);
		click(R.id.btn_view_result);
		// A start on 30 Apr, April's last day, moves to 31 May, so a month-end start stays on
		// month ends.
		assertTrue(rdRow(1).startsWith("31 May 24 / "));
		((RadioButton) view(R.id.year)).setChecked(true);
		idle();
		// The whole one-month term lies in 2024, so the year view has one row.
		assertEquals(1, ((ListView) view(R.id.rd_calculator_stats)).getAdapter().getCount());
		back();
		rdInputs("5000", "7", "0", 3, 2024, Calendar.FEBRUARY, 29);
		click(R.id.btn_share);
		// From 29 Feb 2024, also a month end, two months later is 30 Apr rather than 29 Apr.
		assertTrue(sharedFile("RD_Report.html").contains(">30 Apr 24</td>"));
	}
}
