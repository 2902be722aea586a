package com.zalvolio.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalvolio.video";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.1.3 dev10";
    public static final int VERSION_CODE = 33;

    public static final boolean LOG_DEBUG = false;
}
