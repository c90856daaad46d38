/*
 * Groups string constants by topic in nested interfaces: preference keys for network, location,
 * fence and device settings, event type names, config type names, broadcast action strings and a
 * launcher file location. Interface fields are implicitly public static final, so each value is a
 * compile-time constant inlined into callers. The DeviceConfig values are keys passed to
 * DeviceConfigPreferenceUtil, so changing one would stop reads from finding values saved under the
 * old string.
 */
package com.selderix.uhome.common;

/**
 * Suppresses all compiler and lint warnings for this interface and its nested members.
 */
@SuppressWarnings("ALL")
public interface SPConstants {

    /**
     * Keys for the HTTP server host and port settings.
     */
    interface Net {
        String HTTP_BASE_HOST = "http_base_host";
        String HTTP_BASE_PORT = "http_base_port";
    }

    /**
     * Event type names, each a distinct snake_case string.
     */
    interface EventType {
        String MQTT = "mqtt_message";
        String EVENT_BIND_SUCCESS = "event_bind_success";
        String EVENT_DEVICE_CONFIG_SET = "event_device_config";
        String EVENT_WIFI_CONFIG = "event_wifi_config";
        String EVENT_FORBIDDEN_ACTIVITY = "event_forbidden_activity";
        String EVENT_FORBIDDEN_REFRESH = "event_forbidden_refresh";
        String EVENT_ALARM_STOP = "event_alarm_stop";
        String EVENT_DOWNLOAD_TASK_ADD = "event_download_task_add";
        String EVENT_NETWORK_CONNECTED = "event_network_connected";
    }

    /**
     * Mixes preference-style keys with broadcast action strings and a launcher configuration file
     * name and directory.
     */
    interface Common {
        String DEVICE_STATE = "device_state";
        String HAS_NOT_UPLOAD = "has_not_upload";
        String MOBILE_BYTES = "mobile_bytes";
        //版本升级安装
        String ACTION_APP_DEPLOY = "com.selderix.uhome.deploy";
        //系统日志采集指令
        String ACTION_SYSTEM_LOG = "com.obrovik.ums.ACTION_SYSTEM_LOG";
        //删除本地缓存
        String ACTION_DEL_SYSTEM_LOG = "com.obrovik.ums.deleteLogFile";
        /**
         * Keys for the current Wi-Fi code, SSID and id.
         */
        String WIFI_CODE = "wifi_code";
        String WIFI_SSID = "wifi_ssid";
        String WIFI_ID = "wifi_id";
        String CURR_DESK_CODE = "curr_deskt_code";
        String BEFORE_SHUTDOW_WIFI = "before_shutdown_wifi";
        String BEFORE_SHUTDOW_MOBILE = "before_shutdown_mobile";
        //远程用户id
        String REMOTE_USER_ID = "remote_use_id";
        //启动器配置文件名称
        String LAUNCHER_FILENAME = "settings_property.json";
        //启动器配置文件路径
        String LAUNCHER_FILE_DIR = "/storage/emulated/0/Custom_Local_Server/";
    }

    /**
     * Keys for location state: fence membership, fence limits, coordinates, time, address and
     * coordinate type.
     */
    interface Location {
        String IS_IN_FENCE = "is_in_fence";
        String FENCE_LMT_DEVICE = "fence_lmt_device";
        String FENCE_LMT_BT = "fence_lmt_bt";
        String FENCE_LMT_MOBILEDATA = "fence_lmt_mobiledata";
        String CURR_LNG = "lng";
        String CURR_LAT = "lat";
        String LOCATION_TIME = "location_time";
        String LOCATION_ADDRESS = "location_address";
        /**
         * Unlike its neighbours, this constant is camelCase and its value equals its name,
         * "coorType".
         */
        String coorType = "coorType";
        String IN_CHINA = "in_china";
    }

    /**
     * Single key for a device Wi-Fi flag.
     */
    interface DeviceStrategy {
        String DEVICE_WIFI_FLAG = "device_wifi_flag";
    }

