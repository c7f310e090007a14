package com.event.oifc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
