/*
 * Resolves the HTTP server host and port and the MQTT broker host and port that the app connects
 * to. Host and port each go through a fixed chain. First comes a one-line override file on
 * external storage, then an Android system property read by reflection. Last is a preference
 * stored under a fixed key, whose default is either the build-time value or a built-in constant.
 * The MQTT lookups skip the file and preference steps, and the MQTT host falls back to the whole
 * HTTP host chain. Nothing is cached, so each call reads the files and properties again.
 */
package com.selderix.uhome.net.config;

import android.os.Environment;
import android.text.TextUtils;

import com.selderix.uhome.BuildConfig;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.common.FileUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Package: com.selderix.uhome.net.config
 */

public class NetConfig {

    public static String BASE_HOST = "https://service.vendor.example";
    /**
     * Default host when no override exists, BuildConfig.IP is empty and the device language is
     * zh_CN. It is public and non-final, so other code can reassign it.
     */
    public static String BASE_HOST_RELEASE = "https://portal.vendor.example";
    /**
     * Default host for every other language in that same case.
     */
    public static String BASE_HOST_OV_RELEASE = "https://portal-ov.vendor.example";
    public static String BASE_PORT = "911";
    public static String BASE_PORT_RELEASE = "443";

    /* 内网升级文件地址 */
    public static final String ZHONGXIN_DOWNLOAD_URL = "http://files.customer.example:8813/file/site/UMS.apk";
    public static final String ZHONGXIN_VERSION_URL = "http://files.customer.example:8813/file/site/uhome.txt";

    /**
     * 获取IP根地址
     */
    public static String getBaseHost() {
        String path = Environment.getExternalStorageDirectory() + "/com.selderix.appmarket/IP.txt";
        // A file in the UhomeAppmarket folder takes priority over the one in the
        // com.selderix.appmarket folder.
        String pathurovoUhome = Environment.getExternalStorageDirectory() + "/UhomeAppmarket/IP.txt";
        if (FileUtil.isExists(pathurovoUhome))
            path = pathurovoUhome;

        //可以通过文件改IP
        if (FileUtil.isExists(path)) {
            try {
                FileReader fileReader = new FileReader(path);
                BufferedReader br = new BufferedReader(fileReader);
                // Only the first line counts. An empty file (readLine gives null) or an empty
                // first line falls through to the later sources instead of returning an empty
                // host.
                String host = br.readLine();
                fileReader.close();
                br.close();
                if (!TextUtils.isEmpty(host))
                    return host;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //文件中没有IP时再依次取系统属性、编译配置和默认地址
        if (!TextUtils.isEmpty(getSystemProperties("persist.uhome.ip.address", ""))){
            return getSystemProperties("persist.uhome.ip.address", "");
        }else if (!TextUtils.isEmpty(BuildConfig.IP)) {
            // A host saved under http_base_host beats BuildConfig.IP, which is only the default
            // when nothing is stored.
            return PreferenceUtil.getString("http_base_host", BuildConfig.IP);
        } else {

            // Example: with no file, an empty property and an empty BuildConfig.IP, a zh_CN device
            // gets the stored host or BASE_HOST_RELEASE. en_US and every other language get the
            // stored host or BASE_HOST_OV_RELEASE.
            String language = DeviceUtil.getLanguage();
            if (TextUtils.equals(language, "zh_CN"))
                return PreferenceUtil.getString("http_base_host", BASE_HOST_RELEASE);

            if (TextUtils.equals(language, "en_US"))
                return PreferenceUtil.getString("http_base_host", BASE_HOST_OV_RELEASE);


            return PreferenceUtil.getString("http_base_host", BASE_HOST_OV_RELEASE);
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection. defaultValue is
     * used only when that lookup throws, not when the property is merely unset; in that case the
     * platform's own result is returned.
     */
    public static String getSystemProperties(String name,String defaultValue) {
        String value="";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = (String) (get.invoke(null, name));
        } catch (Exception e) {
            e.printStackTrace();
            value=defaultValue;
        }
        return  value;
    }
    /**
     * 获取mqtt请求端口
     */
    public static String getMqttBasePort(){

        // Checks the property first, then BuildConfig.MQPORT, else returns 1883, the standard
        // unencrypted MQTT port. No file or preference is consulted.
        if (!TextUtils.isEmpty(getSystemProperties("persist.uhome.port.mqtt.address", "")))
            return getSystemProperties("persist.uhome.port.mqtt.address", "");
        if (!TextUtils.isEmpty(BuildConfig.MQPORT))
            return BuildConfig.MQPORT;

        return "1883";
    }
    /**
     * 获取ip地址
     */
    public static String getMqttBaseIp(){
        // When neither the property nor BuildConfig.MQIP is set, the broker shares the HTTP host,
        // including any IP.txt override.
        if (!TextUtils.isEmpty(getSystemProperties("persist.uhome.ip.mqtt.address", "")))
            return getSystemProperties("persist.uhome.ip.mqtt.address", "");
        if (!TextUtils.isEmpty(BuildConfig.MQIP))
            return BuildConfig.MQIP;
        else
            return getBaseHost();

    }

    /**
     * 获取端口
     */
    public static String getBasePort() {
        // Same order as getBaseHost, using PORT.txt, the persist.uhome.port.address property and
        // the http_base_port preference. The final default is BASE_PORT_RELEASE.
        String path = Environment.getExternalStorageDirectory() + "/com.selderix.appmarket/PORT.txt";
        String pathurovoUhome = Environment.getExternalStorageDirectory() + "/UhomeAppmarket/PORT.txt";
        if (FileUtil.isExists(pathurovoUhome))
            path = pathurovoUhome;
        if (FileUtil.isExists(path))  {
            try {
                FileReader fileReader = new FileReader(path);
                BufferedReader br = new BufferedReader(fileReader);
                String port = br.readLine();
                fileReader.close();
                br.close();
                if (!TextUtils.isEmpty(port))
                    return port;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(getSystemProperties("persist.uhome.port.address", "")))
            return getSystemProperties("persist.uhome.port.address", "");
        if (!TextUtils.isEmpty(BuildConfig.PORT))
            return PreferenceUtil.getString("http_base_port", BuildConfig.PORT);

        return PreferenceUtil.getString("http_base_port", BASE_PORT_RELEASE);
    }

}
