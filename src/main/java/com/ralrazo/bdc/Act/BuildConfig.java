package com.ralrazo.bdc.Act;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
