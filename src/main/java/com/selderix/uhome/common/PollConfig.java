/*
 * Reads the polling interval and log retention from device-config preferences, passing a default
 * value to each read.
 */
package com.selderix.uhome.common;

import com.selderix.uhome.utills.sp.DeviceConfigPreferenceUtil;

public class PollConfig {

    /**
     * Delegates to getAllConfigPollTime, so both return the same setting.
     */
    public static int baiduPollTime() {
        return getAllConfigPollTime();
    }

    // 获取所有配置轮询，单位分钟，默认一天
    public static int getAllConfigPollTime() {
        // The default is 24 * 60 = 1440 minutes.
        return DeviceConfigPreferenceUtil.getInt(SPConstants.DeviceConfig.DEVICE_CONFIG_POLLTIME, 24 * 60);
    }


    public static int getLogSaveTime() {

        // The default passed here is 365.
        return DeviceConfigPreferenceUtil.getInt(SPConstants.DeviceConfig.DEVICE_CONFIG_LOG_SAVE_TIME, 365);
    }

}
