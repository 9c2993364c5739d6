/*
 * Holds one day's forecast, filled by the feed parser from the attributes of a yweather:forecast
 * element; each value stays the raw attribute string, or null when that attribute was absent.
 */
package com.ralrazo.bdc.weather;

public class YahooWeekdayForecastInfo{
    /**
     * Day and date are kept as the feed writes them; nothing here parses them into numbers or
     * dates.
     */
    private String mDay;
    private String mDate;
    private String mLow;
    private String mHigh;
    private String mText;
    private String mCode;
    
    public String getmDay() {
        return mDay;
    }
    public void setmDay(String pMDay) {
        mDay = pMDay;
    }
    public String getmDate() {
        return mDate;
    }
    public void setmDate(String pMDate) {
        mDate = pMDate;
    }
    public String getmLow() {
        return mLow;
    }
    public void setmLow(String pMLow) {
        mLow = pMLow;
    }
    public String getmHigh() {
        return mHigh;
    }
    public void setmHigh(String pMHigh) {
        mHigh = pMHigh;
    }
    public String getmText() {
        return mText;
    }
    public void setmText(String pMText) {
        mText = pMText;
    }
    public String getmCode() {
        return mCode;
    }
    public void setmCode(String pMCode) {
        mCode = pMCode;
    }
    
    
}
