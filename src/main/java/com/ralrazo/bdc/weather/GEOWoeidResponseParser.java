package com.ralrazo.bdc.weather;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX parser to process GEO woeid response
 */

public class GEOWoeidResponseParser extends DefaultHandler
{
    /**
     * XML tags
     */

    private static final String TAG_RESULT = "results";
    /**
     * Builds one WoeidInfo per place. Line1 gets admin3 and the localities, Line2 admin2, Line3
     * admin1, Line4 country.
     */
    private static final String TAG_PLACES = "places";
    private static final String TAG_PLACE = "place";
    private static final String TAG_WOEID = "woeid";
    private static final String TAG_ADMIN3 = "admin3";
    private static final String TAG_ADMIN2 = "admin2";
    private static final String TAG_ADMIN1 = "admin1";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_LOCALITY1 = "locality1";
    private static final String TAG_LOCALITY2 = "locality2";

    private static final String STR_COMMA = ", ";

    private String mCurrentElement = "";
    private ArrayList<WoeidInfo> mWoeidInfoList;
    private WoeidInfo mTempWoeidInfo;
    /** The current element's text so far, and Line1 as it was when the element opened. */
    private final StringBuilder mText = new StringBuilder();
    private String mLine1Before;

    @Override
    public void startElement(String pUri, String pLocalName, String pQName,
                             Attributes pAttributes) throws SAXException
    {
        // Text is matched against the open element; endElement clears it, so the whitespace
        // between tags belongs to none.
        mCurrentElement = pQName;
        mText.setLength(0);
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_RESULT))) {
            // A place element arriving before results would find no list to add to.
            mWoeidInfoList = new ArrayList<WoeidInfo>();
        }
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_PLACE))) {
            mTempWoeidInfo = new WoeidInfo();
            mWoeidInfoList.add(mTempWoeidInfo);
        }
        mLine1Before = (mTempWoeidInfo == null) ? null : mTempWoeidInfo.getLine1();
        super.startElement(pUri, pLocalName, pQName, pAttributes);
    }

    @Override
    public void characters(char[] pCh, int pStart, int pLength) throws SAXException
    {
        // SAX may split one text node into several calls, so each set call stores the whole
        // text so far.
        mText.append(pCh, pStart, pLength);
        String text = mText.toString();
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_COUNTRY))) {
            mTempWoeidInfo.setLine4(text);
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_ADMIN1))) {
            mTempWoeidInfo.setLine3(text);
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_ADMIN2))) {
            mTempWoeidInfo.setLine2(text);
        }

        // Each match is put in front of Line1 as it was before the element, with ", ". admin3 "A"
        // followed by locality1 "B" gives "B, A".
        if ((mCurrentElement != null) && ((mCurrentElement.equals(TAG_ADMIN3))
                || (mCurrentElement.equals(TAG_LOCALITY1))
                || (mCurrentElement.equals(TAG_LOCALITY2)))) {
            String tmp = mLine1Before;
            if ((tmp != null) && (tmp.length() > 0)) {
                mTempWoeidInfo.setLine1(text + STR_COMMA + tmp);
            } else {
                mTempWoeidInfo.setLine1(text);
            }
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_WOEID))) {
            mTempWoeidInfo.setWoeid(text);
        }
        super.characters(pCh, pStart, pLength);
    }

    @Override
    public void endElement(String pUri, String pLocalName, String pQName) throws SAXException
    {
        mCurrentElement = "";
        super.endElement(pUri, pLocalName, pQName);
    }

    /**
     * Null if no results element was parsed.
     */
    public ArrayList<WoeidInfo> getWoeidInfoList()
    {
        return mWoeidInfoList;
    }

}
