/*
 * Holds the app's general settings in the uhome_preference file. Each getter must match the type
 * that put stored, which Prefs.put picks from the value's class.
 */
package com.selderix.uhome.utills.sp;

/**
 * 应用通用配置
 */
public class PreferenceUtil {

    private static final String NAME = "uhome_preference";

    public static void put(String key, Object value) {
        Prefs.put(NAME, key, value);
    }

    public static String getString(String key, String defValue) {
        return Prefs.of(NAME).getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return Prefs.of(NAME).getInt(key, defValue);
    }

    /**
     * A key stored with put(key, 5) holds an Integer, so reading it here throws
     * ClassCastException.
     */
    public static long getLong(String key, long defValue) {
        return Prefs.of(NAME).getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return Prefs.of(NAME).getBoolean(key, defValue);
    }

    /**
     * Returns true for a key of any stored type, not only a String.
     */
    public static boolean hasString(String key) {
        return Prefs.of(NAME).contains(key);
    }

    public static void remove(String key) {
        Prefs.of(NAME).edit().remove(key).apply();
    }
}
