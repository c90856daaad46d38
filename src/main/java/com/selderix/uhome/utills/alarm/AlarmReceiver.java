package com.selderix.uhome.utills.alarm;

import android.content.BroadcastReceiver;

/**
 * AlarmTask 到时回调：调用方实现 onReceive
 */
public abstract class AlarmReceiver extends BroadcastReceiver {
}
