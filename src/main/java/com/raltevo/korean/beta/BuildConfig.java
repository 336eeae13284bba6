package com.raltevo.korean.beta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
