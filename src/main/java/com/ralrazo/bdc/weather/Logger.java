package com.ralrazo.bdc.weather;

import android.util.Log;

/**
 * Writes the weather code's debug and error lines to the Android log, under one tag unless the
 * caller gives its own.
 */
public class Logger
{
    private static final String TAG = "Weather";

    public static void d(String pMsg)
    {
        Log.d(TAG, pMsg);
    }

    public static void d(String pTag, String pMsg)
    {
        Log.d(pTag, pMsg);
    }

    public static void e(String pMsg)
    {
        Log.e(TAG, pMsg);
    }
}
