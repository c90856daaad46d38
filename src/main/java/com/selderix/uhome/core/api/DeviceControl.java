/*
 * Wraps the platform DeviceManager, plus a UFSManager for the boot animation, behind one lazily
 * created instance. Each method passes its arguments unchanged to a single manager call inside a
 * try block. An Exception is logged through DLog (printed for getDeviceId) and replaced by a fixed
 * fallback: false for boolean results, an empty or fixed string, an empty list, -1 for int
 * results, or true for the key getters. The class holds no state of its own beyond the
 * DeviceManager shared through Holder, and no method depends on another having run first.
 */
package com.selderix.uhome.core.api;

import android.content.ComponentName;
import android.device.DeviceManager;
import android.device.UFSManager;

import com.selderix.uhome.utills.log.DLog;

import java.util.Collections;
import java.util.List;

public class DeviceControl {

    /**
     * Private, so the Holder instance is the only one that exists.
     */
    private DeviceControl() {
    }

    public static DeviceControl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: both fields are created together the first time Holder is
     * touched, under the JVM's class-initialisation lock. As a result getInstance needs no
     * synchronisation, and every method uses the same DeviceManager.
     */
    private static final class Holder {
        /**
         * Static, so every wrapper reads this one manager directly instead of through a field of
         * the instance.
         */
        private static final DeviceManager DEVICE_MANAGER = new DeviceManager();
        private static final DeviceControl INSTANCE = new DeviceControl();
    }

    /**
     * On failure this method prints the stack trace rather than logging through DLog. The caller
     * gets the fixed string "test11", so a failed lookup looks the same as a device that reports
     * that id.
     */
    public String getDeviceId() {
        try {
            return Holder.DEVICE_MANAGER.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "test11";
        }
    }

