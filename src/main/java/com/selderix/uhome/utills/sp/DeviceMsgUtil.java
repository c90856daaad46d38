/*
 * Caches the device information last uploaded, in the uhome_device_msg preferences file, which
 * reset empties.
 */
package com.selderix.uhome.utills.sp;

/**
 * 上次成功上传的设备信息缓存
 */
public class DeviceMsgUtil {

    private static final String NAME = "uhome_device_msg";

    public static void put(String key, Object value) {
        Prefs.put(NAME, key, value);
    }

    public static String getString(String key, String defValue) {
        return Prefs.of(NAME).getString(key, defValue);
    }

    /** 清空所有缓存 */
    public static void reset() {
        // Clears only this file; the other preference files are left untouched.
        Prefs.of(NAME).edit().clear().apply();
    }
}
