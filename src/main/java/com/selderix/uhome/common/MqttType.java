/*
 * Integer codes for pushed MQTT command and configuration types. The codes are not sequential:
 * EVENT_LOG_UPLOAD is 15 while EVENT_REBOOT is 6, and 2 and 9 are unassigned. Keep every code
 * unique when adding a new one.
 */
package com.selderix.uhome.common;

public interface MqttType {
    //推送类型
    int EVENT_FORBIDDEN = 0;
    int EVENT_UNBIDDEN = 1;
    int EVENT_UNINSTALL_NAME = 3;
    int EVENT_FILE_DISTRIBUTION = 4;
    int EVENT_SHUTDOWN = 5;
    int EVENT_LOG_UPLOAD = 15;
    int EVENT_REBOOT = 6;
    int EVENT_CLEAR_LOCK = 7;
    int EVENT_UNINSTALL_PACKAGE = 8;
    int EVENT_CLEAR_ORDER = 10;
    int EVENT_START_REMOTE = 18;
    int EVENT_STOP_REMOTE = 19;
    int EVENT_DESKTOP = 22;
    int CONFIG_WIFI = 16;
    int CONFIG_APP_DEPLOY = 50;
    int CONFIG_APN = 51;
    int CONFIG_FUNCTION = 52;
    int EVENT_RING = 61;
    int EVENT_MESSAGE = 63;
    int EVENT_RESET = 17;
    int CONFIG_APP_WHITE = 37;
    int CONFIG_SCRIPT = 65;
    int CONFIG_WIFI_WHITE = 24;
}
