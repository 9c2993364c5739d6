package com.ralrazo.bdc.weather;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class WeatherAppPrefs {

    public static final String YAHOOWEATHER4DP_PREF = "yahooweather4dp-pref";

    /**
     * Keys of the current-location pair; getCurrentLoc needs both present to return a location.
     */
    private static final String KEY_CURRENT_LOC_NAME = "KEY_CURRENT_LOC_NAME";
    private static final String KEY_CURRENT_LOC_WOEID = "KEY_CURRENT_LOC_WOEID";

    /**
     * Three fixed slots of name and WOE ID pairs; saveKnownLocs fills them from list indexes 0 to
     * 2 and ignores any later entries.
     */
    private static final String KEY_KNOWN_LOCS_NAME_1 = "KEY_KNOWN_LOCS_NAME_1";
    private static final String KEY_KNOWN_LOCS_WOEID_1 = "KEY_KNOWN_LOCS_WOEID_1";
    private static final String KEY_KNOWN_LOCS_NAME_2 = "KEY_KNOWN_LOCS_NAME_2";
    private static final String KEY_KNOWN_LOCS_WOEID_2 = "KEY_KNOWN_LOCS_WOEID_2";
    private static final String KEY_KNOWN_LOCS_NAME_3 = "KEY_KNOWN_LOCS_NAME_3";
    private static final String KEY_KNOWN_LOCS_WOEID_3 = "KEY_KNOWN_LOCS_WOEID_3";

    private static final String KEY_TEMP_UNIT = "KEY_TEMP_UNIT";

    private static final String KEY_AGREEMENT_STATUS = "KEY_AGREEMENT_STATUS";

    private static final String KEY_APP_VERSION = "KEY_APP_VERSION";
    private static final String KEY_IS_SELECT_LOCATION  = "KEY_IS_SELECT_LOCATION";
    private static final String KEY_IS_USE_MY_LOCATION  = "KEY_IS_USE_MY_LOCATION";

    private SharedPreferences mPreferences;
    /**
     * Holds the editor of the latest save; each save method replaces it with a fresh one before
     * putting values.
     */
    private SharedPreferences.Editor mEditor;

    public WeatherAppPrefs(SharedPreferences pPreferences) {
        mPreferences = pPreferences;
    }
    public void saveIsUsedMyLoc(boolean pIsUsedMyLoc){
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_IS_USE_MY_LOCATION, pIsUsedMyLoc);
        // commit writes to storage before returning, so the calling thread waits for the write.
        mEditor.commit();
    }
    
    public boolean getIsUsedMyLoc(){
        return mPreferences.getBoolean(KEY_IS_USE_MY_LOCATION, false);
    }
    
    public void saveCurrentLoc(WoeidInfo pCurrInfo){
        // A null location is ignored and leaves the stored one in place; a location whose printed
        // name is empty still saves "", which getCurrentLoc reads back as a non-null location.
        if (null != pCurrInfo) {
            mEditor = mPreferences.edit();
            mEditor.putString(KEY_CURRENT_LOC_NAME, pCurrInfo.printLocationName());
            mEditor.putString(KEY_CURRENT_LOC_WOEID, pCurrInfo.getWoeid());

            mEditor.commit();
        }
    }

    public void saveKnownLocs(ArrayList<WoeidInfo> pKnownLocs) {
        mEditor = mPreferences.edit();
        if (null != pKnownLocs) {

            // Each slot's final value comes from its own index, since slots 2 and 3 are always
            // written again by the later checks and the last put for a key wins; saving [A, null,
            // C] leaves slot 1 A, slot 2 empty and slot 3 C.
            if (pKnownLocs.size() > 0 && null != pKnownLocs.get(0)) {
                WoeidInfo pLoc1 = pKnownLocs.get(0);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_1, pLoc1.printLocationName());
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_1, pLoc1.getWoeid());
            } else {
                // Putting null for a string key removes it, so an empty list or a null first entry
                // clears the slot.
                mEditor.putString(KEY_KNOWN_LOCS_NAME_1, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_1, null);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_2, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_2, null);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_3, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_3, null);
            }

            if (pKnownLocs.size() > 1 && null != pKnownLocs.get(1)) {
                WoeidInfo pLoc2 = pKnownLocs.get(1);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_2, pLoc2.printLocationName());
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_2, pLoc2.getWoeid());
            } else {
                mEditor.putString(KEY_KNOWN_LOCS_NAME_2, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_2, null);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_3, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_3, null);
            }

            if (pKnownLocs.size() > 2 && null != pKnownLocs.get(2)) {
                WoeidInfo pLoc3 = pKnownLocs.get(2);
                mEditor.putString(KEY_KNOWN_LOCS_NAME_3, pLoc3.printLocationName());
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_3, pLoc3.getWoeid());
            } else {
                mEditor.putString(KEY_KNOWN_LOCS_NAME_3, null);
                mEditor.putString(KEY_KNOWN_LOCS_WOEID_3, null);
            }

            mEditor.commit();

        } else {
            // A null list clears all three slots.
            mEditor.putString(KEY_KNOWN_LOCS_NAME_1, null);
            mEditor.putString(KEY_KNOWN_LOCS_WOEID_1, null);
            mEditor.putString(KEY_KNOWN_LOCS_NAME_2, null);
            mEditor.putString(KEY_KNOWN_LOCS_WOEID_2, null);
            mEditor.putString(KEY_KNOWN_LOCS_NAME_3, null);
            mEditor.putString(KEY_KNOWN_LOCS_WOEID_3, null);
            mEditor.commit();
        }
    }

    public void saveTempUnit(String pTempUnit) {
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_TEMP_UNIT, pTempUnit);
        mEditor.commit();
    }

    public WoeidInfo getCurrentLoc() {
        WoeidInfo pInfo = null;
        String currLocationName = mPreferences.getString(KEY_CURRENT_LOC_NAME, null);
        String currLocationWoeid = mPreferences.getString(KEY_CURRENT_LOC_WOEID, null);

        // Both strings must be stored, otherwise the result stays null.
        if (null != currLocationName && null != currLocationWoeid) {
            pInfo = new WoeidInfo();
            pInfo.setLine1(currLocationName);
            pInfo.setWoeid(currLocationWoeid);
        }

        return pInfo;
    }

    public ArrayList<WoeidInfo> getKnownLocs() {
        // Stays null, not an empty list, when no slot holds a complete pair.
        ArrayList<WoeidInfo> pList = null;
        String locationName1 = mPreferences.getString(KEY_KNOWN_LOCS_NAME_1, null);
        String locationWoeid1 = mPreferences.getString(KEY_KNOWN_LOCS_WOEID_1, null);
        WoeidInfo pInfo1 = null;
        if (null != locationName1 && null != locationWoeid1) {
            pInfo1 = new WoeidInfo();
            pInfo1.setLine1(locationName1);
            pInfo1.setWoeid(locationWoeid1);
        }

        String locationName2 = mPreferences.getString(KEY_KNOWN_LOCS_NAME_2, null);
        String locationWoeid2 = mPreferences.getString(KEY_KNOWN_LOCS_WOEID_2, null);
        WoeidInfo pInfo2 = null;
        if (null != locationName2 && null != locationWoeid2) {
            pInfo2 = new WoeidInfo();
            pInfo2.setLine1(locationName2);
            pInfo2.setWoeid(locationWoeid2);
        }

        String locationName3 = mPreferences.getString(KEY_KNOWN_LOCS_NAME_3, null);
        String locationWoeid3 = mPreferences.getString(KEY_KNOWN_LOCS_WOEID_3, null);
        WoeidInfo pInfo3 = null;
        if (null != locationName3 && null != locationWoeid3) {
            pInfo3 = new WoeidInfo();
            pInfo3.setLine1(locationName3);
            pInfo3.setWoeid(locationWoeid3);
        }

        // Complete slots are added in slot order and gaps are skipped, so with slots 1 and 3
        // filled the result is the two-item list [A, C], with C now at index 1.
        if (null != pInfo1 || null != pInfo2 || null != pInfo3) {
            pList = new ArrayList<WoeidInfo>();

            if (null != pInfo1) {
                pList.add(pInfo1);
            }

            if (null != pInfo2) {
                pList.add(pInfo2);
            }

            if (null != pInfo3) {
                pList.add(pInfo3);
            }
        }

        return pList;
    }

    public String getTempUnit() {
        // Null when no unit was saved.
        return mPreferences.getString(KEY_TEMP_UNIT, null);
    }
    
    public void saveAgreementStatus(boolean pIsAgreed) {
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_AGREEMENT_STATUS, pIsAgreed);
        mEditor.commit();
    }

    public boolean getAgreeemntStatus() {
        return mPreferences.getBoolean(KEY_AGREEMENT_STATUS, false);
    }

    public void saveAppVersion(String pVersion) {
        mEditor = mPreferences.edit();
        mEditor.putString(KEY_APP_VERSION, pVersion);
        mEditor.commit();
    }

    public String getSavedAppVersion() {
        return mPreferences.getString(KEY_APP_VERSION, null);
    }
    
    public void saveLocationSetting(boolean isSet){
        mEditor = mPreferences.edit();
        mEditor.putBoolean(KEY_IS_SELECT_LOCATION, isSet);
        mEditor.commit();
    }
    
    public boolean getLocationSetting(){
        return mPreferences.getBoolean(KEY_IS_SELECT_LOCATION, false);
    }

}
