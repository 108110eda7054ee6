/*
 * Writes a two-column HTML comparison of two loans into the cache folder given by ReportSharer,
 * framed by LoanReport's header and footer, and then hands the file to ReportSharer to share. Each
 * loan's EMI comes from EmiUtils.computeEmi. Total interest and total payment are derived from the
 * EMI and the tenure. The static builder holds no state, so one call does not affect the next.
 */
package calc.report;

import android.app.Activity;

import app.calculator.EmiUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Builds an HTML report comparing two loans side by side, then writes it to the cache folder and
 * shares it. Rates are annual percentages and tenures counts of months.
 */
public class ReportBuilder
{
	public static ReportBuilder builder = new ReportBuilder();

	private static String duration(double tenure)
	{
		// Example: tenure 30 gives "2 years 6 months", and 24 gives "2 years " with no months
		// part. A fractional 30.5 gives 30.5 % 12 = 6.5, which is cut to 6 months.
		String duration = (int)(tenure/12) + " years ";
		int months = (int)(tenure%12);
		if(months != 0)
			duration += months + " months";
		return duration;
	}

	private static void writeRow(BufferedWriter output, String label, String loan1, String loan2)
	throws IOException
	{
		output.write("<tr><td style='padding-left:3px;'>" + label + "</td>" +
				"<td style='padding-left:5px;'>" + loan1 + "</td>" +
				"<td style='padding-left:5px;'>" + loan2 + "</td></tr>");
	}

	public void generate(Activity activity, String reportFolder, String reportName, String chooserTitle,
			double loanAmount1, double rate1, double tenure1, double loanAmount2, double rate2, double tenure2)
	throws IOException
	{
		// A name with no dot gets ".html" added. A name with a dot anywhere, such as "loans.v2",
		// is kept as given.
		if(reportName.indexOf(".") < 0) reportName += ".html";
		File outFile = new File(ReportSharer.instance.cacheDir(activity), reportName);
		// FileWriter overwrites any earlier report with the same name.
		BufferedWriter output = new BufferedWriter(new FileWriter(outFile));
		DecimalFormat amountFormatter = new DecimalFormat("#,##,###.##");
		double emi1 = EmiUtils.computeEmi(loanAmount1, rate1, tenure1);
		double emi2 = EmiUtils.computeEmi(loanAmount2, rate2, tenure2);

		output.write(LoanReport.htmlHeader());
		output.write("<h2>Summary</h2>");
		output.write("<table style='width:70%'>");
		writeRow(output, "", "Loan 1", "Loan 2");
		writeRow(output, "Principal", amountFormatter.format(loanAmount1), amountFormatter.format(loanAmount2));
		writeRow(output, "Duration", duration(tenure1), duration(tenure2));
		writeRow(output, "Interest Rate", "" + rate1, "" + rate2);
		writeRow(output, "EMI", amountFormatter.format(emi1), amountFormatter.format(emi2));
		writeRow(output, "EMI Yearly", amountFormatter.format(12*emi1), amountFormatter.format(12*emi2));
		// Total interest is all payments minus principal. For example, tenure 12, EMI 1000 and
		// amount 11000 give 12000 - 11000 = 1000.
		writeRow(output, "Total Interest", amountFormatter.format(tenure1*emi1 - loanAmount1),
				amountFormatter.format(tenure2*emi2 - loanAmount2));
		writeRow(output, "Principal + Interest", amountFormatter.format(tenure1*emi1), amountFormatter.format(tenure2*emi2));
		output.write("</table>");
		output.write(LoanReport.htmlFooter());
		// Closing flushes the buffered text to disk, so it has to happen before the file is
		// shared.
		output.close();

		ReportSharer.instance.share(activity, chooserTitle, outFile);
	}
}
