/*
 * Handles uncaught exceptions. It logs each one through DLog, writes it to its own file under
 * CommonConfig.CRASH_LOG_PATH, and then passes it to the handler that was installed before it.
 * init must be called once to install the shared instance; it remembers the previous default
 * handler.
 */
package com.selderix.uhome.utills.log.crash;

import android.content.Context;
import android.util.Log;

import com.selderix.uhome.common.CommonConfig;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.log.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃捕获：记录未捕获的异常到日志和 CommonConfig.CRASH_LOG_PATH，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * Holds the default handler in place before init, which receives every crash after this class
     * has recorded it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Without this check, a second init would store this instance as its own previous handler,
        // and each crash would call itself again without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Hyphens and an underscore replace the colon and the space, so the time can sit
            // inside a file name such as crash_<date>_<hh-mm-ss>.txt.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
            String crash = "thread: " + thread.getName() + "\n" + Log.getStackTraceString(ex);
            DLog.e(CrashHandler.class, "崩溃 --> " + crash);
            FileUtil.createDirectory(CommonConfig.CRASH_LOG_PATH);
            FileUtil.createFileAtPath(CommonConfig.CRASH_LOG_PATH + "crash_" + time + ".txt", crash);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // With no previous handler, the crash goes no further than the log and the file.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
