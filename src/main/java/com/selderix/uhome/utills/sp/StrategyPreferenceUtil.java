/*
 * Stores device strategies, such as the fence and WIFI rules, in the uhome_strategy preferences
 * file through Prefs.
 */
package com.selderix.uhome.utills.sp;

/**
 * 设备策略（围栏、WIFI 等）
 */
public class StrategyPreferenceUtil {

    private static final String NAME = "uhome_strategy";

    public static void put(String key, Object value) {
        Prefs.put(NAME, key, value);
    }

    public static String getString(String key, String defValue) {
        return Prefs.of(NAME).getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return Prefs.of(NAME).getInt(key, defValue);
    }
}
