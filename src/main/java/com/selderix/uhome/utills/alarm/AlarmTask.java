/*
 * Registers its receiver on the first start and keeps it registered across later starts until
 * stop; the registered field tracks this. Each start and stop rebuilds an equal PendingIntent
 * (same action, package and request code 0), so AlarmManager treats them as the same alarm. A new
 * start therefore replaces the pending one, and stop cancels it.
 */
package com.selderix.uhome.utills.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 定时任务：start(time) 在 time 毫秒后用 AlarmManager 发出 action 广播，
 * 交给构造时传入的 AlarmReceiver；调用方在回调里再次 start 即形成轮询。
 */
public class AlarmTask {

    private final Context mContext;
    private final String mAction;
    private final AlarmReceiver mReceiver;
    private final AlarmManager mAlarmManager;
    private boolean registered = false;

    public AlarmTask(Context context, String action, AlarmReceiver receiver) {
        mContext = context;
        mAction = action;
        mReceiver = receiver;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 在 time 毫秒后触发一次，替换本任务之前未到的定时
     */
    public synchronized void start(long time) {
        if (!registered) {
            IntentFilter filter = new IntentFilter(mAction);
            // Android 13 and later accept a receiver export flag. RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
            registered = true;
        }
        // RTC_WAKEUP with setAndAllowWhileIdle can fire during Doze and wakes the device, but the
        // timing is inexact. For example, start(60000) fires roughly a minute from now.
        mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent());
    }

    /** 取消定时并注销回调 */
    public synchronized void stop() {
        // Cancelling needs no registered receiver, so stop may be called before any start.
        mAlarmManager.cancel(pendingIntent());
        if (registered) {
            mContext.unregisterReceiver(mReceiver);
            registered = false;
        }
    }

    private PendingIntent pendingIntent() {
        Intent intent = new Intent(mAction);
        // Setting the package makes the broadcast explicit to this app.
        intent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
