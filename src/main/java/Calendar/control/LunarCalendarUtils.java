package Calendar.control;

/**
 * Vietnamese lunar calendar. A lunar month starts on the local day of a new moon, the 11th month
 * is the one holding the winter solstice, and in a year of 13 months the first month after the
 * 11th without a major solar term is the leap month. Days are Julian day numbers (integers, noon
 * UT); new moons and the sun's longitude come from the usual astronomical series.
 */
public class LunarCalendarUtils {
	/**
	 * Vietnam's time zone, hours east of Greenwich.
	 */
	public static final double TIME_ZONE = 7.0;

	static final String[] CAN = { "Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân",
			"Nhâm", "Quý" };
	static final String[] CHI = { "Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân",
			"Dậu", "Tuất", "Hợi" };
	static final String[] MONTH_NAMES = { "Giêng", "Hai", "Ba", "Tư", "Năm", "Sáu", "Bảy", "Tám",
			"Chín", "Mười", "Mười Một", "Chạp" };
	/**
	 * The 24 solar terms, one per 15 degrees of the sun's longitude, from 0 degrees (March
	 * equinox).
	 */
	static final String[] TIET_KHI = { "Xuân phân", "Thanh minh", "Cốc vũ", "Lập hạ",
			"Tiểu mãn", "Mang chủng", "Hạ chí", "Tiểu thử", "Đại thử", "Lập thu", "Xử thử",
			"Bạch lộ", "Thu phân", "Hàn lộ", "Sương giáng", "Lập đông", "Tiểu tuyết",
			"Đại tuyết", "Đông chí", "Tiểu hàn", "Đại hàn", "Lập xuân", "Vũ thủy", "Kinh trập" };
	/**
	 * Auspicious hours by the day's Chi (index mod 6: Tý/Ngọ, Sửu/Mùi, Dần/Thân, Mão/Dậu,
	 * Thìn/Tuất, Tỵ/Hợi); a '1' at position i marks the hour of Chi i.
	 */
	static final String[] GIO_HOANG_DAO = { "110100101100", "001101001011", "110011010010",
			"101100110100", "001011001101", "010010110011" };

	/** Solar-date holidays: day, month, name. */
	static final String[][] SOLAR_EVENTS = {
			{ "1", "1", "Tết Dương lịch" },
			{ "3", "2", "Ngày thành lập Đảng Cộng sản Việt Nam" },
			{ "14", "2", "Lễ Tình nhân" },
			{ "8", "3", "Ngày Quốc tế Phụ nữ" },
			{ "26", "3", "Ngày thành lập Đoàn TNCS Hồ Chí Minh" },
			{ "30", "4", "Ngày Giải phóng miền Nam, thống nhất đất nước" },
			{ "1", "5", "Ngày Quốc tế Lao động" },
			{ "19", "5", "Ngày sinh Chủ tịch Hồ Chí Minh" },
			{ "1", "6", "Ngày Quốc tế Thiếu nhi" },
			{ "27", "7", "Ngày Thương binh Liệt sĩ" },
			{ "2", "9", "Ngày Quốc khánh" },
			{ "20", "10", "Ngày Phụ nữ Việt Nam" },
			{ "20", "11", "Ngày Nhà giáo Việt Nam" },
			{ "22", "12", "Ngày thành lập Quân đội Nhân dân Việt Nam" },
			{ "24", "12", "Lễ Giáng sinh" } };

	/** Lunar-date festivals: lunar day, lunar month, name. */
	static final String[][] LUNAR_EVENTS = {
			{ "1", "1", "Tết Nguyên Đán" },
			{ "15", "1", "Tết Nguyên Tiêu" },
			{ "3", "3", "Tết Hàn Thực" },
			{ "10", "3", "Giỗ Tổ Hùng Vương" },
			{ "15", "4", "Lễ Phật Đản" },
			{ "5", "5", "Tết Đoan Ngọ" },
			{ "15", "7", "Lễ Vu Lan" },
			{ "15", "8", "Tết Trung Thu" },
			{ "9", "9", "Tết Trùng Cửu" },
			{ "23", "12", "Ông Táo chầu trời" } };

	/** Julian day number of the new moon of January 1900 (k = 0) and the mean synodic month. */
	private static final double NEW_MOON_EPOCH = 2415021.076998695;
	private static final double SYNODIC_MONTH = 29.530588853;

	/**
	 * Julian day number of a date, month 1-based; Julian calendar before 15 October 1582.
	 */
	public static int jdFromDate(int dd, int mm, int yy) {
		int a = (14 - mm) / 12;
		int y = yy + 4800 - a;
		int m = mm + 12 * a - 3;
		int jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
		if (jd < 2299161) {
			jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - 32083;
		}
		return jd;
	}

