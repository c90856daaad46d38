/*
 * onReceive only evaluates whether the action equals ACTION_SCREEN_ON and takes no further step on
 * any broadcast.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver  {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
