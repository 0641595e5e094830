package com.EvlaVex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
