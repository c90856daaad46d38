/*
 * Builds the server endpoint URLs the app calls, plus the MQTT address, from values saved in
 * preferences. Each URL method reads the base URL from preferences on every call and appends a
 * fixed path, so a newly saved base URL takes effect on the next call. The two strategy-sync
 * methods instead join the NetConfig host and port.
 */
package com.selderix.uhome.utills.config;

import com.selderix.uhome.net.config.NetConfig;
import com.selderix.uhome.utills.sp.PreferenceUtil;

public class ConfigUtil {

    //————————————————————————服务器地址相关的地址——————————————————————
    public static String getServerBaseUrl() {
        // The empty default means that, before a base URL is saved, every derived URL is just its
        // path; for example, fileUrl() returns "/file".
        return PreferenceUtil.getString("device_url","");
    }

    //————————————————————————Mqtt链接功能相关的地址——————————————————————

    //Mqtt服务器ip
    public static String getMqttIp() {
        // Returned as stored text with an empty default, so callers must check for "" before
        // connecting.
        return PreferenceUtil.getString("device_mqtt_ip","");
    }

    //Mqtt服务器端口
    public static String getMqttPort() {
        // The port is kept as a string, so an unset port comes back as "" rather than a number.
        return PreferenceUtil.getString("device_mqtt_port","");
    }
    //————————————————————————其他相关的地址——————————————————————

    /**
     * 执行结果上传
     */
    public static String uploadExecuteUrl() {
        // Paths are concatenated with no separator check, so a saved base URL ending in "/"
        // produces a double slash in every endpoint.
        return getServerBaseUrl() + "/api/v1/configRule/configRuleFeedback";
    }

    /**
     * 下载结果上传
     */
    public static String downloadResultUpload() {
        return getServerBaseUrl() + "/api/v1/app/download/statistics";
    }

    /**
     * 获取强制安装列表
     */
    public static String getForceAppList() {
        return getServerBaseUrl() + "/api/v1/auto/app";
    }

    /**
     * 上传设备信息到服务器
     */
    public static String uploadMessage() {
        return getServerBaseUrl() + "/api/v2/upload/monitor";
    }

    /**
     * 上传设备定位信息到服务器
     */
    public static String uploadGeoUrl() {
        return getServerBaseUrl() + "/api/v1/locationManagement/restoreDeviceData";
    }

    /**
     * 围栏报警的邮件
     */
    public static String fenceEmailUrl() {
        return getServerBaseUrl() + "/api/v1/device/fenceWarn";
    }

    /**
     * 服务器文件地址
     */
    public static String fileUrl() {
        return getServerBaseUrl() + "/file";
    }

    /**
     * 设备连接状态地址
     */
    public static String deviceStatus() {
        return getServerBaseUrl() + "/api/v1/connect";
    }

    /**
     * app流量上传
     */
    public static String deviceFlow() {
        return getServerBaseUrl() + "/api/v1/upload/appUseFlow";
    }

    /**
     * wifi信息上传
     */
    public static String ZhongxinWifiUrl() {
        return getServerBaseUrl() + "/api/v1/sync/wifi";
    }

    /**
     * 未完成订单查询
     */
    public static String getUnfinishOrder() {
        return getServerBaseUrl() + "/api/v1/order/unfinish";
    }


    //通用监控信息上传
    public static String uploadGeneral() {
        return getServerBaseUrl() + "/api/v1/monitor/uploadGeneral";
    }

    //日志文件上传地址
    public static String fileUpload() {
        return getServerBaseUrl() + "/api/v1/device/uploadLogs";
    }

    //版本号上传地址
    public static String versionUpload() {
        return getServerBaseUrl() + "/api/v2/upload/osVersionInfo";
    }


    //日志记录查询
    public static String logRecord() {
        return getServerBaseUrl() + "/api/v1/query/device/log/record";
    }

    //日志记录上传
    public static String logRecordUpload() {
        return getServerBaseUrl() + "/api/v1/upload/device/log/record";
    }


    //配置信息同步
    public static String ConfigUpload() {
        return 	NetConfig.getBaseHost() + ":" + NetConfig.getBasePort() +  "/api/v1/strategy/upload";
    }

    //配置信息同步反馈
    public static String ConfigSyncFeedback() {
        // Uses the same NetConfig host and port as ConfigUpload, so both strategy endpoints point
        // at one server.
        return 	NetConfig.getBaseHost() + ":" + NetConfig.getBasePort() +  "/api/v1/strategy/feedback";
    }

    /**
     * 配置信息列表获取
     */
    public static String configRuleList() {
        return getServerBaseUrl() + "/api/v2/get/all/config";
    }

    /**
     * 配置信息详情获取
     */
    public static String configRuleDetails() {
        return getServerBaseUrl() + "/api/v2/get/config/detail";
    }
}
