package Calendar.control;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Constants {
	/**
	 * The month label shown before the year in the month and week views, e.g. "Tháng 2".
	 */
	public static String getMonth(GregorianCalendar cal) {
		return "Tháng " + (cal.get(Calendar.MONTH) + 1);
	}
}
