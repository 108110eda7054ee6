package app.report;

import android.app.Activity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Interest helpers. Day-based accrual divides by the length of the current year, 365 or 366, taken
 * from the calendar date.
 */
public abstract class InterestCalculator {
	
	/**
	 * Accrues daily interest month by month from the start date and adds the
	 * rounded interest to the principal every K months and in the last month.
	 * @param P - loan amount
	 * @param rate - interest rate
	 * @param N - total number of months
	 * @param K - interest compounding number e.g. 6 for half yearly
	 * @param start - startdate
	 * @return the principal with the added interest
	 */
	public static double monthlyInterestRounded(double P, double rate, double N, double K, long start)
	{
		//interest = (principal)*(rate/365)
		double monthlyInterest = 0;
		double interest = 0;
		int i=1;
		int day = 0 ;
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		day = cal.get(Calendar.DAY_OF_MONTH);
		int startDay =  day;
		
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(start);
		endTime.set(Calendar.HOUR_OF_DAY, 0);
		endTime.set(Calendar.MINUTE, 0);
		endTime.set(Calendar.SECOND, 0);
		
		// End is start plus N whole months. A fractional N is truncated, so 12.5 gives 12.
		endTime.add(Calendar.MONTH, (int)N);
	
		do{
			
			//if it is the last month or it is the time to compound
			if ((cal.get(Calendar.MONTH) == endTime.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == endTime.get(Calendar.YEAR))
				||((i % K) == 0))
			{
				// Compounding step: accrue from the current day up to startDay in this month,
				// clamped to the month's length. Example: a start on the 31st stops on the 30th in
				// a 30-day month.
				Calendar stepEnd = Calendar.getInstance();
				stepEnd.setTimeInMillis(cal.getTimeInMillis());
				if (stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH) >= startDay)
				{
					stepEnd.set(Calendar.DAY_OF_MONTH, startDay);
				}else{
					stepEnd.set(Calendar.DAY_OF_MONTH, stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
				}

				int date2 = stepEnd.get(Calendar.DAY_OF_MONTH);
				int date1 = cal.get(Calendar.DAY_OF_MONTH);
				// After a non-compounding step cal sits on the 1st, so day is startDay - 1. When
				// cal is already on startDay this is 0 and accrues nothing.
				day = date2 - date1;
				
				
				monthlyInterest = interest + dailyInterest(P, rate,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day);
				cal.add(Calendar.DAY_OF_MONTH, day);
				
				// Interest is rounded to whole units before joining P, so later periods accrue on
				// the rounded balance.
				monthlyInterest = Math.round(monthlyInterest);
				P = P + monthlyInterest;
				interest = 0;
			}
			else
			{
				int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				day = maxdays ;
				day = day - cal.get(Calendar.DAY_OF_MONTH); 
				
				// Accrue from today through month end inclusive, then move to the 1st. Example:
				// from 15 Jan that is 31 - 15 + 1 = 17 days, landing on 1 Feb.
				interest = interest + dailyInterest(P, rate,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day+1); //+1 for the first day of next month
				cal.add(Calendar.DAY_OF_MONTH, day);
				cal.add(Calendar.DAY_OF_MONTH, 1); //add the firstday of next month
				
				//if it is the last month, add interest too
				if (cal.get(Calendar.MONTH) == endTime.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)
						&& cal.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH))
				{
					// Pending interest is added only if the step lands exactly on endTime, which
					// happens when the start is the 1st.
					P = P + Math.round(interest);
				}
			}