	/**
	 * Julian day (UT, fractional) of the k-th new moon after the one of January 1900.
	 */
	private static double newMoon(int k) {
		double dr = Math.PI / 180;
		double t = k / 1236.85;
		double t2 = t * t;
		double t3 = t2 * t;
		double jd = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3;
		jd += 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
		// mean anomalies of the sun and the moon, and the moon's argument of latitude
		double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
		double mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
		double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
		double c = (0.1734 - 0.000393 * t) * Math.sin(m * dr) + 0.0021 * Math.sin(2 * m * dr);
		c += -0.4068 * Math.sin(mpr * dr) + 0.0161 * Math.sin(2 * mpr * dr);
		c += -0.0004 * Math.sin(3 * mpr * dr);
		c += 0.0104 * Math.sin(2 * f * dr) - 0.0051 * Math.sin((m + mpr) * dr);
		c += -0.0074 * Math.sin((m - mpr) * dr) + 0.0004 * Math.sin((2 * f + m) * dr);
		c += -0.0004 * Math.sin((2 * f - m) * dr) - 0.0006 * Math.sin((2 * f + mpr) * dr);
		c += 0.0010 * Math.sin((2 * f - mpr) * dr) + 0.0005 * Math.sin((2 * mpr + m) * dr);
		// dynamical time to universal time
		double deltaT;
		if (t < -11) {
			deltaT = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
		} else {
			deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2;
		}
		return jd + c - deltaT;
	}

	/**
	 * Local day (Julian day number) of the k-th new moon.
	 */
	private static int newMoonDay(int k, double timeZone) {
		return (int) Math.floor(newMoon(k) + 0.5 + timeZone / 24);
	}

	/**
	 * The sun's apparent longitude in radians, 0 to 2*pi, at a fractional Julian day (UT).
	 */
	private static double sunLongitude(double jd) {
		double dr = Math.PI / 180;
		double t = (jd - 2451545.0) / 36525;
		double t2 = t * t;
		double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
		double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
		double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(m * dr);
		dl += (0.019993 - 0.000101 * t) * Math.sin(2 * m * dr) + 0.000290 * Math.sin(3 * m * dr);
		double l = (l0 + dl) * dr;
		return l - 2 * Math.PI * Math.floor(l / (2 * Math.PI));
	}

	/**
	 * The 30-degree sector (0 to 11) of the sun's longitude at the local start of a day. Sector 9
	 * starts at the winter solstice.
	 */
	private static int sunSector(int dayNumber, double timeZone) {
		return (int) Math.floor(sunLongitude(dayNumber - 0.5 - timeZone / 24) / Math.PI * 6);
	}

	/**
	 * First day of the 11th lunar month of year yy: the month holding the winter solstice.
	 */
	private static int lunarMonth11(int yy, double timeZone) {
		int k = (int) Math.floor((jdFromDate(31, 12, yy) - NEW_MOON_EPOCH) / SYNODIC_MONTH);
		int nm = newMoonDay(k, timeZone);
		if (sunSector(nm, timeZone) >= 9) {
			nm = newMoonDay(k - 1, timeZone);
		}
		return nm;
	}

	/**
	 * For a 13-month year starting at month 11 a11: how many months after a11 the leap month
	 * comes, the first month whose start lies in the same sector as the next month's start (so
	 * it holds no major term).
	 */
	private static int leapMonthOffset(int a11, double timeZone) {
		int k = (int) Math.floor((a11 - NEW_MOON_EPOCH) / SYNODIC_MONTH + 0.5);
		int i = 1;
		int arc = sunSector(newMoonDay(k + i, timeZone), timeZone);
		int last;
		do {
			last = arc;
			i++;
			arc = sunSector(newMoonDay(k + i, timeZone), timeZone);
		} while (arc != last && i < 14);
		return i - 1;
	}

