/*
 * Holds the income-tax estimator's inputs and results as public mutable fields on one static
 * instance. Every screen that reads or writes TaxState.instance sees the same values until they
 * are overwritten. Nothing here resets or checks them.
 */
package app.calculator;

/**
 * The income-tax estimator's figures, shared by its tabs, the tax breakup and the report.
 */
public class TaxState {
    /**
     * Created once when the class loads. The constructor is not private, so other instances can be
     * made, but they would not be the shared one.
     */
    public static final TaxState instance = new TaxState();

    /**
     * gender is the only field with a preset value; the other strings start as null and every
     * double starts at 0.
     */
    public String ownership, category, gender = "Male", state, party, loanDetail, act;

    public double salaryIncome, basicIncome, annualAllowance, housePropertyIncome, businessIncome,
            otherSourcesIncome, exemptIncome, otherIncome, totalIncome, capitalGainsIncome;
    public double primaryIncome, secondaryIncome, tertiaryIncome, quaternaryIncome, shortTermGains,
            longTermGains, shortTermGainsTax, longTermGainsTax;
    public double deductions, deductionOne, deductionTwo, deductionThree, deductionFour, deductionFive, deductionSix,
            deductionSeven, reliefOne, reliefTwo, sectionOneTotal, cappedA, cappedB, extraCredit, rebateIncome;
    public double downPayment, interestAmount, municipalTax, interestPaid, rentalValue;
    public double incomeAt15Percent, incomeAt20Percent, incomeAt10Percent, incomeAt30Percent, incomeTax,
            totalTax, surcharge, educationCess, higherEducationCess, totalTaxPayable;
    public double salIncome, busIncome, hra, ltaLtc, medical, city, standard, gifts, totalExempted, deducted,
            netIncome, pvtLife, pvtPf, nsic, zeroBond, giftExempt, splVhcl, burdwan, housingLoan, investment,
            tax, eiRepay, section37, marriage, nps, remark1, remark3, remark4, remark5, remark6, remark7;
}
