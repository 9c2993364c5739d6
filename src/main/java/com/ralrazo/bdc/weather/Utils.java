/*
 * Static helpers for the weather screens: building query URLs for place lookup by coordinates or
 * by name and for the forecast, loading condition icons from assets, choosing a background color
 * from a condition code, formatting dates and reading the app version. The URL builders share the
 * base address from getServiceBase, and the forecast URL also reads the temperature unit from
 * AppState.
 */
package com.ralrazo.bdc.weather;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/*
 * class to store utility methods
 */
public class Utils {

    /*
     * Base address of the query service, read at each call from the system property
     * weather.service.base, so runs and tests can point it at another host
     */
    private static String getServiceBase() {
        return System.getProperty("weather.service.base", "https://query.yahooapis.com/v1/public/yql");
    }

    /*
     * Build the query URL that looks up the WOE (Where on Earth) ID for a latitude and longitude
     */
    public static String createQueryWoeidURL(String pLat, String pLon) {
        try {
            // URLEncoder keeps digits, '.' and '-' unchanged, so "-33.8" and "151.2" give
            // text%3D%22(-33.8%2C151.2)%22 in the query.
            pLat = URLEncoder.encode(pLat, "UTF-8");
            pLon = URLEncoder.encode(pLon, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getServiceBase() + "?q=SELECT%20*%20FROM%20geo.places%20WHERE%20text%3D%22(" + pLat
                + "%2C" + pLon + ")%22&format=xml";
    }

    public static String createQueryWoeidURL(String pLocName) {
        try {
            // Spaces become '+', so "New York" is sent as text%3D%22New+York%22.
            pLocName = URLEncoder.encode(pLocName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getServiceBase() + "?q=SELECT%20*%20FROM%20geo.places%20WHERE%20text%3D%22"
                + pLocName + "%22&format=xml";
    }

    public static String createYahooWeatherQueryURL(String pWoeid) {
        // The WOE ID is added unencoded and the unit is wrapped in single quotes, e.g. woeid 123
        // with unit f gives ...woeid%3D123+and+u+%3D+'f'&d=10.
        return getServiceBase() + "?q=select+*+from+weather.forecast+where+"
                + "woeid" + "%3D" + pWoeid + "+and+u+%3D+'"
                + AppState.getInstance().getTempUnit() + "'" + "&d=10";
    }

    public static Drawable getWeatherIcon(Context pContext, String pCode) throws IOException {
        Drawable pDrawable = null;
        // A null context returns null without opening anything; a code with no codes/<code>.png
        // asset makes open throw IOException to the caller.
        if (null != pContext) {
            InputStream pIms = pContext.getAssets().open(
                    "codes/" + pCode + ".png");
            try {
                pDrawable = Drawable.createFromStream(pIms, null);
            } finally {
                pIms.close();
            }
        }
        return pDrawable;
    }

    public static long getCurrentTimeInMinutes() {
        // Truncating division in two steps: 125,000 ms gives 125 s, then 2 minutes; the log shows
        // the seconds value.
        long current = System.currentTimeMillis() / 1000;
        Logger.d("current:" + current);
        return current / 60;
    }

    public static String getAppVersionName(Context pContext) {
        PackageInfo packageInfo;
        String strVersion = null;
        try {
            packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Version code 12 with name "1.3" gives "12_1.3"; a failed package lookup leaves the
            // result null.
            strVersion = packageInfo.versionCode + "_" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        }
        return strVersion;
    }

    public static int getBackGroundColor(String pCode) {
        // Only codes 30, 32, 34 and 36 get the sun background; every other code, null included,
        // gets the default.
        return (!TextUtils.equals("30", pCode)
                && !TextUtils.equals("32", pCode)
                && !TextUtils.equals("34", pCode) && !TextUtils.equals(
                    "36", pCode)) ? Color.parseColor(CodeMapping.DEFAULT_BACKGROUND)
                : Color.parseColor(CodeMapping.SUN_BACKGROUND);
    }

    /*
     * convert a date such as "5 Nov 2015" and a day name to "day-month(day)"
     * using the mapped month and day names
     */
    public static String convertDateFormat(String pDate, String pDay){
        String day="";
        String month ="";
        try {
            // For "5 Nov 2015" the first space gives day "5", and the space in "Nov 2015" gives
            // month "Nov"; if a space is missing the catch leaves whatever is not yet parsed as an
            // empty string.
            int firstSpace = pDate.indexOf(" ");
            day = pDate.substring(0, firstSpace);
            //find the second space which the patter should be "[a-zA-Z]{3}"
            String tmpStr = pDate.substring(firstSpace+1, pDate.length());
            int secondSpace = tmpStr.indexOf(" ");
            month = tmpStr.substring(0, secondSpace);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.e(e.toString());
        }catch (NullPointerException e) {
            e.printStackTrace();
            Logger.e(e.toString());
        }
        // Keys are uppercased with Locale.ENGLISH so "Nov" and "Thu" look up "NOV" and "THU"
        // whatever the device locale; pDay must be non-null since its uppercasing sits outside the
        // try.
        return day
                + "-"
                + CodeMapping.getMonthName().get(month.toUpperCase(Locale.ENGLISH))
                + "("
                + CodeMapping.getDayNames().get(pDay.toUpperCase(Locale.ENGLISH)
                        ) + ")";
    }
}
