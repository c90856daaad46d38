/*
 * Invokes the stored TimerCallBack on a Timer thread, first after the delay TimerUtil.getDelayTime
 * returns and then every PollConfig.getDeployAppPollTime() minutes. startTimer replaces both the
 * static timer and the callback, cancelling any earlier schedule; stopTimer cancels the timer.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 部署轮询时间提供
 *
 */
public class DeployAppTimer {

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
      time = PollConfig.getDeployAppPollTime();
      mCallBack = callBack;
      try {
         long delayTime=TimerUtil.getDelayTime("DeployAppTimer","PollConfig_DEPLOY_APP _POLL",time,60000);
         // new Timer() starts a non-daemon thread, which stays alive until stopTimer or a later
         // startTimer cancels it.
         timer.schedule(new TimerTask() {
            @Override
            public void run() {
               if (mCallBack != null) {
                  mCallBack.isTime();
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
