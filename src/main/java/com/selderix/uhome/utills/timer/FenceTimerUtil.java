/*
 * Calls the stored TimerCallBack on a Timer thread, first after TimerUtil.getDelayTime's delay and
 * then every PollConfig.getFencePollTime() minutes. The timer, the period and the callback are
 * static, so one schedule serves the whole process and startTimer restarts it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 电子围栏 轮询工具
 *
 */

public class FenceTimerUtil {

    private static Timer timer;
    private static int time;//分钟数
    private static TimerCallBack mCallBack;

    /**
     * 开启轮询
     */
    public static void startTimer(TimerCallBack callBack) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getFencePollTime();
        mCallBack = callBack;

        try {

            long delayTime = TimerUtil.getDelayTime("FenceTimerUtil", "PollConfig_FENCE_POLL", time, 100);
            // time * 60 * 1000 is int arithmetic: 35791 minutes gives 2,147,460,000 ms, but 35792
            // overflows to a negative period, which schedule rejects and the catch swallows.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.isTime();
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
