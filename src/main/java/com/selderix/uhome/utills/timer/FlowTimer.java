/*
 * Calls the given TimerCallBack on a Timer thread, first after TimerUtil.getDelayTime's delay and
 * then every PollConfig.getFlowPollTime() minutes. stopTimer cancels the static timer.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.common.PollConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量动态上报
 *
 */
public class FlowTimer {
   private static Timer timer;
   private static int time;//分钟数

   /**
    * 开启轮询
    */
   public static void startTimer(final TimerCallBack callBack) {
      // Cancelling first keeps at most one schedule for this class. Without it, each start would
      // leave the old Timer thread running and add another one calling back.
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
      timer = new Timer();
      time = PollConfig.getFlowPollTime();

      try {
         long delayTime=TimerUtil.getDelayTime("FlowTimer","PollConfig_APP_FLOW_POLL",time,100);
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