	/**
	 * Lunar date of a solar date (month 1-based): {lunar day, lunar month, lunar year, 1 if the
	 * month is a leap month else 0}.
	 */
	public static int[] convertSolar2Lunar(int dd, int mm, int yy, double timeZone) {
		int dayNumber = jdFromDate(dd, mm, yy);
		int k = (int) Math.floor((dayNumber - NEW_MOON_EPOCH) / SYNODIC_MONTH);
		int monthStart = newMoonDay(k + 1, timeZone);
		if (monthStart > dayNumber) {
			monthStart = newMoonDay(k, timeZone);
		}
		int a11 = lunarMonth11(yy, timeZone);
		int b11 = a11;
		int lunarYear;
		if (a11 >= monthStart) {
			lunarYear = yy;
			a11 = lunarMonth11(yy - 1, timeZone);
		} else {
			lunarYear = yy + 1;
			b11 = lunarMonth11(yy + 1, timeZone);
		}
		int lunarDay = dayNumber - monthStart + 1;
		int diff = (monthStart - a11) / 29;
		int lunarLeap = 0;
		int lunarMonth = diff + 11;
		if (b11 - a11 > 365) {
			int leapDiff = leapMonthOffset(a11, timeZone);
			if (diff >= leapDiff) {
				lunarMonth = diff + 10;
				if (diff == leapDiff) {
					lunarLeap = 1;
				}
			}
		}
		if (lunarMonth > 12) {
			lunarMonth -= 12;
		}
		if (lunarMonth >= 11 && diff < 4) {
			lunarYear -= 1;
		}
		return new int[] { lunarDay, lunarMonth, lunarYear, lunarLeap };
	}

	/**
	 * Name of a lunar month, index 0 (Giêng) to 11 (Chạp).
	 */
	public static String getLunarMonthName(int month) {
		return MONTH_NAMES[month];
	}

	/**
	 * Can Chi of a lunar year, e.g. 2026 is Bính Ngọ.
	 */
	public static String getLunarYearName(int year) {
		return CAN[(year + 6) % 10] + " " + CHI[(year + 8) % 12];
	}

	/**
	 * Can Chi of a day given by its Julian day number.
	 */
	public static String getLunarDayCanChiName(int jd) {
		return CAN[(jd + 9) % 10] + " " + CHI[(jd + 1) % 12];
	}

	/**
	 * Can Chi of a month, from the solar year and the 0-based solar month the day view passes.
	 * Lunar month n mostly falls in solar month n+1 (and month Dần, the first, runs from Lập xuân
	 * early in February), so solar month index m is taken as lunar month m of that year and
	 * January (0) as month 12 of the year before. Month n of lunar year y has Chi n+1 (Giêng is
	 * Dần) and Can (12*y + n + 3) mod 10.
	 */
	public static String getLunarMonthCanChiName(int year, int month) {
		int lunarMonth = month;
		int lunarYear = year;
		if (month == 0) {
			lunarMonth = 12;
			lunarYear = year - 1;
		}
		return CAN[(lunarYear * 12 + lunarMonth + 3) % 10] + " " + CHI[(lunarMonth + 1) % 12];
	}

	/**
	 * Can Chi of the first hour (Tý) of a day: Giáp Tý on Giáp and Kỷ days, then on by two Can
	 * per day Can.
	 */
	public static String getHourCan(int jd) {
		return CAN[(jd - 1) * 2 % 10] + " " + CHI[0];
	}

	/**
	 * The solar term in force at the end of the day (local time).
	 */
	public static String getTietKhiName(int jd) {
		double l = sunLongitude(jd + 0.5 - TIME_ZONE / 24);
		return TIET_KHI[(int) Math.floor(l / Math.PI * 12)];
	}

	/**
	 * The day's auspicious hours, e.g. "Tý (23-1), Sửu (1-3), ...".
	 */
	public static String getZodiacTime(int jd) {
		String hours = GIO_HOANG_DAO[(jd + 1) % 12 % 6];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			if (hours.charAt(i) == '1') {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(CHI[i]).append(" (").append((i * 2 + 23) % 24).append("-")
						.append((i * 2 + 1) % 24).append(")");
			}
		}
		return sb.toString();
	}

	private static String findEvent(String[][] events, int day, int month) {
		for (String[] e : events) {
			if (Integer.parseInt(e[0]) == day && Integer.parseInt(e[1]) == month) {
				return e[2];
			}
		}
		return null;
	}

	/**
	 * Whether a solar date (day, 1-based month) is a holiday.
	 */
	public static boolean hasSpecialYearlyEvents(int day, int month) {
		return findEvent(SOLAR_EVENTS, day, month) != null;
	}

	public static String getDaySpecialYearlyEvent(int day, int month) {
		return findEvent(SOLAR_EVENTS, day, month);
	}

	/**
	 * Whether a lunar date (lunar day, lunar month) is a festival.
	 */
	public static boolean hasYearlyEvents(int day, int month) {
		return findEvent(LUNAR_EVENTS, day, month) != null;
	}

	public static String getDayYearlyEvent(int day, int month) {
		return findEvent(LUNAR_EVENTS, day, month);
	}
}
