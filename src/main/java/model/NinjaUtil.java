/*
 * Formats a millisecond timestamp as a zero-padded date using the default time zone's calendar.
 */
package model;

import java.util.Calendar;

public class NinjaUtil {

	/**
	 * A time in milliseconds as day/month/year, e.g. "05/03/2024".
	 */
	public static String getDate(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so March comes back as 2, becomes 3 here and is padded to
		// 03.
		int month = c.get(Calendar.MONTH) + 1;
		return (day < 10 ? "0" : "") + day + "/" + (month < 10 ? "0" : "") + month + "/" + c.get(Calendar.YEAR);
	}
}
