/*
 * Holds one loan's principal, rate, EMI, total, start date and tenure as passed to the constructor
 * and returns them through getters; the fields are package-private and not final, so code in this
 * package can still change them.
 */
package app.calculator;

public class EmiDetails {

    double principal;
    double rate;
    double emi;
    double total;
    long startDate;
    int tenure;

    public EmiDetails(double principal, double rate, double emi, double total, long startDate, int tenure) {
        this.principal = principal;
        this.rate = rate;
        this.emi = emi;
        this.total = total;
        this.startDate = startDate;
        this.tenure = tenure;
    }

    public double getTotal() {
        return total;
    }

    public long getStartDate() { return startDate; }

    public double getEmi() {
        return emi;
    }

    public double getRate() {
        return rate;
    }

    public double getPrincipal() {
        return principal;
    }

    public int getTenure() {
        return tenure;
    }
}