    /**
     * 开启或关闭锁定任务
     *
     * @param packageName
     * @param enabled
     */
    public void setLockTaskMode(String packageName, boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.setLockTaskMode(packageName, enabled);
        } catch (Exception e) {
            DLog.d("error setLockTaskMode");
        }
    }

    public void setLockTaskModePassword(String password) {
        try {
            Holder.DEVICE_MANAGER.setLockTaskModePassword(password);
        } catch (Exception e) {
            DLog.d("error setLockTaskModePassword");
        }
    }

    public void setAutoRunningApp(ComponentName component, int sign) {
        try {
            Holder.DEVICE_MANAGER.setAutoRunningApp(component,sign);
        } catch (Exception e) {
            DLog.d("error setAutoRunningApp");
        }
    }

    /**
     * 设置默认桌面
     * @param componentName
     * @return
     */
    public boolean setDefaultLauncher(ComponentName componentName) {
        try {
            return Holder.DEVICE_MANAGER.setDefaultLauncher(componentName);
        } catch (Exception e) {
            DLog.d("error setDefaultLauncher");
            return false;
        }
    }

    public boolean removeDefaultLauncher(String packageName) {
        try {
            return Holder.DEVICE_MANAGER.removeDefaultLauncher(packageName);
        } catch (Exception e) {
            DLog.d("error removeDefaultLauncher");
            return false;
        }
    }

    /**
     * Returns false both when the manager rejects the write and when the call throws, so a false
     * result does not say which happened.
     */
    public boolean setSettingProperty(String key, String value) {
        try {
            return Holder.DEVICE_MANAGER.setSettingProperty(key,value);
        } catch (Exception e) {
            DLog.d("error setSettingProperty");
            return false;
        }
    }

    /**
     * Returns "" on failure, so an empty result can mean either a failed read or an empty stored
     * value.
     */
    public String getSettingProperty(String key) {
        try {
            return Holder.DEVICE_MANAGER.getSettingProperty(key);
        } catch (Exception e) {
            DLog.d("error getSettingProperty");
            return "";
        }
    }

    public void setAllowInstallApps(String packageName, int action, int type) {
        try {
            Holder.DEVICE_MANAGER.setAllowInstallApps(packageName,action,type);
        } catch (Exception e) {
            DLog.d("error setAllowInstallApps");
        }
    }

    public List<String> getAllowInstallApps(int action) {
        try {
            return Holder.DEVICE_MANAGER.getAllowInstallApps(action);
        } catch (Exception e) {
            DLog.d("error getAllowInstallApps");
            // Collections.emptyList is immutable, so a caller that adds to the list returned on
            // this path gets UnsupportedOperationException.
            return Collections.emptyList();
        }
    }

    public int deleteAPN(String where, String[] whereArgs) {
        try {
            return Holder.DEVICE_MANAGER.deleteAPN(where, whereArgs);
        } catch (Exception e) {
            DLog.d("error deleteAPN");
        }
        // Reached only when the call throws; any other result comes from DeviceManager unchanged.
        return -1;
    }

    public String queryAPN(String where, String[] whereArgs) {
        try {
            return Holder.DEVICE_MANAGER.queryAPN(where, whereArgs);
        } catch (Exception e) {
            DLog.d("error deleteAPN");
        }
        // An empty string is the failure result here, the same as getSettingProperty.
        return "";
    }

    public void wipeData() {
        try {
            Holder.DEVICE_MANAGER.wipeData();
        } catch (Exception e) {
            DLog.d("error wipeData");
        }
    }

    /**
     * Same failure handling as wipeData(). type is forwarded without any range check.
     */
    public void wipeData(int type) {
        try {
            Holder.DEVICE_MANAGER.wipeData(type);
        } catch (Exception e) {
            DLog.d("error wipeData");
        }
    }

    /**
     * All eighteen arguments are forwarded in the same order. A parameter added or reordered here
     * must match the DeviceManager signature exactly, or values land in the wrong slots.
     */
    public boolean setAPN(String name, String apn, String proxy, int port, String user,
                          String server, String password, String mmsc, String mcc,
                          String mnc, String mmsProxy, int mmsPort, int authType,
                          String type, String protocol, int mtu,
                          String accessScheme, boolean enableCtwap) {
        try {
            return Holder.DEVICE_MANAGER.setAPN(name, apn, proxy, port,
                    user, server, password,
                    mmsc, mcc, mnc,
                    mmsProxy, mmsPort, authType,
                    type, protocol, mtu,
                    accessScheme, enableCtwap);
        } catch (Exception e) {
            DLog.d("error setAPN");
            return false;
        }
    }

    public void shutdown(boolean alarm) {
        try {
            Holder.DEVICE_MANAGER.shutdown(alarm);
        } catch (Exception e) {
            DLog.d("error shutdown");
        }
    }

    public void clearLock() {
        try {
            Holder.DEVICE_MANAGER.clearLock();
        } catch (Exception e) {
            DLog.d("error clearLock");
        }
    }

    public void controlWifi(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.controlWifi(enabled);
        } catch (Exception e) {
            DLog.d("error controlWifi");
        }
    }

    public void controlMobileDate(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.controlMobileDate(enabled);
        } catch (Exception e) {
            DLog.d("error controlMobileDate");
        }
    }

    public void controlAdb(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.controlAdb(enabled);
        } catch (Exception e) {
            DLog.d("error controlMobileDate");
        }
    }

    public void controlUSB(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.controlUSB(enabled);
        } catch (Exception e) {
            DLog.d("error controlUSB");
        }
    }

    public void controlBT(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.controlBT(enabled);
        } catch (Exception e) {
            DLog.d("error controlBT");
        }
    }

    public void enableStatusBar(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.enableStatusBar(enabled);
        } catch (Exception e) {
            DLog.d("error enableStatusBar");
        }
    }

    public void enableHomeKey(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.enableHomeKey(enabled);
        } catch (Exception e) {
            DLog.d("error enableHomeKey");
        }
    }

    public void setRightKeyEnabled(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.setRightKeyEnabled(enabled);
        } catch (Exception e) {
            DLog.d("error setRightKeyEnabled");
        }
    }

    public boolean getRightKeyEnabled() {
        try {
            return Holder.DEVICE_MANAGER.getRightKeyEnabled();
        } catch (Exception e) {
           DLog.d("error setLeftKeyEnabled");
        }
        // Reached only after an exception. Returning true means a failed read looks the same as an
        // enabled right key.
        return true;
    }

    public void setLeftKeyEnabled(boolean enabled) {
        try {
            Holder.DEVICE_MANAGER.setLeftKeyEnabled(enabled);
        } catch (Exception e) {
            DLog.d("error setLeftKeyEnabled");
        }
    }

    public boolean getLeftKeyEnabled() {
        try {
            return Holder.DEVICE_MANAGER.getLeftKeyEnabled();
        } catch (Exception e) {
            DLog.d("error setLeftKeyEnabled");
        }
        // Same rule as getRightKeyEnabled: a failed read reports the left key as enabled.
        return true;
    }

    public void enableMobileDate(final boolean enable) {
        try {
            Holder.DEVICE_MANAGER.enableMobileDate(enable);
        } catch (Exception e) {
            DLog.d("error enableMobileDate");
        }
    }

    /**
     * @param packageName 包名
     * @param mode        模式
     */
    public void setPackageInstaller(final String packageName, final int mode) {
        try {

            Holder.DEVICE_MANAGER.setPackageInstaller(packageName, mode);

        } catch (Exception e) {
            DLog.d("error setPackageInstaller");
        }
    }

    public List<String> getPackageInstaller() {
        try {
            return Holder.DEVICE_MANAGER.getPackageInstaller();
        } catch (Exception e) {
            DLog.d("error setPackageInstaller");
            // Immutable empty list, so callers must not modify the result on the failure path.
            return Collections.emptyList();
        }
    }

    /**
     * 获取最上面任务栈的包名
     */
    public String getTopPackageName() {
        try {
            return Holder.DEVICE_MANAGER.getTopPackageName();
        } catch (Exception e) {
            DLog.d("error getTopPackageName");
        }

        // An empty string means the lookup threw, so callers comparing package names should treat
        // it as unknown.
        return "";
    }

    public void saveLockPattern(String pattern) {
        try {
            Holder.DEVICE_MANAGER.saveLockPattern(pattern);
        } catch (Exception e) {
            DLog.d("error saveLockPattern");
        }
    }
    public void saveLockPassword(String pattern, int userHandler) {
        try {
            Holder.DEVICE_MANAGER.saveLockPassword(pattern, userHandler);
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
        }
    }

    /**
     * Unlike the other methods, this builds a new UFSManager on every call instead of using
     * Holder. It returns -1 only when the construction or the call throws.
     */
    public int setBootanimation(String path) {
        try {
            UFSManager ufsManager = new UFSManager();
            return ufsManager.setBootanimation(path);
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
        }
        return -1;
    }
    public List<String> getAutoRunningApp() {
        try {
            return Holder.DEVICE_MANAGER.getAutoRunningApp();
        } catch (Exception e) {
            DLog.d("error saveLockPassword");
            // Same immutable empty list as the other list getters.
            return Collections.emptyList();
        }
    }
}
