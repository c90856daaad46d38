/*
 * Calls the stored TimerCallBack on a Timer thread, first after TimerUtil.getDelayTime's delay and
 * then every PollConfig.getOSConfigPollTime() minutes. startTimer replaces the static timer and
 * callback; stopTimer cancels the timer.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 操作系统配置轮询
 *
 */
public class OSConfigTimer {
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
      // Read once per start, so a changed poll time only takes effect on the next startTimer.
      time = PollConfig.getOSConfigPollTime();
      mCallBack = callBack;

      try {
         long delayTime = TimerUtil.getDelayTime("OSConfigTimer", "PollConfig_OS_CONFIG_POLL", time, 100);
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
