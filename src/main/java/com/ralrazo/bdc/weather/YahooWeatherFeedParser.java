/*
 * Turns a Yahoo weather RSS document into one YahooForecastInfo by handling SAX callbacks.
 * startElement records the newly opened element, pushes the previous one on a stack as its parent,
 * and copies the attributes of the yweather elements into the info object. characters stores the
 * text of elements that sit directly under channel. endElement pops the stack so the parent
 * becomes current again. getWeatherInfo is meant to be read once parsing has finished.
 */
package com.ralrazo.bdc.weather;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 *  SAX Parser to parse the YAHOO weather feed XML. 
 */

public class YahooWeatherFeedParser extends DefaultHandler {
    /**
     * Log tag passed to Logger in endElement.
     */
    private final static String TAG = "WeatherFeedParser";
    /** Rss channel tag */
    public static final String TAG_CHANNEL = "channel"; 
    public static final String TAG_ITEM     = "item"; 
    public static final String TAG_DESCRIPTION = "description"; 
    public static final String TAG_TITLE    = "title";
    public static final String TAG_LANGUAGE = "language"; 
    public static final String TAG_LAST_BUILD_DATE = "lastBuildDate"; 
    public static final String TAG_TTL      = "ttl"; 
    public static final String TAG_IMAGE    = "image"; 
    /**
     * These names carry the yweather prefix because startElement compares against the qualified
     * name, so matching holds only when the feed uses exactly this prefix.
     */
    public static final String TAG_YWEATHER_LOCATION = "yweather:location"; 
    public static final String TAG_YWEATHER_UNITS = "yweather:units"; 
    public static final String TAG_YWEATHER_WIND = "yweather:wind"; 
    public static final String TAG_YWEATHER_ATMOSPHERE = "yweather:atmosphere"; 
    public static final String TAG_YWEATHER_ASTRONOMY = "yweather:astronomy"; 
    public static final String TAG_YWEATHER_CONDITION = "yweather:condition"; 
    public static final String TAG_YWEATHER_FORECAST = "yweather:forecast"; 
    
    /** Attributes */
    //location attributes
    public static final String ATTS_CITY = "city";
    public static final String ATTS_REGION = "region";
    public static final String ATTS_COUNTRY = "country";
    
    //units attributes
    public static final String ATTS_TEMPERATURE = "temperature";
    public static final String ATTS_DISTANCE    = "distance";
    /**
     * Shared by yweather:units and yweather:wind: on units it gives the speed unit, on wind the
     * speed value.
     */
    public static final String ATTS_SPEED       = "speed";
    public static final String ATTS_PRESSURE    = "pressure";
    /**
     * Read from yweather:wind, not from yweather:units.
     */
    public static final String ATTS_CHILL       = "chill";
    
    //wind attributes
    public static final String ATTS_DIRECTION    = "direction";
    
    //atmosphere attributes
    public static final String ATTS_HUMIDITY    = "humidity";
    public static final String ATTS_VISIBILITY  = "visibility";
    public static final String ATTS_RISING      = "rising";
    
    //astronomy attributes  
    public static final String ATTS_SUNRISE    = "sunrise";
    public static final String ATTS_SUNSET     = "sunset";
    
    //conditon attributes
    public static final String ATTS_TEXT    = "text";
    /**
     * Code, like text and date, is read from both yweather:condition and yweather:forecast.
     */
    public static final String ATTS_CODE    = "code";
    public static final String ATTS_TEMP    = "temp";
    public static final String ATTS_DATE    = "date";
    
    //forecast attributes
    public static final String ATTS_LOW     = "low";
    public static final String ATTS_HIGH     = "high";
    public static final String ATTS_DAY    = "day";
    
    
    /**
     * Qualified name of the innermost open element; it starts empty so that the outermost element
     * is not pushed as a parent.
     */
    private String mCurrentElement = "";
    /**
     * Ancestors of mCurrentElement with the direct parent on top; characters checks the top to
     * accept only children of channel.
     */
    private Stack<String> mParentElements = new Stack<String>();
    
    /**
     * Created at each channel start and filled by both startElement and characters; it stays null
     * until a channel element opens, so yweather elements must come inside or after it.
     */
    private YahooForecastInfo mForecastInfo;

    /** The current element's text so far; SAX may hand it over in several chunks. */
    private final StringBuilder mText = new StringBuilder();
    
