/*
 * Turns dates and amounts into Spanish display text. MyConvertDateToText prints a date as
 * day/month/year, then rebuilds it as "day de Month de year" using the Months table.
 * MyConvertDateTimeToText drops the time of day, reuses that method and appends hours and minutes.
 * formatAmount formats a number with comma grouping and a dot decimal. A null date gives "Fecha no
 * definida" in both date methods.
 */
package com.EvlaVex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clase con métodos utilerías.
 *
 */
public class MyUtilities
{

	private static final String[] Months = { "Enero", "Febrero", "Marzo",
											"Abril", "Mayo", "Junio",
                                            "Julio", "Agosto", "Septiembre",
                                            "Octubre", "Noviembre", "Diciembre" };							

	// ---------------------------------------------------------
	static public String MyConvertDateToText(Date OneDate)
	{
		SimpleDateFormat  df = new SimpleDateFormat("dd/MM/yyyy");
		String            s, LocalString, TheMonth, TheDay, TheYear;

		if (OneDate != null)
		{
			LocalString     = df.format(OneDate);
			// For example, day text "05" and month text "03" give the day "5", since parsing drops
			// the leading zero, and Months[2], "Marzo", since the month is 1-based and the array
			// is 0-based.
			TheMonth        = Months[Integer.parseInt(LocalString.substring(3, 5)) - 1];
			TheDay          = String.valueOf(Integer.parseInt(LocalString.substring(0, 2)));
			TheYear         = LocalString.substring(6, 10);
	
			s = TheDay + " de " + TheMonth + " de " + TheYear;
		}
		else
			s = "Fecha no definida";
		
		return s;
	}
	
	// ---------------------------------------------------------
	static public String MyConvertDateTimeToText(Date OneDate)
	{
		SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date AnotherDate = null;
		String s, LocalString;

		if (OneDate != null)
		{
			try
			{
				// The date is formatted with the full pattern and parsed back with only
				// yyyy-MM-dd, which keeps the calendar date and drops the time. If the parse
				// failed, AnotherDate would stay null and the date part would read "Fecha no
				// definida".
				AnotherDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(df.format(OneDate));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			LocalString = MyConvertDateToText(AnotherDate);
	
			// Characters 11 to 16 of the "yyyy-MM-dd HH:mm:ss" text are HH:mm, so the seconds are
			// left out.
			s = LocalString + " a las " + df.format(OneDate).substring(11,16);
		}
		else
			s = "Fecha no definida";
		
		return s;
	}
	
	// ---------------------------------------------------------
	public static String formatAmount(float num)
	{
		// For example, 1234.5f gives "1,234.5" in any locale. At most two decimals are kept and
		// trailing zeros are dropped. Both separators are forced, so callers can strip the commas
		// and parse the rest with Float.parseFloat.
		DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
		DecimalFormatSymbols decimalFormateSymbol = new DecimalFormatSymbols();
		decimalFormateSymbol.setGroupingSeparator(',');
		decimalFormateSymbol.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(decimalFormateSymbol);
		return decimalFormat.format(num);
	}
	
}
