/*
 * Wraps one private preferences file, named after the package, behind static getters and savers.
 */
package com.sysatec.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences, set up once by the Application class. Unset keys
 * read as 0, null and false.
 */
public class SharedPref {

    private static SharedPreferences preferences;

    /**
     * Must run before any other method, since each of them reads the field it sets.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        // apply writes to disk in the background, but a getInt right after already sees the new
        // value.
        preferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBol(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void saveBol(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
