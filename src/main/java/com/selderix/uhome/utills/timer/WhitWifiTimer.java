/*
 * Schedules a repeating callback on one static Timer at the white-wifi poll interval in minutes.
 * The first run is delayed by TimerUtil.getDelayTime under the wifi-white poll key, so it waits
 * out the rest of the interval since the last recorded run. startTimer replaces any running timer,
 * and stopTimer cancels it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

public class WhitWifiTimer {

    private static Timer timer;

    private static int time;

    public static void startTimer(final TimerCallBack callBack) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getWhiteWifiPollTime();
        try {
            long delayTime = TimerUtil.getDelayTime("WhitWifiTimer", "PollConfig_WIFI_WHITE _POLL", time, 100);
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
