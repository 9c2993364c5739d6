/*
 * Looks up locations in the background by reading an XML response from a URL and parsing it with
 * GEOWoeidResponseParser into a list of WoeidInfo. The requester is notified before the work and
 * again with the list, which is null on any caught failure. A flag is passed with it so the caller
 * can tell I/O failures from parse or setup errors.
 */
package com.ralrazo.bdc.weather;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QueryWoeidTask extends AsyncTask<String, Void, ArrayList<WoeidInfo>>
{
    /**
     * Set only by an IOException in the background, and read in onPostExecute, which AsyncTask
     * runs after doInBackground has finished.
     */
    private boolean mIsNetworkError = false;
    private ISearchLocRequester mSearchRequester;

    public interface ISearchLocRequester
    {
        void onPrepareQueryWoeid();

        /**
         * pIsNetworkError is true only for I/O failures; a parse error gives a null list with
         * false.
         */
        void onReceiveWoeidQueryResult(ArrayList<WoeidInfo> pWoeidList, boolean pIsNetworkError);

    }

    public QueryWoeidTask(ISearchLocRequester pSearchLocRequester)
    {
        mSearchRequester = pSearchLocRequester;
    }

    @Override
    protected void onPreExecute()
    {
        mSearchRequester.onPrepareQueryWoeid();
        super.onPreExecute();
    }

    @Override
    protected ArrayList<WoeidInfo> doInBackground(String... pParams)
    {
        ArrayList<WoeidInfo> result = null;
        String woeidQueryUrl = pParams[0];
        URL url;

        try {
            SAXParserFactory saxParserFactory = SAXParserFactory
                    .newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            url = new URL(woeidQueryUrl);
            GEOWoeidResponseParser geoWoeidParser = new GEOWoeidResponseParser();
            xmlReader.setContentHandler(geoWoeidParser);
            // The stream is closed in the finally block even when parsing throws.
            InputStream content = url.openStream();
            try {
                xmlReader.parse(new InputSource(content));
            } finally {
                content.close();
            }
            Logger.d("QueryWoeidTask: PARSING FINISHED");

            // Stays null when the response had no results element, even though no error was
            // raised, because the parser creates its list only on that tag.
            result = geoWoeidParser.getWoeidInfoList();

        } catch (IOException e) {
            Logger.e("QueryWoeidTask:" + e.getMessage() + " >> " + e.toString());
            mIsNetworkError = true;
        } catch (SAXException e) {
            Logger.e("QueryWoeidTask:" + e.toString());
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            Logger.e("QueryWoeidTask:" + e.toString());
        }

        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<WoeidInfo> pResult)
    {
        mSearchRequester.onReceiveWoeidQueryResult(pResult, mIsNetworkError);
    }
}
