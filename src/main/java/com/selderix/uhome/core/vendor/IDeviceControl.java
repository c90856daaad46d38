package com.selderix.uhome.core.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;

import java.util.List;

/**
 * 设备管理
 */
public interface IDeviceControl {
    /** 硬件初始化 */
    void init();

    /** 获取机器的sn */
    String getDeviceId();

    /** 开启锁定 */
    void setLockTaskMode(String packageName, boolean enable);

    /** 获取wifi白名单 */
    List<String> getWifiWhiteList();

    /**
     * 开启机器屏蔽wifi
     * @param ssid 设置
     * @param mode 设置
     * @param savezone 设置
     */
    void setWifiWhiteList(String ssid, int mode, int savezone);

    /**
     * 批量设置wifi白名单
     * @param ssids 设置
     * @param mode 设置
     * @param savezone 设置
     */
    void setWifiWhiteLists(String[] ssids, int mode, int savezone);

    /** 查看wifi状态*/
    boolean getWifiStatus();

    /** 查看USB状态*/
    boolean getUSBStatus();

    /** 查看ADB状态*/
    boolean getAdbStatus();

    /** 查看gps状态*/
    boolean getGPSStatus();

    /** 查看蓝牙状态*/
    boolean getBTStatus();

    /** 判断home键是否开启*/
    boolean getHomeEnabled();

    /** 判断左键是否开启 */
    boolean getLeftEnabled();

    /** 判断有键是否开启 */
    boolean getRightEnabled();

    /** 设置锁定密码 */
    void setLockTaskModePassword(String pwd);

    /** 自动运行 */
    void setAutoRunningApp(ComponentName componentName, int flag);

    /** 设置桌面 */
    boolean setDefaultLauncher(ComponentName componentName);

    /** 移除桌面*/
    boolean removeDefaultLauncher(String packageName);

    /** 设置Settings属性如屏幕亮度 */
    boolean setSettingProperty(String key, String value);

    /** 获取Settings属性如屏幕亮度 */
    String getSettingProperty(String key);

    /** 获取系统属性 */
    String getSystemProperties(String key, String def);

    /** 设置安装APK白名单*/
    void setAllowInstallApps(String pkg, int uid, int flag);

    /** 白名单列表 */
    List<String> getAllowInstallApps(int flag);

    /** 删除APN */
    int deleteAPN(String where, String[] whereArgs);

    /** 查询APN */
    String queryAPN(String where, String[] whereArgs);

    /** 清除数据 */
    void wipeData();

    /** 数据清除（秒安） */
    void wipeData(int flags);

    /** 设置APN */
    boolean setAPN(String name, String apn, String proxy, int port, String userName,
                   String server, String password, String mmsc, String mcc, String mnc, String mmsProxy, int mmsPort,
                   int authType, String apnType, String apnProtocol, int mtu, String accessScheme, boolean enableCtwap);

    /** 关机 */
    void shutdown(boolean low);

    /** 清除锁定*/
    void clearLock();

    /** 控制wifi开关*/
    void controlWifi(boolean mode);

    /** * 控制数据开关*/
    void controlMobileDate(boolean mode);

    /** 控制adb开关 */
    void controlAdb(boolean mode);

    /** 控制UBS开关 */
    void controlUSB(boolean mode);

    /** 控制蓝牙开关 */
    void controlBT(boolean mode);

    /** 任务栏*/
    void enableStatusBar(boolean mode);

    /** 设置home*/
    void enableHomeKey(boolean flag);

    /** 设置右键 */
    void setRightKeyEnabled(boolean flag);

    /** 查看右键 */
    boolean getRightKeyEnabled();

    /** 设置左键 */
    void setLeftKeyEnabled(boolean flag);

    /** 查看左键 */
    boolean getLeftKeyEnabled();

    /** 数据流量*/
    void enableMobileDate(boolean mode);

    /** 其他安装来源*/
    void setPackageInstaller(String pkg,int flag);

    /**
     * Returns the packages registered through setPackageInstaller. The Selderix implementation
     * returns an empty list, never null, when the vendor call fails.
     */
    List<String> getPackageInstaller();

    /** 获取前台应用包名 */
    String getTopPackageName();

    /** 设置图标密码 */
    void saveLockPattern(String saveNum);

    /** 密码锁定 */
    void saveLockPassword(String password, int flag);

    /** 设置开机动画 */
    void setBootanimation(String path);

    /** 获取自启动APP*/
    List<String> getAutoRunningApp();

    /** 静默安装*/
    void installApplication(Context context, String packageName, boolean flag, IPackageInstallObserver.Stub callBack);

    /** 安装应用*/
    void installApplication(String packageName);

    /** 移除安装*/
    void uninstallApplication(String pkg, boolean flag,  IPackageDeleteObserver callBack);

    /**
     * Sets an app-ops mode for one uid. The op, uid and mode values are handed unchanged to the
     * platform device manager service. The Selderix implementation looks that service up by
     * reflection and does nothing if it cannot be found. Failures are only printed and never
     * thrown, so callers get no signal that the mode was not applied and should read the state
     * back if they depend on it.
     */
    void setOpsUidMode(int ops, int uid, int mode);
}
