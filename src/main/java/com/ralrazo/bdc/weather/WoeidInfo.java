package com.ralrazo.bdc.weather;

import android.text.TextUtils;

/**
 * Location record from a geo.places lookup. The woeid is kept as a string.
 */
public class WoeidInfo {

    private String  mLine1;
    private String mLine2;
    private String mLine3;
    private String mLine4;

    private String mWoeid;
    private String mWoeType;

    public String getLine1() {
        return mLine1;
    }

    public void setLine1(String pMLine1) {
        this.mLine1 = pMLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public void setLine2(String pMLine2) {
        this.mLine2 = pMLine2;
    }

    public String getLine3() {
        return mLine3;
    }

    public void setLine3(String pMLine3) {
        this.mLine3 = pMLine3;
    }

    public String getLine4() {
        return mLine4;
    }

    public void setLine4(String pMLine4) {
        this.mLine4 = pMLine4;
    }

    public String getWoeid() {
        return mWoeid;
    }

    public void setWoeid(String pMWoeid) {
        this.mWoeid = pMWoeid;
    }

    public String getWoeidType(){
        return mWoeType; 
    }
    
    public void setWoeType(String pWoeType){
        this.mWoeType = pWoeType;
    }
    
    public String printLocationName(){
        String locationName = "";
        if(null!=mLine1 && !TextUtils.isEmpty(mLine1)){
            locationName += mLine1+",";
        }
        if(null!=mLine2 && !TextUtils.isEmpty(mLine2)){
            locationName += mLine2+",";
        }
        
        // Removes the comma left after the last part that was added.
        if(locationName.endsWith(",")){
            int lastComma = locationName.lastIndexOf(",");
            locationName = locationName.substring(0, lastComma);
        }
        
        return locationName;
    }
}
