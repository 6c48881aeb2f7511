/*
 * Static getters and setters over the app's default SharedPreferences. Every method reads the one
 * static field, so init must run before any other call; a call before init throws
 * NullPointerException. Writes use apply, so a value can be read back at once while the disk write
 * happens later.
 */
package com.tp.cuet.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. The Application calls init once.
 */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so no calling Activity is held by the stored preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Doubles are kept as the long holding their bits.
     */
    public static double getDouble(String key, double defValue) {
        // The default goes to bits and back, so a missing key returns defValue unchanged, and a
        // stored double comes back bit for bit (48.85 in, exactly 48.85 out), which lets callers
        // compare with ==.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defValue)));
    }

    public static void putDouble(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public static void clear() {
        preferences.edit().clear().apply();
    }
}