			i++;
		} while (cal.getTimeInMillis() < endTime.getTimeInMillis());
		return P;
	}

	//as total: the interest rounded at each compounding, summed up
	public static double monthlyInterestTotal(double P, double rate, double N,double K, long start)
	{
		//interest = (principal)*(rate/365)
		double totalInterest = 0;
		// Same day walk as monthlyInterestRounded, but P never grows. The result is the sum of
		// interest rounded at each compounding point.
		double monthlyInterest = 0;
		double sum = 0;
		int i=1;
		int day = 0 ;
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		int startDay = cal.get(Calendar.DAY_OF_MONTH);
		
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(start);
		endTime.set(Calendar.HOUR_OF_DAY, 0);
		endTime.set(Calendar.MINUTE, 0);
		endTime.set(Calendar.SECOND, 0);
		endTime.add(Calendar.MONTH, (int)N);
		
		do{
			//if it is the last month or it is the time to compound
			if ((cal.get(Calendar.MONTH) == endTime.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == endTime.get(Calendar.YEAR))
				||((i % K) == 0))
			{
				Calendar stepEnd = Calendar.getInstance();
				stepEnd.setTimeInMillis(cal.getTimeInMillis());
				if (stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH) >= startDay)
				{
					stepEnd.set(Calendar.DAY_OF_MONTH, startDay);
				}else{
					stepEnd.set(Calendar.DAY_OF_MONTH, stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				int date2 = stepEnd.get(Calendar.DAY_OF_MONTH);
				int date1 = cal.get(Calendar.DAY_OF_MONTH);
				day = date2 - date1;
				
				sum = dailyInterest(P, rate,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day);
				monthlyInterest +=sum; 
				cal.add(Calendar.DAY_OF_MONTH, day);
				
				//round here inside the Loop,then add to the final total 
				totalInterest = totalInterest + Math.round(monthlyInterest);
				monthlyInterest = 0;
			}
			else
			{
				day = cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH); 
				
				sum = dailyInterest(P, rate,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day+1); //+1 for the first day of next month
				monthlyInterest +=sum; 
				cal.add(Calendar.DAY_OF_MONTH, day);
				cal.add(Calendar.DAY_OF_MONTH, 1); //add the firstday of next month
				
				//if it is the last month, add interest too
				if (cal.get(Calendar.MONTH) == endTime.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)
						&& cal.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH))
				{
					totalInterest = totalInterest + Math.round(monthlyInterest);
				}
			}

			i++;
		} while (cal.getTimeInMillis() < endTime.getTimeInMillis());
		
		return totalInterest;
	}
	
	/**
	 * Simple day-count interest. Example: P 10000, R 0.073, 365 days, 30 days gives 60. numOfDays
	 * 0 yields Infinity or NaN.
	 */
	public static double dailyInterest(double P, double R, int numOfDays, int day)
	{
		return P*(R/numOfDays) * day;
	}
	
	// P is added to the balance every month, the interest is compounded every 3 months
	public static double interestWithMonthlyPayments(double P, double R, double Nmonths, double M, long start)
	{
		//interest = (principal)*(rate/365)
		double principal = P;
		double monthlyInterest = 0;
		int i=1;
		int day = 0 ;
		
		boolean shouldAdjustLastDay = false;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		// Starting on a month's last day makes every step target the next month's last day.
		// Example: 28 Feb of a non-leap year goes to 31 Mar, not 28 Mar.
		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH))
		{
			shouldAdjustLastDay = true;
		}
		// Other starts keep their day, clamped to shorter months: 30 Jan, 29 Feb, 30 Mar.
		int startDay = cal.get(Calendar.DAY_OF_MONTH);
		
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(start);
		endTime.set(Calendar.HOUR_OF_DAY, 0);
		endTime.set(Calendar.MINUTE, 0);
		endTime.set(Calendar.SECOND, 0);
		endTime.add(Calendar.MONTH, (int)Nmonths);
		
		do{
			
			//if it is the last month or it is the time to compound
			if (i == (int) Nmonths ||((i % 3) == 0))
			{
				Calendar stepEnd = Calendar.getInstance();
				stepEnd.setTimeInMillis(cal.getTimeInMillis());
				stepEnd.add(Calendar.MONTH, 1);
				
				if (shouldAdjustLastDay && stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > stepEnd.get(Calendar.DAY_OF_MONTH)) 
				{
					stepEnd.set(Calendar.DAY_OF_MONTH,stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				else if (!shouldAdjustLastDay)
				{
					stepEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
				
				long diffInMs = stepEnd.getTimeInMillis() - cal.getTimeInMillis();
				TimeUnit t = TimeUnit.DAYS;
				// Rounded to whole days, so a span an hour short across a clock change still
				// counts its full days.
				day = (int) Math.round(diffInMs / (double) t.toMillis(1));
				
				monthlyInterest = monthlyInterest + dailyInterest(principal, R,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day);
				cal.add(Calendar.DAY_OF_MONTH, day);
				
				monthlyInterest = Math.round(monthlyInterest);
				principal = principal + monthlyInterest;
				
				//do not pay for last month
				if (cal.get(Calendar.MONTH) != endTime.get(Calendar.MONTH) || cal.get(Calendar.YEAR) != endTime.get(Calendar.YEAR))
				{
					// P is added after capitalising interest, except when the step lands in the
					// end month.
					principal = principal + P;
				}	
				
				monthlyInterest = 0;
			}
			else
			{
				Calendar stepEnd = Calendar.getInstance();
				stepEnd.setTimeInMillis(cal.getTimeInMillis());
				stepEnd.add(Calendar.MONTH, 1);
				
				if (shouldAdjustLastDay && stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH) > stepEnd.get(Calendar.DAY_OF_MONTH)) 
				{
					stepEnd.set(Calendar.DAY_OF_MONTH,stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				else if (!shouldAdjustLastDay)
				{
					stepEnd.set(Calendar.DAY_OF_MONTH, Math.min(startDay, stepEnd.getActualMaximum(Calendar.DAY_OF_MONTH)));
				}
				
				long diffInMs = stepEnd.getTimeInMillis() - cal.getTimeInMillis();
				TimeUnit t = TimeUnit.DAYS;
				day = (int) Math.round(diffInMs / (double) t.toMillis(1));
				
				monthlyInterest = monthlyInterest + dailyInterest(principal, R,cal.getActualMaximum(Calendar.DAY_OF_YEAR), day);
				cal.add(Calendar.DAY_OF_MONTH, day);
				// Between compounding points, interest is only accumulated and P is still added
				// each month.
				principal = principal + P;//do not add interest monthly
			}

			i++;
		} while (cal.getTimeInMillis() < endTime.getTimeInMillis());
		
		return principal;
	}
	
	public static double periodsNeeded(double A, double m, double R, double N)
	{
		// n=ln(Am/M+1) / ln(m+1)
		double m2 = R/N;
		// m2 is the per-period rate. Example: A 1200, m 100, R 0.12, N 12 gives m2 0.01, r1 1.12,
		// n ≈ 11.39. R 0 gives 0/0, which is NaN.
		double r1 = (A*m2/m) + 1;
		
		double r2 = m2 + 1;
		double n = Math.log(r1)/Math.log(r2);
		return n;
	}
	
	// sum of the compounded monthly payments plus P compounded over the whole term
	public static double futureValueAnnuity(double P, double PMT,double R, double Nmonths, double K)
	{
		double fv =  0;
		for(int i=1; i<=(int) Nmonths;i++)
		{
			// Payment i grows for i months. Example: R 0.12, K 12, i 12 gives 1.01^12 ≈ 1.1268
			// times PMT.
			double monthly = PMT*(Math.pow((1 + (R/K)), (K*(i/12D)) ));
			fv = fv + monthly;
		}
		fv = fv +  P*(Math.pow((1 + (R/K)), ((Nmonths/12D)*K) )); 
		
		return fv;
	}
	
	
	// P divided by the sum of the compounding factors, each truncated to two decimals
	public static double totalCompoundedInterest(double P, double R, double Nmonths, double K)
	{
				String pNumber = "#.##";
				DecimalFormat df2 =  new DecimalFormat(pNumber);
				df2.setRoundingMode(RoundingMode.CEILING);
				double tinterest = 0;
				for (int i=1; i<=Nmonths;i++)
				{
					// Only K of 2, 4 or 12 adds factors. For other K, tinterest stays 0 and the
					// division at the end yields Infinity or NaN.
					if (K == 2D || K == 4D || K == 12D)
					{
							if ((i%(12D/K) == 0) || (i==Nmonths)) //month 6 & month 12
								{	
								// The factor is floored to two decimals. Example: R 0.12, K 2
								// gives 1.06 at month 6, and 1.1236 becomes 1.12 at month 12.
								double d =  Math.floor(Math.pow(1 + (R/K), (K*((double)i/12)))*100)/100;
								tinterest = tinterest + d;
								}
							
					}
					else if (i%12 ==0 || i == (int)Nmonths){
						// the factor is not added for other compounding numbers
						Math.pow(1 + (R/K), K*(1/12D));
						}
					}
				// Multiplying by 100 and dividing by 100 cancel out, so this floors to a whole
				// number.
				P = Math.floor((P/tinterest)*100/100);
				return P;
	}
	
	// adds the rounded interest every year and P every 12/K months
	public static double compoundAccumulate(double P, double R, double N, double K)
	{
		double principal = P;
		double compoundedAmount2 = 0;
		
		for (int i=1; i<=(int) N;i++)
		{
			double x =compoundedAmount(principal,R,N,K,1) -principal;
			
			compoundedAmount2 = compoundedAmount2 + x;
			
			// Growth is rounded and capitalised every 12th month and at month N. Separately, P is
			// added every 12/K months except the last: months 3, 6, 9 for K 4.
			if ((i%12) == 0 || i == N)
			{
				compoundedAmount2 =  Math.round(compoundedAmount2);
				principal = principal + compoundedAmount2;
				compoundedAmount2 = 0D;
			}
			if (i % (12D/K) == 0 && i != N) 
			{
				principal = P + principal;
			}
		}
		
		return principal;
	}
	
	
	
	public static double compoundedAmount(double P, double R, double Nmonths, double K, int period)
	{
		// period is in months. Example: P 1000, R 0.12, K 4, period 3 gives 1000 × 1.03 = 1030.
		double compoundedAmount =  (P*( Math.pow(1 + (R/K), (K*(period/12D)) ) ));
		return 	compoundedAmount; 
	}
	
	/**
	 * Returns [totalInterest, final balance, payments total, months processed as Double]. The loop
	 * stops early once a payment no longer fits the balance.
	 */
	public static ArrayList simulateRepayments(double P, double PMT,  double R, double N, double K, double raisePercent, String raiseIn, Activity objAct)
	{
		double totalInterest = 0;
		double monthInterest = 0;
		
		double compoundedAmount = 0;
		double totalRoundedInterest = 0;
		double principal = P;
		double nextPMT = 0;
		double pmtTotal = 0;
		ArrayList list  = new ArrayList();

		int i;
		for (i=0; i<(int) N;i++)
		{
			if (!(PMT <= principal)){ 
				break;
			}
			if (i!=0 && i % 12 ==0) {
				// The first raise_mode entry means a flat raise, so 1000 with raise 5 gives 1005.
				// Otherwise the raise is a percent, and the same values give 1050.
				if (raiseIn.equalsIgnoreCase(objAct.getResources().getStringArray(com.zalterex.emicalculator.R.array.raise_mode)[0])) //rs
				{
					PMT = PMT + raisePercent;
				}
				else
				{//percent
					PMT = PMT + (raisePercent/100*PMT);
				}
				
			}
			
			// Every K months the payment is deducted and accrued interest is capitalised. In other
			// months interest only accumulates on the unchanged balance.
			if (i % K == 0)
			{
				nextPMT = (principal - PMT);
				compoundedAmount = periodInterest(nextPMT, PMT,R,N,K,1);
				totalRoundedInterest = compoundedAmount + totalRoundedInterest;
				totalInterest = totalInterest+compoundedAmount;
				
				//last period repayment, balance will be fully paid
				if (i == N)
				{
					principal = nextPMT + compoundedAmount;
				}
				else
				{
					principal = nextPMT + totalRoundedInterest;
					pmtTotal = pmtTotal + PMT;
				}

				if (i == N-1)
					if (PMT > principal-PMT)
					{
						break;
					}
				
				if (PMT > principal-PMT)
				{
					break;
				}
				
				totalRoundedInterest = 0;
			}
			else
			{
				monthInterest = periodInterest(principal, PMT,R,N,K,1);
				totalRoundedInterest = totalRoundedInterest + monthInterest; 
				totalInterest = totalInterest + monthInterest;
				
				//last month, add the pending interest
				if (i == N-1)
				{
					principal = principal + totalRoundedInterest;
					if (PMT > principal-PMT)
					{
						break;
					}
				}
			}
		
		}
		
		list.add(totalInterest);
		list.add(principal);
		list.add(pmtTotal);
		list.add(Double.valueOf(i));
		
		return list;
	}
	
	// interest on P over the given period at the monthly rate R/12
	public static double periodInterest(double P, double PMT,double R, double N, double K, int period)
	{
		// T equals period, so this is interest over period months at the monthly rate R/12.
		// Example: P 1000, R 0.12, period 1 gives 10.
		double T = ((period/12D)*12D);
		double x =  P * ( Math.pow(1 + (R/12), T ));
		return x - P;
	}

}
