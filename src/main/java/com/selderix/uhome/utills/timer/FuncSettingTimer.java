/*
 * Calls the given TimerCallBack on a Timer thread, first after TimerUtil.getDelayTime's delay and
 * then every PollConfig.getSettingPollTime() minutes. startTimer restarts the single static timer,
 * and stopTimer cancels it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能设置轮询
 *
 */
public class FuncSettingTimer {
    private static Timer timer;
    private static int time;//分钟数

    /**
     * 开启轮询
     */
    public static void startTimer(final TimerCallBack callBack) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getSettingPollTime();
        try {
            long delayTime = TimerUtil.getDelayTime("FuncSettingTimer", "PollConfig_FUNCTION_POLL", time,100);
            // The anonymous task captures callBack, so each schedule keeps the callback passed to
            // its own startTimer call; switching callbacks requires another startTimer.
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

    /**
     * 停止轮询
     */
    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 创建一个Interface 实现定时器时间到了的回调
     */
    public interface TimerCallBack {
        void isTime();
    }
}
