/*
 * Covers the loan calculators: the single-loan EMI screen, the two-loan comparison, the rate
 * finder, eligibility and the amortization schedule. Each test opens a screen from its menu tile,
 * types inputs and checks formatted outputs, validation errors, saved share files and the screens
 * they lead to. Expected values follow the standard EMI formula P·r·(1+r)^n / ((1+r)^n − 1) with r
 * as the monthly rate. For example, 100,000 at 12% for 12 months gives r = 0.01 and an EMI of
 * 8,884.88. The static MainActivity.tenureInYears flag carries the chosen unit between screens.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.zalterex.emicalculator.MainActivity;
import com.zalterex.emicalculator.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class LoanCalculatorTest extends ScreenTestBase {

	/**
	 * Types principal, yearly rate and tenure in that order; an empty string leaves the field
	 * blank.
	 */
	private void typeLoan(String principal, String rate, String tenure) {
		type(R.id.emi_input_principal, principal);
		type(R.id.emi_input_interest, rate);
		type(R.id.emi_input_tenure, tenure);
	}

	@Test
	public void emiInMonthsAndInYears() {
		tile(R.id.emiCalculator);
		typeLoan("100000", "12", "12");
		click(R.id.button_calculate);
		assertEquals("8,884.88", text(R.id.emi_output_monthly));
		// Total and interest come from the unrounded EMI: 12 × 8,884.88 would give 106,618.56, but
		// the screen shows .55.
		assertEquals("106,618.55", text(R.id.emi_output_total));
		assertEquals("6,618.55", text(R.id.emi_output_interest));
		// With a one-year tenure the yearly payment equals the total.
		assertEquals("106,618.55", text(R.id.emi_output_annually));
		// Switching to years makes 5 mean 60 months: 500,000 at 8.5% gives 10,258.27.
		click(R.id.year_button);
		typeLoan("500000", "8.5", "5");
		click(R.id.button_calculate);
		assertEquals("10,258.27", text(R.id.emi_output_monthly));
		assertTrue(MainActivity.tenureInYears);
		// A zero rate falls back to plain division: 120,000 over 2.5 years (30 months) is 4,000.
		typeLoan("120000", "0", "2.5");
		click(R.id.button_calculate);
		assertEquals("4,000", text(R.id.emi_output_monthly));
	}

	@Test
	public void emiChecksItsInputsAndResets() {
		tile(R.id.emiCalculator);
		// A blank principal and a rate above the 50% limit are both reported in one pass, and no
		// EMI is shown.
		typeLoan("", "55", "12");
		click(R.id.button_calculate);
		assertEquals("Principal Amount can't be left blank", error(R.id.emi_input_principal));
		assertEquals("Interest Rate can't be more than 50%", error(R.id.emi_input_interest));
		assertEquals("", text(R.id.emi_output_monthly));
		click(R.id.calc_reset);
		assertEquals("", text(R.id.emi_input_interest));
		assertEquals("", text(R.id.emi_input_tenure));
	}

	@Test
	public void emiDetailsProfileAndShare() throws Exception {
		tile(R.id.emiCalculator);
		typeLoan("100000", "12", "12");
		// Sharing writes an HTML report whose table cell holds the EMI, read back through the base
		// class's sharedFile helper.
		click(R.id.calc_share);
		assertTrue(sharedFile("emireport.html").contains("<td style='padding-left:5px;'>8,884.88</td>"));
		// Save opens the five-page profile detail, whose interest_rate view shows the EMI.
		click(R.id.calc_save);
		assertTrue(current() instanceof ProfileDetailFragment);
		assertEquals(5, ((ViewPager) view(R.id.viewPager)).getAdapter().getCount());
		assertEquals("8,884.88", text(R.id.interest_rate));
		back();
		// The profile button opens a new-profile form prefilled with the typed rate and tenure, in
		// months.
		click(R.id.button_profile);
		assertTrue(current() instanceof EmiProfileFragment);
		assertEquals("12", text(R.id.interestRate));
		assertEquals("12", text(R.id.loanTenor));
		assertTrue(view(R.id.months).isSelected());
	}

	@Test
	public void unparsableAmountShowsTheToast() {
		tile(R.id.emiCalculator);
		// A lone dot passes the blank checks but fails number parsing, so the toast is shown
		// instead of a field error.
		typeLoan(".", "12", "12");
		click(R.id.button_calculate);
		assertEquals("Please Enter correct input values", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compareTwoLoansScheduleAndReport() throws Exception {
		tile(R.id.emiCalculator2);
		type(R.id.principal1Input, "100000");
		type(R.id.interest1Input, "12");
		type(R.id.tenure1Input, "12");
		type(R.id.principal2Input, "100000");
		type(R.id.interest2Input, "10");
		type(R.id.tenure2Input, "12");
		click(R.id.compareButton);
		assertEquals("8,884.88", text(R.id.emi1Output));
		assertEquals("106,618.55", text(R.id.totalPayment1Output));
		assertEquals("6,618.55", text(R.id.interestPayable1Output));
		// The second loan at 10%: 100,000 × (0.1/12) × (1+0.1/12)^12 / ((1+0.1/12)^12 − 1) =
		// 8,791.59.
		assertEquals("8,791.59", text(R.id.emi2Output));
		assertEquals("105,499.06", text(R.id.totalPayment2Output));
		assertEquals("5,499.06", text(R.id.interestPayable2Output));
		click(R.id.reportButton);
		String html = sharedFile("emiCompareReport.html");
		assertTrue(html.contains("<td style='padding-left:3px;'>EMI</td><td style='padding-left:5px;'>8,884.88</td>"
				+ "<td style='padding-left:5px;'>8,791.59</td>"));
		// Both twelve-month tenures are written as years in the comparison report.
		assertTrue(html.contains("<td style='padding-left:5px;'>1 years </td><td style='padding-left:5px;'>1 years </td>"));
		click(R.id.calculateButton2Input);
		assertTrue(current() instanceof EmiScheduleFragment);
		// The second loan's first month: 833 interest (100,000 × 10/1200), 7,958 principal
		// (8,791.59 − 833.33) and a 92,042 balance.
		assertTrue(scheduleRow(current().getView(), 0).endsWith(" | 7,958 | 833 | 92,042"));
		back();
		type(R.id.interest2Input, "0");
		// Rate 0 with tenure 12.5 gives 100,000 / 12.5 = 8,000, so this tenure counts as months.
		type(R.id.tenure2Input, "12.5");
		click(R.id.compareButton);
		assertEquals("8,000", text(R.id.emi2Output));
		type(R.id.interest2Input, "60");
		click(R.id.compareButton);
		assertEquals("Interest Rate can't be more than 50%", error(R.id.interest2Input));
	}

	@Test
	public void compareLoansRemembersItsOwnUnit() {
		tile(R.id.emiCalculator);
		click(R.id.year_button);
		back();
		tile(R.id.emiCalculator2);
		click(R.id.yearlyToggle);
		click(R.id.monthlyToggle);
		back();
		tile(R.id.emiCalculator2);
		assertTrue(view(R.id.monthlyToggle).isSelected());
		back();
		tile(R.id.emiCalculator);
		assertTrue(view(R.id.year_button).isSelected());
	}

	@Test
	public void interestRateFinder() {
		tile(R.id.simpleCalculator);
		type(R.id.principal_amount, "100000");
		// The rate is solved back from the EMI of 100,000 at 12% over 12 months; the totals use
		// the typed EMI, so 12 × 8,884.88 = 106,618.56 and interest is 6,618.56.
		type(R.id.emi, "8884.88");
		type(R.id.tenure_months, "12");
		click(R.id.calculate);
		assertEquals("12", text(R.id.interest_rate));
		assertEquals("6,618.56", text(R.id.total_interest));
		assertEquals("106,618.56", text(R.id.total_emi));
		// An EMI above the principal is rejected as an error on the EMI field.
		type(R.id.emi, "200000");
		click(R.id.calculate);
		assertEquals("EMI can't be more than Principal amount", error(R.id.emi));
		// With the principal blank, create-profile must not leave the finder screen.
		type(R.id.principal_amount, "");
		click(R.id.create_profile);
		assertTrue(current() instanceof CalculatorFragment);
		back();
		// Under the German locale the solved rate must still read with a decimal point: 900 repaid
		// at 80 a month for 12 months solves to 12.09.
		Locale.setDefault(Locale.GERMANY);
		tile(R.id.simpleCalculator);
		type(R.id.principal_amount, "900");
		type(R.id.emi, "80");
		type(R.id.tenure_months, "12");
		click(R.id.calculate);
		assertEquals("12.09", text(R.id.interest_rate));
	}

	@Test
	public void interestRateFinderYearsReachTheProfileAsYears() {
		tile(R.id.simpleCalculator);
		// The month toggle switches the unit to years and sets the shared static flag.
		click(R.id.tv_month_toggle);
		assertTrue(MainActivity.tenureInYears);
		type(R.id.principal_amount, "100000");
		// 2,224.44 is the 60-month EMI on 100,000 at 12%, so 5 is read as years.
		type(R.id.emi, "2224.44");
		type(R.id.tenure_months, "5");
		click(R.id.calculate);
		click(R.id.create_profile);
		assertTrue(view(R.id.years).isSelected());
		assertEquals("5", text(R.id.loanTenor));
	}

	@Test
	public void eligibility() {
		tile(R.id.emiEligibility);
		type(R.id.grossIncome, "50000");
		type(R.id.interestRate, "12");
		type(R.id.loanTenor, "120");
		type(R.id.existingEMI, "5000");
		click(R.id.calculate);
		assertEquals("25,000", text(R.id.eligibleEMI));
		// The loan amount is the principal whose 120-month EMI at 12% is 25,000: 25,000 × (1 −
		// 1.01^−120) / 0.01 ≈ 1,742,513.05.
		assertEquals("1,742,513.05", text(R.id.eligibleLoanAmount));
		// On this screen the share button clears the form, so pressing calculate again reports the
		// blank income.
		click(R.id.share);
		assertEquals("", text(R.id.grossIncome));
		assertEquals("", text(R.id.loanTenor));
		click(R.id.calculate);
		assertEquals("Gross Monthly Income can't be left blank", error(R.id.grossIncome));
	}

	@Test
	public void amortizationScheduleMonthlyThenYearly() {
		tile(R.id.amortization);
		type(R.id.amort_principal, "100000");
		type(R.id.amort_rate, "12");
		type(R.id.amort_tenure, "1");
		click(R.id.amort_show);
		assertTrue(current() instanceof EmiScheduleFragment);
		// Month one on 100,000 at 12%: interest 1,000, principal 8,884.88 − 1,000 ≈ 7,885, balance
		// 92,115.
		assertTrue(scheduleRow(current().getView(), 0).endsWith(" | 7,885 | 1,000 | 92,115"));
		assertEquals(12, ((android.widget.ListView) view(R.id.schedule_list)).getAdapter().getCount());
		((RadioButton) view(R.id.yearly_radio)).setChecked(true);
		idle();
		assertTrue(((android.widget.ListView) view(R.id.schedule_list)).getAdapter().getCount() < 12);
		back();
		type(R.id.amort_principal, "120000");
		type(R.id.amort_rate, "0");
		click(R.id.amort_show);
		// At 0% the 120,000 loan repays 10,000 a month with no interest.
		assertTrue(scheduleRow(current().getView(), 0).endsWith(" | 10,000 | 0 | 110,000"));
	}
}
