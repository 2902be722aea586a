/*
 * Each get call wraps the same private "config" preferences file; values are plain strings, read
 * and written by key.
 */
package com.zalvolio.video.tool.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in one SharedPreferences file.
 */
public class SPUtils {
    private static final String NAME = "config";
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils get(Context context) {
        return new SPUtils(context);
    }

    public void putValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
