package app.calculator;

public abstract class EmiUtils {

    /**
     * r = annualRate/1200. A zero rate gives principal / tenureMonths. Example: 100000 at 12% over 12 months
     * gives about 8884.88.
     */
    public static Double computeEmi(double principal, double annualRate, double tenureMonths) {
        double monthlyRate = annualRate / 12/100;
        double tenurePay = Math.pow((1+monthlyRate), tenureMonths);
        double monthlyPay = monthlyRate == 0 ? principal / tenureMonths : (principal*monthlyRate*tenurePay)/(tenurePay - 1);
        return monthlyPay;
    }
}
