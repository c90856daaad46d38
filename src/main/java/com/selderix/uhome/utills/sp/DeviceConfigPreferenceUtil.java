/*
 * Reads and writes device configuration values in the uhome_device_config preferences file. Writes
 * go through Prefs.put, which stores each value under its own type.
 */
package com.selderix.uhome.utills.sp;

/**
 * 设备配置（device_config 规则）
 */
public class DeviceConfigPreferenceUtil {

    private static final String NAME = "uhome_device_config";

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
