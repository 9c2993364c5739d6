/*
 * Fetches an XML forecast feed in the background and parses it into a forecast object. The request
 * runs as an HTTP GET through ConnectionClient, and the stream is parsed by SAX with
 * YahooWeatherFeedParser. The requester's prepare hook runs before the background work and its
 * receive hook after it, both on the UI thread as AsyncTask guarantees. Any caught failure
 * delivers null.
 */
package com.ralrazo.bdc.weather;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Scanner;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QueryForecastTask extends AsyncTask<String, Void, YahooForecastInfo>
{
    /**
     * Created by configureClient during doInBackground; they are null until then.
     */
    private HttpGet request;
    private ConnectionClient client;

    private IForecastRequester mForecastRequester;

    /**
     * Both callbacks run on the UI thread, so they may update views directly.
     */
    public interface IForecastRequester
    {
        void prepareForQueryForecast();

        void onReceiveForecastData(YahooForecastInfo pForecastInfo);
    }

    public QueryForecastTask(IForecastRequester pRequester)
    {
        mForecastRequester = pRequester;
    }

    @Override
    protected void onPreExecute()
    {
        mForecastRequester.prepareForQueryForecast();
        super.onPreExecute();
    }

    /**
     * The "\\A" delimiter matches only the start of input, so the single token is the whole
     * stream; an empty stream yields "".
     */
    static String convertStreamToString(InputStream is)
    {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    @Override
    protected YahooForecastInfo doInBackground(String... pParams)
    {
        // Only the first argument is read, as the feed URL.
        String feed = pParams[0];
        YahooForecastInfo result = null;
        try {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            YahooWeatherFeedParser weatherFeedParser = new YahooWeatherFeedParser();
            xmlReader.setContentHandler(weatherFeedParser);
            // Must run before execute, because it creates both request and client.
            configureClient(URI.create(feed), null, null);
            HttpResponse response = client.execute(request);
            InputStream content = response.getEntity().getContent();
            // The finally block closes the stream and shuts down the connection manager even when
            // parsing throws; the exception is then handled by the catches below.
            try {
                xmlReader.parse(new InputSource(content));
            } finally {
                content.close();
                client.getConnectionManager().shutdown();
            }
            Logger.d("QueryForecastTask:PARSING FINISHED");
            result = weatherFeedParser.getWeatherInfo();

        } catch (IOException e) {
            Logger.e("QueryForecastTask:" + e.getMessage() + " >> " + e.toString());
        } catch (SAXException e) {
            Logger.e("QueryForecastTask:" + e.toString());
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            Logger.e("QueryForecastTask:" + e.toString());
        }
        return result;
    }

    @Override
    protected void onPostExecute(YahooForecastInfo pResult)
    {
        mForecastRequester.onReceiveForecastData(pResult);
        super.onPostExecute(pResult);
    }

    /**
     * Builds a fresh GET for the URI and a new ConnectionClient from a credentials object,
     * replacing any from an earlier call.
     */
    private void configureClient(URI uri, String username, String password)
    {
        request = new HttpGet(uri);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials("", "");

        client = new ConnectionClient(creds);
    }

}
