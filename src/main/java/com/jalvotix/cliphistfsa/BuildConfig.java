package com.jalvotix.cliphistfsa;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
