/*
 * Checks solar-to-lunar conversion and the Can Chi, solar-term, lucky-hour and holiday lookups of
 * LunarCalendarUtils against known Vietnamese calendar dates. Each conversion goes through
 * lunar(), which compares the whole returned array, so a wrong day, month, year or leap flag fails
 * with the solar date as its message.
 */
package Calendar.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LunarCalendarUtilsTest {
	/**
	 * The expected values are lunar day, month, year and a leap flag, which is 1 inside a leap
	 * month and 0 otherwise; the time zone is the class's own constant.
	 */
	private static void lunar(int d, int m, int y, int... expected) {
		assertArrayEquals(d + "/" + m + "/" + y, expected,
				LunarCalendarUtils.convertSolar2Lunar(d, m, y, LunarCalendarUtils.TIME_ZONE));
	}

	@Test
	public void newYearsAndTheDayBefore() {
		// Each new year is paired with the day before it, the 29th of the twelfth month of the
		// previous lunar year, so both the month and the year boundary are crossed.
		lunar(29, 1, 2025, 1, 1, 2025, 0);
		lunar(28, 1, 2025, 29, 12, 2024, 0);
		lunar(17, 2, 2026, 1, 1, 2026, 0);
		lunar(16, 2, 2026, 29, 12, 2025, 0);
		assertEquals("Ất Tỵ", LunarCalendarUtils.getLunarYearName(2025));
		assertEquals("Bính Ngọ", LunarCalendarUtils.getLunarYearName(2026));
		// the 11th month holds the winter solstice: 1 Jan 2000 is 25/11 Kỷ Mão
		lunar(1, 1, 2000, 25, 11, 1999, 0);
	}

	@Test
	public void leapMonthFollowsTheMonthItRepeats() {
		// In 2023 the second month runs from 20 February to 21 March, then a leap second month
		// starts on 22 March with flag 1, and the third month begins only on 20 April; 2025 shows
		// the same with a leap sixth month.
		lunar(20, 2, 2023, 1, 2, 2023, 0);
		lunar(21, 3, 2023, 30, 2, 2023, 0);
		lunar(22, 3, 2023, 1, 2, 2023, 1);
		lunar(20, 4, 2023, 1, 3, 2023, 0);
		lunar(24, 7, 2025, 30, 6, 2025, 0);
		lunar(25, 7, 2025, 1, 6, 2025, 1);
		lunar(23, 8, 2025, 1, 7, 2025, 0);
	}

	@Test
	public void canChiTermsAndHours() {
		// 2451545 is the Julian day number of 1 January 2000, the form the day, hour and
		// solar-term lookups take.
		int jd = LunarCalendarUtils.jdFromDate(1, 1, 2000);
		assertEquals(2451545, jd);
		assertEquals("Mậu Ngọ", LunarCalendarUtils.getLunarDayCanChiName(jd));
		assertEquals("Nhâm Tý", LunarCalendarUtils.getHourCan(jd));
		// month Can Chi from the solar year and 0-based solar month; January is the last lunar month
		assertEquals("Canh Dần", LunarCalendarUtils.getLunarMonthCanChiName(2026, 1));
		assertEquals("Kỷ Sửu", LunarCalendarUtils.getLunarMonthCanChiName(2026, 0));
		// the March equinox of 2023 falls early on 21 March in Vietnam
		assertEquals("Kinh trập", LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(20, 3, 2023)));
		assertEquals("Xuân phân", LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(21, 3, 2023)));
		// a Tuất day (29 Jan 2025, Mậu Tuất)
		assertEquals("Dần (3-5), Thìn (7-9), Tỵ (9-11), Thân (15-17), Dậu (17-19), Hợi (21-23)",
				LunarCalendarUtils.getZodiacTime(LunarCalendarUtils.jdFromDate(29, 1, 2025)));
	}

	@Test
	public void solarAndLunarHolidays() {
		// Both lookups take the day first and then the month, so swapping them finds nothing.
		assertTrue(LunarCalendarUtils.hasSpecialYearlyEvents(2, 9));
		assertEquals("Ngày Quốc khánh", LunarCalendarUtils.getDaySpecialYearlyEvent(2, 9));
		assertFalse(LunarCalendarUtils.hasSpecialYearlyEvents(9, 2));
		assertTrue(LunarCalendarUtils.hasYearlyEvents(15, 8));
		assertEquals("Tết Trung Thu", LunarCalendarUtils.getDayYearlyEvent(15, 8));
		assertFalse(LunarCalendarUtils.hasYearlyEvents(8, 15));
	}
}
