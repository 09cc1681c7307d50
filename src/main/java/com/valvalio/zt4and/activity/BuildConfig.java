package com.valvalio.zt4and.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
