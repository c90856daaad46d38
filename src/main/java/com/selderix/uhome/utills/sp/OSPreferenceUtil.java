/*
 * Stores system settings, such as the boot animation, in the uhome_os_config preferences file.
 * Values are written through Prefs.put and removed by key.
 */
package com.selderix.uhome.utills.sp;

/**
 * 系统配置（开机动画）
 */
public class OSPreferenceUtil {

    private static final String NAME = "uhome_os_config";

    public static void put(String key, Object value) {
        Prefs.put(NAME, key, value);
    }

    public static String getString(String key, String defValue) {
        return Prefs.of(NAME).getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return Prefs.of(NAME).getBoolean(key, defValue);
    }

    public static void remove(String key) {
        Prefs.of(NAME).edit().remove(key).apply();
    }
}
