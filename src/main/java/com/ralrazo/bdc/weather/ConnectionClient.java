package com.ralrazo.bdc.weather;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client for the forecast query. The given credentials answer an authentication challenge
 * from any host.
 */
public class ConnectionClient extends DefaultHttpClient
{
    public ConnectionClient(UsernamePasswordCredentials pCredentials)
    {
        super();
        getCredentialsProvider().setCredentials(AuthScope.ANY, pCredentials);
    }
}
