package com.selderix.uhome;

/**
 * Build settings that the Android build would generate. All empty: NetConfig then reads its own
 * settings in order (IP.txt/PORT.txt, persist.uhome.* properties, preferences, defaults).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.selderix.uhome";
    public static final String IP = "";
    public static final String PORT = "";
    public static final String MQIP = "";
    public static final String MQPORT = "";
}
