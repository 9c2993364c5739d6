/*
 * Holds the app's shared settings and last results in one process-wide instance: current location,
 * temperature unit, the list of known locations, the GPS flag, the last forecast and the active
 * class. Each setter that takes SharedPreferences writes its new value through WeatherAppPrefs at
 * once, so memory and storage agree after the call. restoreApplicationState loads stored values
 * over the built-in defaults, and saveApplicationState writes the four stored values back
 * together. The forecast, active class and start flag live in memory only.
 */
package com.ralrazo.bdc.weather;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class AppState
{
    /**
     * Unit codes kept in mTempUnit and passed to WeatherAppPrefs.saveTempUnit.
     */
    static public final String CELSIUS = "c";
    static public final String FAHRENHEIT = "f";

    static public final String DEFAULT_LOC_NAME = "Hà Nội";
    static public final String DEFAULT_LOC_WOEID = "91888417";
    private static final String EMPTY = "";

    /**
     * Upper bound on the known list; addAKnownWoeid drops the oldest entry beyond it.
     */
    private static int MAX_KNOWNS_LOC = 10;
    private static AppState mAppState = null;

    /**
     * Guards creation of the single instance in getInstance.
     */
    private static volatile Object myLock = new Object();

    private Class<?> mActiveClass = null;
    private WoeidInfo mWoeidInfo;
    private String mLocName;
    private String mWoeid;
    private String mTempUnit;
    private ArrayList<WoeidInfo> mKnownWoeidList;
    private boolean mIsUseGPS;
    private YahooForecastInfo mForecastInfo;

    /**
     * Memory-only flag; starts false and is never stored in preferences.
     */
    private boolean isStartFromDP = false;
    /**
     * The first call creates the instance under the lock, so two threads calling at once still
     * share one object; every later call returns that same object.
     */
    static public AppState getInstance()
    {
        synchronized (myLock) {
            if (mAppState == null) {
                mAppState = new AppState();
            }
        }

        return mAppState;
    }

    /**
     * Fields are first set empty, then the default location overwrites name and woeid, and a
     * WoeidInfo is built from the same two constants, so getCurrentLocation is non-null before any
     * restore.
     */
    private AppState()
    {
        mKnownWoeidList = new ArrayList<WoeidInfo>();
        mLocName = EMPTY;
        mWoeid = EMPTY;
        mTempUnit = CELSIUS;
        mIsUseGPS = false;
        setForecastInfo(null);

        mLocName = DEFAULT_LOC_NAME;
        mWoeid = DEFAULT_LOC_WOEID;
        mWoeidInfo = new WoeidInfo();
        mWoeidInfo.setWoeid(DEFAULT_LOC_WOEID);
        mWoeidInfo.setLine1(DEFAULT_LOC_NAME);
    }

    /**
     * The name comes from printLocationName rather than a single line. A null argument clears name
     * and woeid to empty and still saves the null location.
     */
    public void setCurrentLocation(WoeidInfo pWoeidInfo, SharedPreferences pPreferences)
    {
        mWoeidInfo = pWoeidInfo;
        if (pWoeidInfo != null) {
            mLocName = pWoeidInfo.printLocationName();
            mWoeid = pWoeidInfo.getWoeid();
        } else {
            mLocName = EMPTY;
            mWoeid = EMPTY;
        }

        WeatherAppPrefs prefs = new WeatherAppPrefs(pPreferences);
        prefs.saveCurrentLoc(mWoeidInfo);
    }

    public WoeidInfo getCurrentLocation()
    {
        return mWoeidInfo;
    }

    public void setTempUnit(boolean pIsCelsius, SharedPreferences pPreferences)
    {
        if (pIsCelsius) {
            mTempUnit = CELSIUS;
        } else {
            mTempUnit = FAHRENHEIT;
        }
        WeatherAppPrefs prefs = new WeatherAppPrefs(pPreferences);
        prefs.saveTempUnit(mTempUnit);
    }

    public String getTempUnit()
    {
        return mTempUnit;
    }

    public ArrayList<WoeidInfo> getKnownWoeidList()
    {
        return mKnownWoeidList;
    }

    /**
     * Keeps the given list object itself, not a copy, then saves it.
     */
    public void setKnownWoeidList(ArrayList<WoeidInfo> mKnownWoeidList,
                                  SharedPreferences pPreferences)
    {
        this.mKnownWoeidList = mKnownWoeidList;
        WeatherAppPrefs prefs = new WeatherAppPrefs(pPreferences);
        prefs.saveKnownLocs(mKnownWoeidList);
    }

    /**
     * Newest entries go first. With 10 entries, adding one makes 11, and index 10, the previous
     * last entry, is removed. No duplicate check is made, so adding a location twice keeps both.
     */
    public void addAKnownWoeid(WoeidInfo pWoeidInfo, SharedPreferences pPreferences)
    {
        if (mKnownWoeidList == null) {
            mKnownWoeidList = new ArrayList<WoeidInfo>();
        }
        mKnownWoeidList.add(0, pWoeidInfo);
        if (mKnownWoeidList.size() > MAX_KNOWNS_LOC) {
            mKnownWoeidList.remove(MAX_KNOWNS_LOC);
        }
        WeatherAppPrefs prefs = new WeatherAppPrefs(pPreferences);
        prefs.saveKnownLocs(mKnownWoeidList);
    }

    /**
     * Positions at or past the list size are ignored. Unlike add, this changes memory only; the
     * shorter list reaches preferences on the next saveApplicationState.
     */
    public void removeAKnownWoeid(int pPos)
    {
        if ((mKnownWoeidList != null) && (mKnownWoeidList.size() > pPos)) {
            mKnownWoeidList.remove(pPos);
        }
    }

    public String getLocName()
    {
        return mLocName;
    }

    public String getWoeid()
    {
        return mWoeid;
    }

    public boolean isUseGPS()
    {
        return mIsUseGPS;
    }

    public void setUseGPS(boolean mIsUseGPS, SharedPreferences pPreferences)
    {
        this.mIsUseGPS = mIsUseGPS;
        WeatherAppPrefs prefs = new WeatherAppPrefs(pPreferences);
        prefs.saveIsUsedMyLoc(mIsUseGPS);
    }

    public YahooForecastInfo getForecastInfo()
    {
        return mForecastInfo;
    }

    /**
     * Memory only; the constructor starts it as null.
     */
    public void setForecastInfo(YahooForecastInfo mForecastInfo)
    {
        this.mForecastInfo = mForecastInfo;
    }

    public Class<?> getActiveClass() {
        Logger.d("getActiveClass: " + mActiveClass);
        return mActiveClass;
    }

    public void setActiveClass(Class<?> pActiveClass) {
        this.mActiveClass = pActiveClass;
    }

    /**
     * A stored location goes through setCurrentLocation, which also writes it back; a null one
     * keeps the defaults. The known list is taken as returned, even null, which addAKnownWoeid
     * tolerates. The temperature unit replaces the current one only when non-null, and the GPS
     * flag is always overwritten.
     */
    public void restoreApplicationState(SharedPreferences pSharedPreferences)
    {
        WeatherAppPrefs prefs = new WeatherAppPrefs(pSharedPreferences);

        WoeidInfo woeid = prefs.getCurrentLoc();
        if (woeid != null) {
            setCurrentLocation(woeid, pSharedPreferences);
        }

        ArrayList<WoeidInfo> knownLocs = prefs.getKnownLocs();
        setKnownWoeidList(knownLocs, pSharedPreferences);

        String tempUnit = prefs.getTempUnit();
        if (tempUnit != null) {
            mTempUnit = tempUnit;
        }

        mIsUseGPS = prefs.getIsUsedMyLoc();
    }

    /**
     * Writes only the four stored values; the forecast, active class and start flag are not saved.
     */
    public void saveApplicationState(SharedPreferences pSharedPreferences)
    {
        WeatherAppPrefs prefs = new WeatherAppPrefs(pSharedPreferences);
        prefs.saveIsUsedMyLoc(mIsUseGPS);
        prefs.saveCurrentLoc(mWoeidInfo);
        prefs.saveKnownLocs(mKnownWoeidList);
        prefs.saveTempUnit(mTempUnit);
    }

    public boolean isStartFromDP() {
        return isStartFromDP;
    }

    public void setStartFromDP(boolean isStartFromDP) {
        this.isStartFromDP = isStartFromDP;
    }
}
