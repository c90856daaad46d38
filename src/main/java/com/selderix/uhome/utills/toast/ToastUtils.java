/*
 * Shows toasts from any thread. Each one is posted to the main looper's handler, using the
 * application context that init stores.
 */
package com.selderix.uhome.utills.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用
 */
public class ToastUtils {

    private static Context sContext;
    /**
     * Posting through this handler makes every toast appear on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // init must run before any toast is shown, or sContext is null. Keeping the application
        // context means no activity is held.
        sContext = context.getApplicationContext();
    }

    public static void showToast(int resId) {
        show(sContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        HANDLER.post(() -> Toast.makeText(sContext, msg, duration).show());
    }
}
