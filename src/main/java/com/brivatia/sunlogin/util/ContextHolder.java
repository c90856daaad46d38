/*
 * Holds one Context in a static field, and getContext returns null until initContext has run.
 */
package com.brivatia.sunlogin.util;

import android.content.Context;

public class ContextHolder {
    static Context mAppContext;

    public static void initContext(Context context) {
        mAppContext = context;
    }

    public static Context getContext() {
        return mAppContext;
    }
}
