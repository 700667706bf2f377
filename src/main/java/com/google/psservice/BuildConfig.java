package com.google.psservice;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
