/*
 * Schedules a repeating callback on one static Timer, every strategy-command poll interval in
 * minutes. The first run is delayed by TimerUtil.getDelayTime under the device-state poll key, so
 * it waits out what is left of the interval. startTimer replaces any running timer, and stopTimer
 * cancels it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ServicePollTimer {

    private static Timer timer;

    private static int time;

    public static void startTimer(final TimerCallBack callBack) {
        // Cancel the old timer first so a restart never leaves two schedules firing the callback.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getStrategyCommandPollTime();
        try {
            long delayTime = TimerUtil.getDelayTime("ServicePollTimer", "PollConfig_DEVICE_STATE_POLL", time, 100);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.isTime();
                    }
                }
            }, delayTime, time * 60 * 1000);
        } catch (Exception e) {
        }
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimerCallBack {
        void isTime();
    }
}
