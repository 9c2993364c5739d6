/*
 * Holds one parsed forecast response: channel details, location, units, wind, atmosphere,
 * astronomy and the current condition, all kept as the strings delivered, plus a list of per-day
 * forecasts and an update time in minutes. WeatherManager stamps the time with
 * Utils.getCurrentTimeInMinutes when a response arrives, stores the object in AppState, and serves
 * it from there while it is under 60 minutes old. Fields are reached only through the getters and
 * setters, whose names keep the m prefix, such as getmCity.
 */
package com.ralrazo.bdc.weather;

import java.util.ArrayList;
import java.util.List;

public class YahooForecastInfo {
    // Channel Info
    private String mTitle;
    private String mDescription;
    private String mLanguage;
    /**
     * Kept as text; nothing here parses or checks the date.
     */
    private String mLastBuildDate;
    private String mTtl;

    // Location Info
    private String mCity;
    private String mRegion;
    private String mCountry;

    // Unit Info
    private String mTempUnit;
    private String mDistUnit;
    private String mPressUnit;
    private String mSpeedUnit;

    // Wind Info
    private String mChill;
    private String mDirection;
    private String mSpeed;

    // Atmophere Info
    private String mHumidity;
    private String mVisibility;
    private String mPressure;
    private String mRising;

    // Astronomy Info
    private String mSunrise;
    private String mSunset;

    // Current Weather Condition Info
    private String mConditionText;
    private String mConditionCode;
    private String mConditionTemp;
    private String mConditionDate;

    /**
     * Per-day forecasts in the order added; setmForeCast replaces it with the caller's list object
     * itself, not a copy.
     */
    private List<YahooWeekdayForecastInfo> mForeCast;

    // keep the weather update time;
    private long mUpdateTime = 0l;

    /**
     * The update time starts at 0, so an object never stamped looks stale to WeatherManager, since
     * current minutes since the epoch minus 0 is far above 60.
     */
    public YahooForecastInfo() {
        super();
        // Creating the list here lets addToForcastList append without any setup.
        mForeCast = new ArrayList<YahooWeekdayForecastInfo>();

    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String pMTitle) {
        this.mTitle = pMTitle;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(String pMLanguage) {
        this.mLanguage = pMLanguage;
    }

    public String getmLastBuildDate() {
        return mLastBuildDate;
    }

    public void setmLastBuildDate(String pMLastBuildDate) {
        this.mLastBuildDate = pMLastBuildDate;
    }

    public String getmTtl() {
        return mTtl;
    }

    public void setmTtl(String pMTtl) {
        this.mTtl = pMTtl;
    }

    public void setmDescription(String pMDescription) {
        this.mDescription = pMDescription;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String pMCity) {
        this.mCity = pMCity;
    }

    public String getmRegion() {
        return mRegion;
    }

    public void setmRegion(String pMRegion) {
        this.mRegion = pMRegion;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String pMCountry) {
        this.mCountry = pMCountry;
    }

    public String getmTempUnit() {
        return mTempUnit;
    }

    public void setmTempUnit(String pMTempUnit) {
        this.mTempUnit = pMTempUnit;
    }

    public String getmDistUnit() {
        return mDistUnit;
    }

    public void setmDistUnit(String pMDistUnit) {
        this.mDistUnit = pMDistUnit;
    }

    public String getmPressUnit() {
        return mPressUnit;
    }

    public void setmPressUnit(String pMPressUnit) {
        this.mPressUnit = pMPressUnit;
    }

    public String getmSpeedUnit() {
        return mSpeedUnit;
    }

    public void setmSpeedUnit(String pMSpeedUnit) {
        this.mSpeedUnit = pMSpeedUnit;
    }

    public String getmChill() {
        return mChill;
    }

    public void setmChill(String pMChill) {
        this.mChill = pMChill;
    }

    public String getmDirection() {
        return mDirection;
    }

    public void setmDirection(String pMDirection) {
        this.mDirection = pMDirection;
    }

    public String getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(String pMSpeed) {
        this.mSpeed = pMSpeed;
    }

    public String getmHumidity() {
        return mHumidity;
    }

    public void setmHumidity(String pMHumidity) {
        this.mHumidity = pMHumidity;
    }

    public String getmVisibility() {
        return mVisibility;
    }

    public void setmVisibility(String pMVisibility) {
        this.mVisibility = pMVisibility;
    }

    public String getmPressure() {
        return mPressure;
    }

    public void setmPressure(String pMPressure) {
        this.mPressure = pMPressure;
    }

    public String getmRising() {
        return mRising;
    }

    public void setmRising(String pMRising) {
        this.mRising = pMRising;
    }

    public String getmSunrise() {
        return mSunrise;
    }

    public void setmSunrise(String pMSunrise) {
        this.mSunrise = pMSunrise;
    }

    public String getmSunset() {
        return mSunset;
    }

    public void setmSunset(String pMSunset) {
        this.mSunset = pMSunset;
    }

    public String getmConditionText() {
        return mConditionText;
    }

    public void setmConditionText(String pMConditionText) {
        this.mConditionText = pMConditionText;
    }

    public String getmConditionCode() {
        return mConditionCode;
    }

    public void setmConditionCode(String pMConditionCode) {
        this.mConditionCode = pMConditionCode;
    }

    public String getmConditionTemp() {
        return mConditionTemp;
    }

    public void setmConditionTemp(String pMConditionTemp) {
        this.mConditionTemp = pMConditionTemp;
    }

    public String getmConditionDate() {
        return mConditionDate;
    }

    public void setmConditionDate(String pMConditionDate) {
        this.mConditionDate = pMConditionDate;
    }

    /**
     * Returns the live list, so changes made through it show up in this object.
     */
    public List<YahooWeekdayForecastInfo> getmForeCast() {
        return mForeCast;
    }

    /**
     * The list must be non-null if addToForcastList is called later, since that appends to this
     * field directly.
     */
    public void setmForeCast(List<YahooWeekdayForecastInfo> pMForeCast) {
        this.mForeCast = pMForeCast;
    }

    public void addToForcastList(YahooWeekdayForecastInfo pForeCast) {
        mForeCast.add(pForeCast);
    }

    /**
     * Minutes since the epoch; with a stamp of 1000, WeatherManager reuses the data at minute 1059
     * (59 < 60) and fetches again at minute 1060.
     */
    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Overwritten by WeatherManager each time a non-null response arrives.
     */
    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

}
