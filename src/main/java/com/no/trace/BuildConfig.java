package com.no.trace;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
