/*
 * Calls TimerCallBack.isTime on a Timer thread, first after the delay from TimerUtil.getDelayTime
 * and then every PollConfig.getAppWhiteTime() minutes. Restart and stop both go through the one
 * static timer, which startTimer cancels before replacing.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取 应用白名单轮询时间
 *
 */
public class AppWhiteTimer {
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
      time = PollConfig.getAppWhiteTime();

      try {
         long delayTime=TimerUtil.getDelayTime("AppWhiteTimer","PollConfig_APP_WHITE_POLL",time,100);
         // schedule uses fixed-delay timing: each run is timed from when the previous one actually
         // started, so a late run pushes later ones back instead of catching up.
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
