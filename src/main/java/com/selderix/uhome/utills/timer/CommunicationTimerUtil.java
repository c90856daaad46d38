/*
 * Repeats a callback every PollConfig.getStrategyCommandPollTime() minutes on a Timer thread,
 * starting a fixed 10,000 ms after startTimer. The callback sits in a static field that the task
 * reads on each run, so the callback from the latest startTimer call is the one invoked. stopTimer
 * cancels and clears the timer but leaves the stored callback.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 批量策略未完成轮询
 *
 */
public class CommunicationTimerUtil {
    private static Timer timer;
    private static int time;//分钟数
    private static TimerCallBack mCallBack;

    public static void startTimer(TimerCallBack callBack) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        time = PollConfig.getStrategyCommandPollTime();
        mCallBack = callBack;

        try {
            TimerUtil.getDelayTime("CommunicationTimerUtil", "PollConfig_UNFINISH_POLL", time, 10000);
            // If the callback throws, the Timer thread ends and no further runs happen until
            // startTimer builds a new Timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.isTime();
                    }
                }
                //初始延十秒
            }, 10000, time * 60 * 1000);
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
