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

    @Override
    public void startElement(String pUri, String pLocalName, String pQName,
                             Attributes pAttributes) throws SAXException
    {
        // Only start tags are tracked, so text is matched against the most recently opened
        // element.
        mCurrentElement = pQName;
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_RESULT))) {
            // A place element arriving before results would find no list to add to.
            mWoeidInfoList = new ArrayList<WoeidInfo>();
        }
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_PLACE))) {
            mTempWoeidInfo = new WoeidInfo();
            mWoeidInfoList.add(mTempWoeidInfo);
        }
        super.startElement(pUri, pLocalName, pQName, pAttributes);
    }

    @Override
    public void characters(char[] pCh, int pStart, int pLength) throws SAXException
    {
        // Text chunks shorter than 2 characters are ignored. SAX may split one text node into
        // several calls; each set call keeps only the last chunk.
        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_COUNTRY)) && (pLength > 1)) {
            mTempWoeidInfo.setLine4(new String(pCh, pStart, pLength));
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_ADMIN1)) && (pLength > 1)) {
            mTempWoeidInfo.setLine3(new String(pCh, pStart, pLength));
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_ADMIN2)) && (pLength > 1)) {
            mTempWoeidInfo.setLine2(new String(pCh, pStart, pLength));
        }

        // Each match is put in front of the existing Line1 with ", ". admin3 "A" followed by
        // locality1 "B" gives "B, A".
        if (((mCurrentElement != null) && pLength > 1) && ((mCurrentElement.equals(TAG_ADMIN3))
                || (mCurrentElement.equals(TAG_LOCALITY1))
                || (mCurrentElement.equals(TAG_LOCALITY2)))) {
            String tmp = mTempWoeidInfo.getLine1();
            if ((tmp != null) && (tmp.length() > 0)) {
                mTempWoeidInfo.setLine1(new String(pCh, pStart, pLength) + STR_COMMA + tmp);
            } else {
                mTempWoeidInfo.setLine1(new String(pCh, pStart, pLength));
            }
        }

        if ((mCurrentElement != null) && (mCurrentElement.equals(TAG_WOEID)) && (pLength > 1)) {
            mTempWoeidInfo.setWoeid(new String(pCh, pStart, pLength));
        }
        super.characters(pCh, pStart, pLength);
    }

    /**
     * Null if no results element was parsed.
     */
    public ArrayList<WoeidInfo> getWoeidInfoList()
    {
        return mWoeidInfoList;
    }

}
