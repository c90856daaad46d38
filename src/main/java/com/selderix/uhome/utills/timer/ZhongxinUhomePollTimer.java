/*
 * Schedules a repeating callback on one static Timer at the PollConfig.getZhongxinUhomePollTime
 * interval in minutes. startTimer replaces any running timer, and stopTimer cancels it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ZhongxinUhomePollTimer {

    private static Timer timer;

    private static int time;

    public static void startTimer(final TimerCallBack callBack) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getZhongxinUhomePollTime();
        try {
            // Unlike the other poll timers, this one reads no stored last-run time, so the first
            // run always comes 100 ms after each start.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.isTime();
                    }
                }
            }, 100, time * 60 * 1000);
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
