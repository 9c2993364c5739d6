/*
 * Translates forecast condition codes and three-letter upper-case day and month abbreviations into
 * Vietnamese display labels. Each table is a static map filled on the first call to its getter and
 * returned as the live shared object, so any change a caller makes is seen by all later callers.
 * The three hex strings are background colours in #RRGGBB form.
 */
package com.ralrazo.bdc.weather;

import java.util.HashMap;

public class CodeMapping
{
    /**
     * Keys are numeric codes held as strings, so lookups must use the string form, such as "32"
     * rather than the number 32.
     */
    private static final HashMap<String, String> sWeatherConditions = new HashMap<String, String>();
    private static final HashMap<String, String> sDayName = new HashMap<String, String>();
    private static final HashMap<String, String> sMonthName = new HashMap<String, String>();

    public static final String NIGHT_BACKGROUND = "#d3d3d3";
    public static final String SUN_BACKGROUND = "#89cff0";
    public static final String DEFAULT_BACKGROUND = "#ffffff";

    /**
     * Several codes share one label; for example, "11" and "12" give the same text. "3200" is kept
     * apart from the 0 to 47 range.
     */
    private static void initValues()
    {
        sWeatherConditions.put("0", "Lốc xoáy");
        sWeatherConditions.put("1", "Bão nhiệt đới");
        sWeatherConditions.put("2", "Đang có bão");
        sWeatherConditions.put("3", "Giông bão nghiêm trọng");
        sWeatherConditions.put("4", "Sấm sét");
        sWeatherConditions.put("5", "Mưa tuyết");
        sWeatherConditions.put("6", "Mưa và mưa đá");
        sWeatherConditions.put("7", "Tuyết và mưa đá");
        sWeatherConditions.put("8", "Đóng băng mưa phùn");
        sWeatherConditions.put("9", "Mưa phùn");
        sWeatherConditions.put("10", "Đóng băng và mưa");
        sWeatherConditions.put("11", "Mưa rào");
        sWeatherConditions.put("12", "Mưa rào");
        sWeatherConditions.put("13", "Gió tuyết");
        sWeatherConditions.put("14", "Tuyết sáng và mưa rào");
        sWeatherConditions.put("15", "Tuyết bay");
        sWeatherConditions.put("16", "Tuyết rơi");
        sWeatherConditions.put("17", "Mưa đá");
        sWeatherConditions.put("18", "Mưa đá");
        sWeatherConditions.put("19", "Bụi");
        sWeatherConditions.put("20", "Sương mù");
        sWeatherConditions.put("21", "Mây mù");
        sWeatherConditions.put("22", "Khói");
        sWeatherConditions.put("23", "Gió dữ dội");
        sWeatherConditions.put("24", "Gió lộng");
        sWeatherConditions.put("25", "Trời lạnh");
        sWeatherConditions.put("26", "Mây rải rác");
        sWeatherConditions.put("27", "Trời nhiều mây");
        sWeatherConditions.put("28", "Trời nhiều mây");
        sWeatherConditions.put("29", "Mây rải rác");
        sWeatherConditions.put("30", "Mây rải rác");
        sWeatherConditions.put("31", "Trời sáng");
        sWeatherConditions.put("32", "Nắng");
        sWeatherConditions.put("33", "Trời đẹp");
        sWeatherConditions.put("34", "Trời đẹp");
        sWeatherConditions.put("35", "Mưa - mưa đá hỗn hợp");
        sWeatherConditions.put("36", "Trời nóng");
        sWeatherConditions.put("37", "Giông bão cục bộ");
        sWeatherConditions.put("38", "Dông rải rác");
        sWeatherConditions.put("39", "Dông rải rác");
        sWeatherConditions.put("40", "Mưa rào rải rác");
        sWeatherConditions.put("41", "Tuyết nặng");
        sWeatherConditions.put("42", "Tuyết rải rác và mưa rào");
        sWeatherConditions.put("43", "Tuyết nặng");
        sWeatherConditions.put("44", "Mây rải rác");
        sWeatherConditions.put("45", "Mưa rào và sấm sét");
        sWeatherConditions.put("46", "Tuyết rơi");
        sWeatherConditions.put("47", "Mưa rào, sấm sét cục bộ");
        sWeatherConditions.put("3200", "không có");
    }

    public static HashMap<String, String> getWeatherConditions()
    {
        // The first call fills 49 entries (codes 0 to 47 plus 3200), so each later call sees a
        // size of at least 10 and skips the fill. A repeated fill would only overwrite the same
        // keys, because put replaces existing values.
        if (sWeatherConditions.size() < 10) {
            initValues();
        }
        return sWeatherConditions;
    }

    private static void initDayNames()
    {
        // Keys are upper case and HashMap lookups are case-sensitive, so "Mon" finds nothing and
        // get returns null.
        sDayName.put("MON", "Thứ 2");
        sDayName.put("TUE", "Thứ 3");
        sDayName.put("WED", "Thứ 4");
        sDayName.put("THU", "Thứ 5");
        sDayName.put("FRI", "Thứ 6");
        sDayName.put("SAT", "Thứ 7");
        sDayName.put("SUN", "Chủ Nhật");

    }

    public static HashMap<String, String> getDayNames()
    {
        // Filled on the first call, when the map is still empty.
        if (sDayName.size() < 1) {
            initDayNames();
        }
        return sDayName;
    }

    private static void initMonthName()
    {
        // Each abbreviation maps to its month number, from JAN as 1 through DEC as 12.
        sMonthName.put("JAN", "Tháng 1");
        sMonthName.put("FEB", "Tháng 2");
        sMonthName.put("MAR", "Tháng 3");
        sMonthName.put("APR", "Tháng 4");
        sMonthName.put("MAY", "Tháng 5");
        sMonthName.put("JUN", "Tháng 6");
        sMonthName.put("JUL", "Tháng 7");
        sMonthName.put("AUG", "Tháng 8");
        sMonthName.put("SEP", "Tháng 9");
        sMonthName.put("OCT", "Tháng 10");
        sMonthName.put("NOV", "Tháng 11");
        sMonthName.put("DEC", "Tháng 12");
    }

    public static HashMap<String, String> getMonthName()
    {
        if (sMonthName.size() < 1) {
            initMonthName();
        }
        return sMonthName;
    }
}
