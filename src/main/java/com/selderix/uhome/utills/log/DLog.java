package com.selderix.uhome.utills.log;

import android.text.TextUtils;
import android.util.Log;

import org.apache.log4j.Logger;

/**
 * 日志工具：写入 Android 日志和 MainApplication 配置的 log4j 日志文件
 */
public class DLog {

    private static final String TAG = "UHome";

    public static void d(String... msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(Class<?> clazz, String... msg) {
        print(Log.DEBUG, clazz.getSimpleName(), msg);
    }

    public static void e(String... msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(Class<?> clazz, String... msg) {
        print(Log.ERROR, clazz.getSimpleName(), msg);
    }

    /**
     * One string is the message; with two or more, the first is the tag and the rest are joined
     * as the message. With none, the caller's class, method and line are logged.
     */
    private static void print(int level, String tag, String... msg) {
        String text;
        if (msg == null || msg.length == 0) {
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            text = caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getLineNumber() + ")";
        } else if (msg.length == 1 || !TAG.equals(tag)) {
            text = TextUtils.join(" ", msg);
        } else {
            tag = msg[0];
            text = TextUtils.join(" ", java.util.Arrays.copyOfRange(msg, 1, msg.length));
        }
        // Once MainApplication has configured log4j, its appenders write both the file and
        // Android's log; before that (or if configuring failed) only Android's log is written.
        try {
            if (Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
                Logger logger = Logger.getLogger(tag);
                if (level == Log.ERROR) {
                    logger.error(text);
                } else {
                    logger.debug(text);
                }
                return;
            }
        } catch (Exception | Error e) {
            Log.e(TAG, "log4j --> " + e);
        }
        Log.println(level, tag, String.valueOf(text));
    }
}
