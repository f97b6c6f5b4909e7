/*
 * Wraps a Date in a Calendar, in the default time zone, that is set to that same instant.
 */
package libs;

import java.util.Calendar;
import java.util.Date;

public class DateConvert {

	public static Calendar DateToCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

}
