/*
 * Offers the same start, stop and callback shape as the other poll timers; stopTimer cancels and
 * clears the static Timer when one is set.
 */
package com.selderix.uhome.utills.timer;

import java.util.Timer;

/**
 * 强制下载轮询
 *
 */
public class ForceDownloadTimerUtil {
   private static Timer timer;
   private static int time;//分钟数
   private static TimerCallBack mCallBack;

   public static void startTimer(TimerCallBack callBack) {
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