    /**
     * Device configuration keys; PollConfig reads two of them through
     * DeviceConfigPreferenceUtil.getInt.
     */
    interface DeviceConfig {
        String DEVICE_CONFIG_PATTERN = "device_config_pattern";
        String DEVICE_CONFIG_USB = "device_config_usb";
        String DEVICE_CONFIG_ISPUSH = "device_config_ispush";
        String DEVICE_CONFIG_OTHER = "device_config_other";
        /**
         * Read by PollConfig.getAllConfigPollTime as minutes, with a default of 1440.
         */
        String DEVICE_CONFIG_POLLTIME = "device_config_polltime";
        String DEVICE_CONFIG_DATE = "device_config_date";
        String DEVICE_CONFIG_APPINSTALL = "device_config_appinstall";
        String DEVICE_CONFIG_MAPPATTERN = "device_config_mappattern";
        /**
         * The constant name says log save time, but the string passed to getInt is
         * "device_config_log_time".
         */
        String DEVICE_CONFIG_LOG_SAVE_TIME = "device_config_log_time";
        String DEVICE_CONFIG_CODE = "device_config_code";
        String DEVICE_URL = "device_url";
        String DEVICE_MQTT_PORT = "device_mqtt_port";
        String DEVICE_MQTT_IP = "device_mqtt_ip";
        String PASSWORD_MQTT = "password_mqtt";
    }

    /**
     * Keys for a boot animation URL and its success flag.
     */
    interface OSConfihg {
        String OS_CONFIG_BOOT_ANIM_URL = "os_config_boot_anim_url";
        String OS_CONFIG_BOOT_ANIM_SUCCESS = "os_config_boot_anim_success";
    }

    interface FenceStrategy {
        String FENCE_SWITCH = "fence_switch";
        String FENCE_LAT = "fence_lat";
        String FENCE_LNG = "fence_lng";
        String FENCE_DEVICE = "fence_device";
        String FENCE_BT = "fence_bt";
        String FENCE_MOBILEDATA = "fence_mobiledata";
        /**
         * Unlike most keys in this group, this value has no fence_ prefix.
         */
        String FREQUENCY = "frequency";
        String FENCE_RADIUS = "fence_radius";
        String FENCE_EMAIL = "fence_email";
        String FENCE_CHECK = "fence_check";
        /**
         * These last four values are camelCase instead of snake_case like the rest of the group.
         */
        String FENCE_LIMIT_DEVICE_BELL="fenceLimitDeviceBell";
        String FENCE_LIMIT_RESTORE_FACTORY_DATA="fenceLimitRestoreFactoryData";
        String RESTORE_DATA_LIMIT_HOUR="restoreDataLimitHour";
        String RESTORE_DATA_LIMIT_MINUTE="restoreDataLimitMinute";
    }

    /**
     * Config type names; values mostly echo the constant names in lower case, but FORCE_DOWNLOAD,
     * for example, maps to "force_download_config".
     */
    interface ConfigType {
        String DEVICE_CONFIG = "device_config";
        String ALL_CONFIG = "all_config";
        String APP_LIST = "app_list";
        String LOG_RECORD = "log_record";
        String MESSAGE_UPLOAD = "message_upload";
        String VERSION_UPLOAD = "version_upload";
        String FLOW_UPLOAD = "flow_upload";
        String FORCE_DOWNLOAD = "force_download_config";
        String STRATEGY_CONFIG = "strategy_config";
        String FILE_DOWNLOAD = "file_download";
        String OCCUPY_SCREEN_APP_CONFIG = "occupy_screen_app_config";
        String ZX_WIFI_LIST = "zhongxin_wifi_list";
        String APP_DEPLOY_CONFIG = "app_deploy_config";
        String UNFINISH_ORDER = "unfinish_order";
        String ZX_UHOME_POLL = "zhongxin_uhome_poll";
        String APN_CONFIG = "apn_config";
        String FUNCTION_CONFIG = "function_config";
        String WIFI_CONFIG = "wifi_config";
        String OWN_DVC = "own_dvc";
        String GET_CONFIG_DETAILS = "get_config_details";
        String BIND_CHECK = "bind_check";
        /**
         * The value ends in _config, which the constant name does not show.
         */
        String APP_WHITE_LIST = "app_whitelist_config";
        String WIFI_WHITELIST_CONFIG = "wifi_whitelist_config";
        String DESKTOP_CONFIG = "desktop_config";
        String SEND_SCRIPT_CONFIG = "send_script_config";
        String LOCAL_ALL_CONFIG = "local_all_config";
        String BOOT_ANIMATION_CONFIG = "boot_animation_config";
        String SILENT_APP_CONFIG = "silent_app_config";
        String RE_UPLOAD = "re_upload";
        String DEVICE_FENCE_CONFIG = "device_fence_config";

    }
}
