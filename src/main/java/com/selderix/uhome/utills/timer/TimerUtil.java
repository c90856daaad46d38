/*
 * Works out how long a poll timer should wait before its first run, using the last execution time
 * stored in preferences under the poll's key. It can also reset those stored times to zero, so
 * each listed poll runs right away on its next start.
 */
package com.selderix.uhome.utills.timer;

import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

public class TimerUtil {
    /**
     * 获取延迟时间
     * @param className 类名
     * @param poll 轮询对应的key值
     * @param time 轮询间隔时间（分钟）
     * @param delayTime 立即执行时的延迟时间（毫秒）
     * @return 延迟时间（毫秒）
     */
    public static long getDelayTime(String className, String poll, int time, long delayTime) {
        String[] logMessage;
        // A missing key reads as 0, which makes the poll look overdue, so the caller's default
        // delay is returned.
        long lastExecuteTime = PreferenceUtil.getLong(poll, 0);  //上次执行时间
        long currentTime = System.currentTimeMillis(); //当前时间
        long pollInterval = time * 60 * 1000;    //轮询时间
        if (currentTime - lastExecuteTime < pollInterval) {
            // Remaining wait: with a 5-minute interval and a run 2 minutes ago, 300000 - 120000
            // gives 180000 ms.
            delayTime = (pollInterval - currentTime + lastExecuteTime);//延时执行
            logMessage = new String[]{
                    className + "轮询时间：" + time + "上次执行时间为：" + lastExecuteTime
                            + ", 延时执行：" + (delayTime / 1000)
            };

        } else {
            // A full interval has already passed, so the caller's delayTime is returned unchanged.
            logMessage = new String[]{
                    className + "立即执行"
            };
        }
        DLog.d(logMessage);
        return delayTime;
    }

    // 将各轮询的上次执行时间重置为0
    public static void clearCrashTime() {
        // Zero as the last time makes getDelayTime take the immediate branch for each of these
        // keys.
        long time = 0;
        PreferenceUtil.put("PollConfig_WIFI_WHITE _POLL", time);
        PreferenceUtil.put("PollConfig_DEPLOY_APP _POLL", time);
        PreferenceUtil.put("PollConfig_LAUNCHER_POLL", time);
        PreferenceUtil.put("PollConfig_FUNCTION_POLL", time);
        PreferenceUtil.put("PollConfig_APP_FLOW_POLL", time);
        PreferenceUtil.put("PollConfig_APN_WHITE_POLL", time);
        PreferenceUtil.put("PollConfig_UNFINISH_POLL", time);
        PreferenceUtil.put("PollConfig_OS_CONFIG_POLL", time);
        PreferenceUtil.put("PollConfig_FENCE_POLL", time);
        PreferenceUtil.put("PollConfig_APP_WHITE_POLL", time);
        PreferenceUtil.put("PollConfig_DEVICE_STATE_POLL", time);
        PreferenceUtil.put("PollConfig_DOWNLOAD_APP _POLL", time);
        PreferenceUtil.put("POLL_ZHONGXIN_POLL", time);
        PreferenceUtil.put("POLL_DEVICE_CONFIG", time);
        PreferenceUtil.put("PollConfig_POLL_INTENT_SCRIPT", time);
        PreferenceUtil.put("POLL_AUTO_APP", time);
    }
}