    @Override 
    public void startElement( String pUri, String pLocalName, String pQName, Attributes pAtts ) { 
        if(!mCurrentElement.isEmpty()){
            mParentElements.push(mCurrentElement);
        }
        
        mCurrentElement = pQName;
        // Clears text gathered for the previous element so that the chunks of this one start
        // fresh.
        mText.setLength(0);
        
        // A later channel replaces the earlier object, so only the last channel's data is
        // returned.
        if(mCurrentElement != null && mCurrentElement.equals(TAG_CHANNEL)){
            mForecastInfo = new YahooForecastInfo();
        }
        
        if(mCurrentElement != null){
            if(mCurrentElement.equals(TAG_YWEATHER_LOCATION)) {
                // getValue yields null for an absent attribute, and that null is stored as is.
                mForecastInfo.setmCity(pAtts.getValue(ATTS_CITY));
                mForecastInfo.setmRegion(pAtts.getValue(ATTS_REGION));
                mForecastInfo.setmCountry(pAtts.getValue(ATTS_COUNTRY));
            } 

            if(mCurrentElement.equals(TAG_YWEATHER_UNITS)) {
                mForecastInfo.setmTempUnit(pAtts.getValue(ATTS_TEMPERATURE));
                mForecastInfo.setmDistUnit(pAtts.getValue(ATTS_DISTANCE));
                mForecastInfo.setmPressUnit(pAtts.getValue(ATTS_PRESSURE));
                mForecastInfo.setmSpeedUnit(pAtts.getValue(ATTS_SPEED));
            } 
            
            if(mCurrentElement.equals(TAG_YWEATHER_WIND)) {
                mForecastInfo.setmChill(pAtts.getValue(ATTS_CHILL));
                mForecastInfo.setmDirection(pAtts.getValue(ATTS_DIRECTION));
                mForecastInfo.setmSpeed(pAtts.getValue(ATTS_SPEED));
            } 
            
            if(mCurrentElement.equals(TAG_YWEATHER_ATMOSPHERE)) {
                mForecastInfo.setmHumidity(pAtts.getValue(ATTS_HUMIDITY));
                mForecastInfo.setmVisibility(pAtts.getValue(ATTS_VISIBILITY));
                mForecastInfo.setmPressure(pAtts.getValue(ATTS_PRESSURE));
                mForecastInfo.setmRising(pAtts.getValue(ATTS_RISING));
            } 
            
            if(mCurrentElement.equals(TAG_YWEATHER_ASTRONOMY)) {
                mForecastInfo.setmSunrise(pAtts.getValue(ATTS_SUNRISE));
                mForecastInfo.setmSunset(pAtts.getValue(ATTS_SUNSET));
            } 
            
            if(mCurrentElement.equals(TAG_YWEATHER_CONDITION)) {
                mForecastInfo.setmConditionText(pAtts.getValue(ATTS_TEXT));
                mForecastInfo.setmConditionCode(pAtts.getValue(ATTS_CODE));
                mForecastInfo.setmConditionTemp(pAtts.getValue(ATTS_TEMP));
                mForecastInfo.setmConditionDate(pAtts.getValue(ATTS_DATE));
            } 
            
            // Each forecast element becomes a separate weekday object handed to the info object's
            // forecast list.
            if(mCurrentElement.equals(TAG_YWEATHER_FORECAST)) {
                YahooWeekdayForecastInfo weekdayForeCast = new YahooWeekdayForecastInfo();
                weekdayForeCast.setmCode(pAtts.getValue(ATTS_CODE));
                weekdayForeCast.setmDate(pAtts.getValue(ATTS_DATE));
                weekdayForeCast.setmDay(pAtts.getValue(ATTS_DAY));
                weekdayForeCast.setmHigh(pAtts.getValue(ATTS_HIGH));
                weekdayForeCast.setmLow(pAtts.getValue(ATTS_LOW));
                weekdayForeCast.setmText(pAtts.getValue(ATTS_TEXT));
                
                mForecastInfo.addToForcastList(weekdayForeCast);
            } 
        }
    } 

    
    @Override 
    public void endElement( String pUri, String pLocalName, String pQName ) throws SAXException { 
        Logger.d(TAG, "endElement: pUri:" + pUri + ",pLocalName: " + pLocalName + ",pQName: " + pQName);
        // Makes the parent current again. Once the root closes the stack is empty, so
        // mCurrentElement keeps the root's name.
        if(pQName != null && mParentElements != null && !mParentElements.isEmpty()){
            mCurrentElement = mParentElements.pop();
        }
    } 

    @Override 
    public void characters( char[] pCh, int pStart, int pLength ) {
        // Only direct children of channel count: inside <channel><title> the top is channel, but
        // inside <item><title> the top is item, so item titles are ignored, as is whitespace
        // between channel's children, whose top is channel's own parent.
        if(mParentElements != null && !mParentElements.isEmpty() && mParentElements.peek() != null 
                && mParentElements.peek().equals(TAG_CHANNEL)){
            if(mCurrentElement != null){
                // Each chunk adds to the element's text, which is stored whole. A text of zero or
                // one character after trim, such as a lone newline, is skipped.
                mText.append(pCh, pStart, pLength);
                String text = mText.toString().trim();
                // The setter runs on every chunk with the text so far, so the last call leaves the
                // full value: with chunks "Sunny" and " day" it receives "Sunny", then "Sunny
                // day". Under the length rule a one-digit ttl such as "5" is never stored.
                if(mCurrentElement.equals(TAG_TITLE) && text.length() > 1){
                    mForecastInfo.setmTitle(text); 
                }
                
                if(mCurrentElement.equals(TAG_DESCRIPTION) && text.length() > 1){
                    mForecastInfo.setmDescription(text); 
                }
                
                if(mCurrentElement.equals(TAG_LANGUAGE) && text.length() > 1){
                    mForecastInfo.setmLanguage(text); 
                }     
                
                
                if(mCurrentElement.equals(TAG_LAST_BUILD_DATE) && text.length() > 1){
                    mForecastInfo.setmLastBuildDate(text); 
                } 
                
                if(mCurrentElement.equals(TAG_TTL) && text.length() > 1){
                    mForecastInfo.setmTtl(text); 
                } 
            }
        }
    } 
    
    
    /**
     * Returns the object built for the last channel element, or null when no channel was parsed.
     */
    public YahooForecastInfo getWeatherInfo() {
        return mForecastInfo;
    }
    
}
