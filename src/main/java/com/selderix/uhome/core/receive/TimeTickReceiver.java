/*
 * Counts ACTION_TIME_TICK broadcasts, which arrive once a minute, in the static
 * UHomeService.TIME_TICK. Once enough have passed, it starts UHomeService with the wake_timer
 * action and resets the count.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selderix.uhome.service.UHomeService;

public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {

            // 累计时钟计数，达到次数后唤醒服务并重新计数
            if (UHomeService.TIME_TICK >= 3) {
                // Starting from 0, ticks raise the count to 1, 2 and 3. The fourth tick sees 3,
                // starts the service and resets to 0.
                Intent timerIntent = new Intent(context, UHomeService.class);
                timerIntent.setAction("com.obrovik.ums.wake_timer");
                context.startService(timerIntent);
                UHomeService.TIME_TICK = 0;
            }else {
                // Any value below 3 just increases here, so the next start comes after 3 more
                // ticks.
                UHomeService.TIME_TICK++;
            }
        }
    }
}
