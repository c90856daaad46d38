/*
 * Calls the stored TimerCallBack on a Timer thread immediately and then every
 * PollConfig.getonlineStatus() minutes, with no delay lookup. startTimer cancels any earlier timer
 * before scheduling; stopTimer cancels and clears it.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传在线状态轮询时间
 *
 */
public class OnlineTimerUtil {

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
        time = PollConfig.getonlineStatus();
        mCallBack = callBack;
        try {
            // Delay 0 runs the first isTime at once on the Timer thread. Later runs follow every
            // getonlineStatus() minutes, e.g. 5 gives 300,000 ms.
            timer.schedule(new TimerTask() {
               @Override
               public void run() {
                  if (mCallBack != null) {
                     mCallBack.isTime();
                  }
               }
            }, 0, time * 60 * 1000);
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
   public interface TimerCallBack{
      void isTime();
   }
}
