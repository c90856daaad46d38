/*
 * Calls the stored TimerCallBack on a Timer thread, first after TimerUtil.getDelayTime's delay and
 * then every PollConfig.getDownloadAppPollTime() minutes. The same minute count is also passed to
 * getDelayTime. Each startTimer call replaces the previous timer and callback.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载轮询工具
 *
 */
public class DownloadAppTimer {
   private static Timer timer;
   private static int time;//分钟数
   private static TimerCallBack mCallBack;

   /**
    * 开启轮询
    */
   public static void startTimer(TimerCallBack callBack) {
      if (timer != null) {
         // cancel lets a run already in progress finish but drops every later one. The old Timer
         // cannot be rescheduled, so a new one is built below.
         timer.cancel();
         timer = null;
      }
      timer = new Timer();
      time = PollConfig.getDownloadAppPollTime();
      mCallBack = callBack;

      try {
         long delayTime = TimerUtil.getDelayTime("DownloadAppTimer", "PollConfig_DOWNLOAD_APP _POLL", time, 100);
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
