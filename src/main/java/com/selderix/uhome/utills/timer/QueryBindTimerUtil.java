/*
 * Calls the stored TimerCallBack on a Timer thread one minute after startTimer and then every two
 * minutes, on a fixed schedule that reads no config. Each startTimer cancels the previous timer;
 * stopTimer cancels and clears it.
 */
package com.selderix.uhome.utills.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 查询是否绑定的轮询
 *
 */
public class QueryBindTimerUtil {
   private static Timer timer;
   private static int time;//分钟数
   private static TimerCallBack mCallBack;

   public static void startTimer(TimerCallBack callBack) {
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
      timer = new Timer();
      mCallBack = callBack;
      // 60*1000 is a 60,000 ms first delay and 2*60*1000 a 120,000 ms period. There is no
      // try/catch, so an exception from schedule reaches the caller.
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            if (mCallBack != null) {
               mCallBack.isTime();
            }
         }
      }, 60*1000, 2*60* 1000);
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
