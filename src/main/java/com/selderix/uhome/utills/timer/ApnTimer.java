/*
 * Calls a callback repeatedly on a java.util.Timer background thread, first after a delay from
 * TimerUtil.getDelayTime, then every PollConfig.getApnPollTime() minutes. The timer is static.
 * startTimer cancels any previous timer and builds a new one, because a cancelled Timer cannot be
 * reused; stopTimer cancels and clears it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取apn与白名单轮询时间
 * apn轮询时间 = batch strategy config pull * 60 * 1000;
 *
 */

public class ApnTimer {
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
        time = PollConfig.getApnPollTime();

        try {
            long delayTime=TimerUtil.getDelayTime("ApnTimer","PollConfig_APN_WHITE_POLL",time,100);
            // The period is in ms, e.g. 30 minutes gives 1,800,000. A period of 0 or less makes
            // schedule throw, and the empty catch hides that, so nothing runs.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.isTime();
                    }
                }
            }, delayTime, time * 60 * 1000);
        }catch (Exception e){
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
