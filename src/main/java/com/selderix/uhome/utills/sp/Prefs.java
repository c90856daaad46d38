package com.selderix.uhome.utills.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.selderix.uhome.application.MainApplication;

/**
 * SharedPreferences 文件的公共存取，供本包各个 PreferenceUtil 使用
 */
class Prefs {

    static SharedPreferences of(String name) {
        return MainApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the type it has: String, Integer, Long, Boolean or Float; anything
     * else is stored as its text.
     */
    static void put(String name, String key, Object value) {
        SharedPreferences.Editor editor = of(name).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
