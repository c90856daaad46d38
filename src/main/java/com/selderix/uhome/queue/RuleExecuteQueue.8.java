package com.selderix.uhome.queue;
import android.content.Intent;
import android.text.TextUtils;
import com.selderix.uhome.bean.ApnBean;
import com.selderix.uhome.bean.FuncSettingBean;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.WhiteWifiBean;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringEscapeUtils;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    private void startApnSettingAction(ApnBean apnBean) {
        // Maps the text type to its numeric code, case-sensitively: empty or "none" gives 0, "PAP"
        // 1, "CHAP" 2, and any other string, such as "pap", gives 3.
        if (TextUtils.isEmpty(apnBean.authenticationType)) {
            apnBean.authenticationTypeInt = 0;
        } else {
            switch (apnBean.authenticationType) {
                case "PAP":
                    apnBean.authenticationTypeInt = 1;
                    break;
                case "CHAP":
                    apnBean.authenticationTypeInt = 2;
                    break;
                case "none":
                    apnBean.authenticationTypeInt = 0;
                    break;
                default:
                    apnBean.authenticationTypeInt = 3;
                    break;
            }
        }
        int port = 0;
        int mmsPort = 0;
        // Both ports share one try, so a port that fails to parse leaves mmsPort unparsed too, and
        // both stay 0.
        try {
            port = Integer.parseInt(apnBean.port);
            mmsPort = Integer.parseInt(apnBean.mmsPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pads a one-digit mnc to two digits, e.g. "1" becomes "01". Two- and three-digit values
        // are passed unchanged.
        if (!TextUtils.isEmpty(apnBean.mnc) && apnBean.mnc.length() == 1) {
            apnBean.mnc = "0" + apnBean.mnc;
            DLog.d("替换mnc=" + apnBean.mnc);
        }

        // Only apnName and apn are HTML-unescaped, e.g. "&amp;" becomes "&". Every other field
        // goes to setAPN as received.
        boolean apnResult = DeviceFactory.get().getDeviceControl().setAPN(StringEscapeUtils.unescapeHtml4(apnBean.apnName), StringEscapeUtils.unescapeHtml4(apnBean.apn),
                apnBean.agent, port, apnBean.userName, apnBean.server, apnBean.passWord, apnBean.mmsc,
                apnBean.mcc, apnBean.mnc, apnBean.mmsAgent, mmsPort, apnBean.authenticationTypeInt, apnBean.apnType,
                apnBean.apnProtocol, 0, "",
                true);
        DLog.d("apn_config APN设置 " + apnBean.configCode + " 反馈状态 --> " + (apnResult ? 1 : 2));
        // Reported status is 1 when setAPN succeeded and 2 when it failed.
        boolean uploadResult = HttpUtil.uploadExecuteStatus(apnBean.id, apnBean.configCode, apnResult ? 1 : 2);
        DLog.d("apn_config APN设置 " + apnBean.configCode + " 反馈执行状态 --> " + uploadResult);
    }

    private void deleteApn(ApnBean apnBean) {
        String name = apnBean.apnName;
        DLog.d("apn_config 删除apn -->" + name);
        // Deletes every APN whose name matches, not only one row.
        int b = DeviceFactory.get().getDeviceControl().deleteAPN("name=?", new String[]{name});
        DLog.d("apn_config 删除apn 返回 --> " + b);
        // The stored rule is removed whatever deleteAPN returned.
        AppDbHelper.getInstance().deleteConfigRule(apnBean.configCode);
    }

    /**
     * Resets all functions to their permissive defaults. forceExecute is true, so each setting is
     * written even if the device already matches. unBindFenceLock is true, so nothing is uploaded
     * when a disabled, fence or lock-screen state ends the method early.
     */
    public void deleteFunc(String configRule) {
        DLog.d("function_config --> " + configRule + " --> 删除设备设置");
        PreferenceUtil.put("reboot_function_id", "");
        PreferenceUtil.put("reboot_function_functionConfigCode", "");
        PreferenceUtil.put("reboot_function_input", 1);
        PreferenceUtil.put("reboot_function_blueTooth", 1);
        PreferenceUtil.put("reboot_function_thirdApp", 1);
        PreferenceUtil.put("reboot_function_adb", 1);
        PreferenceUtil.put("reboot_function_usb", 1);
        PreferenceUtil.put("reboot_function_dropDown", 1);
        PreferenceUtil.put("reboot_function_home", 1);
        FuncSettingBean funcSettingBean = new FuncSettingBean();
        funcSettingBean.input = 1;
        funcSettingBean.thirdApp = 1;
        funcSettingBean.adb = 1;
        funcSettingBean.usb = 1;
        funcSettingBean.dropDown = 1;
        funcSettingBean.blueTooth = 1;
        funcSettingBean.home = 1;
        funcSettingBean.wifi = 1;
        // Here 0 lets apps be uninstalled and 1 for allowPermission calls disablePermission, so
        // these two defaults differ from the rest.
        funcSettingBean.allowUninstall = 0;
        funcSettingBean.allowPermission = 1;
        funcSettingBean.functionConfigCode = configRule;
        startFunctionSettingsAction(funcSettingBean, true, true, false);
        AppDbHelper.getInstance().deleteConfigRule(configRule);
    }

    /**
     * Every reboot_function_* preference is written before any device call, so the stored values
     * hold the requested settings even if a later step fails. unBindFenceLock is unboxed, so it
     * must not be null.
     */
    public void startFunctionSettingsAction(FuncSettingBean func, boolean forceExecute, Boolean unBindFenceLock, boolean isHomeOpeartion) {
        PreferenceUtil.put("reboot_function_id", func.id);
        PreferenceUtil.put("reboot_function_functionConfigCode", func.functionConfigCode);
        PreferenceUtil.put("reboot_function_input", func.input);
        PreferenceUtil.put("reboot_function_blueTooth", func.blueTooth);
        PreferenceUtil.put("reboot_function_thirdApp", func.thirdApp);
        PreferenceUtil.put("reboot_function_adb", func.adb);
        PreferenceUtil.put("reboot_function_usb", func.usb);
        PreferenceUtil.put("reboot_function_dropDown", func.dropDown);
        PreferenceUtil.put("reboot_function_home", func.home);
        PreferenceUtil.put("reboot_function_wifi", func.wifi);
        PreferenceUtil.put("reboot_function_allowUninstall", func.allowUninstall);
        PreferenceUtil.put("reboot_function_allowPermission", func.allowPermission);
        // Only 0 and 1 act for each field. Any other value leaves that function untouched.
        if (func.input == 0) {//禁用输入法
            try {
                String pwvProject = DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project");
                // A null pwv.project throws here, the Throwable catch logs it, and the input step
                // is skipped.
                pwvProject = pwvProject.toUpperCase(Locale.ENGLISH);
                String globalDisablePopSoftinput = DeviceFactory.get().getDeviceControl().getSettingProperty("Global-disable_pop_softinput");
                if(globalDisablePopSoftinput == null){
                    globalDisablePopSoftinput = "";
                }
                boolean result;
                // On SQ46W the property is inverted: "0" disables the input method, while
                // elsewhere "1" does.
                if ("SQ46W".equals(pwvProject)) {
                    if (!"0".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","0");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于禁用状态，无需再次禁用");
                    }
                } else {
                    if (!"1".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","1");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于禁用状态，无需再次禁用");
                    }
                }

                if (result) {
                    DLog.d("function_config 设置输入法禁用成功");

                } else {
                    DLog.d("function_config 设置输入法禁用失败");

                }

            } catch (Throwable e) {
                DLog.d("设置输入法禁用异常    " + e.getMessage());

            }

        } else if (func.input == 1) {//启用输入法
            try {
                String pwvProject = DeviceFactory.get().getDeviceControl().getSettingProperty("pwv.project");
                pwvProject = pwvProject.toUpperCase(Locale.ENGLISH);
                String globalDisablePopSoftinput = DeviceFactory.get().getDeviceControl().getSettingProperty("Global-disable_pop_softinput");
                if(globalDisablePopSoftinput == null){
                    globalDisablePopSoftinput = "";
                }
                boolean result;
                if ("SQ46W".equals(pwvProject)) {
                    if (!"1".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","1");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于可用状态，无需再次设置");
                    }
                } else {
                    if (!"0".equals(globalDisablePopSoftinput) || forceExecute) {
                        result = DeviceFactory.get().getDeviceControl().setSettingProperty("Global-disable_pop_softinput","0");
                    }else{
                        result = true;
                        DLog.d("function_config 输入法已处于可用状态，无需再次设置");
                    }
                }

                if (result) {
                    DLog.d("设置输入法启用成功");

                } else {
                    DLog.d("设置输入法启用失败");

                }

            } catch (Throwable e) {
                DLog.d("设置输入法启用异常  " + e.getMessage());

            }

        }
        if (func.wifi == 0) {//禁用wifi
            boolean wifiStatus = DeviceFactory.get().getDeviceControl().getWifiStatus();
            // A set is skipped when the device already matches, unless forceExecute is set.
            if (wifiStatus||forceExecute) {
                mdmManager.disableWifi();
            }else{
                DLog.d("function_config WIFI已处于禁用状态，无需再次设置");
            }
        } else if (func.wifi == 1) {//启用wifi
            boolean wifiStatus = DeviceFactory.get().getDeviceControl().getWifiStatus();
            if (!wifiStatus||forceExecute) {
                mdmManager.enableWifi();
            }else{
                DLog.d("function_config WIFI已处于解禁状态，无需再次设置");
            }
        }
        //禁止卸载应用
        if (func.allowUninstall == 1) {
            boolean disableUninstallApp = mdmManager.getDisableUninstallApp();
            if (!disableUninstallApp||forceExecute) {
                mdmManager.disableUninstallApp();
            }else{
                DLog.d("function_config 禁止卸载已启用，无需再次设置");
            }
        } else if (func.allowUninstall == 0) {
            boolean disableUninstallApp = mdmManager.getDisableUninstallApp();
            if (disableUninstallApp||forceExecute) {
                mdmManager.enableUninstallApp();
            }else{
                DLog.d("function_config 禁止卸载已停用，无需再次设置");
            }
        }

        //获取敏感权限
        if (func.allowPermission == 0) {
            mdmManager.enablePermission();
        } else if (func.allowPermission == 1) {
            mdmManager.disablePermission();
        }
        if (func.blueTooth == 0) {//禁用蓝牙
            boolean btStatus = DeviceFactory.get().getDeviceControl().getBTStatus();
            if (btStatus||forceExecute) {
                mdmManager.disableBt();
            }else{
                DLog.d("function_config 禁止蓝牙已启用，无需再次设置");
            }
        } else if (func.blueTooth == 1) {//启用蓝牙
            boolean btStatus = DeviceFactory.get().getDeviceControl().getBTStatus();
            if (!btStatus||forceExecute) {
                mdmManager.enableBt();
            }else{
                DLog.d("function_config 禁止蓝牙已停用，无需再次设置");
            }
        }
        if (func.thirdApp == 0) {//禁止第三方程序安装
            boolean onEnableInstallApp = mdmManager.getDisableInstallAppSwitch();
            if (!onEnableInstallApp||forceExecute) {
                mdmManager.disableInstallAppSwitch();
            }else{
                DLog.d("function_config 禁止第三方应用安装已启用，无需再次设置");
            }
        } else if (func.thirdApp == 1) {//允许第三方程序安装
            boolean onEnableInstallApp = mdmManager.getDisableInstallAppSwitch();
            if (onEnableInstallApp||forceExecute) {
                mdmManager.enableInstallAppSwitch();
            }else{
                DLog.d("function_config 禁止第三方应用安装已停用，无需再次设置");
            }
        }
        //disableUsbDebugSwitch--禁用adb和usb
        if (func.adb == 0 && func.usb == 0) {//禁用adb和usb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (usbStatus||forceExecute) {
                mdmManager.disableUsbDebugSwitch();
            }else{
                DLog.d("function_config 禁止USB已启用，无需再次设置");
            }
        } else if (func.adb == 1 && func.usb == 1) {//启用usb和adb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (!usbStatus||forceExecute) {
                mdmManager.enableUsbDebugSwitchNew();
            }else{
                DLog.d("function_config 禁止USB，ADB已停用，无需再次设置");
            }
        } else if (func.adb == 0 && func.usb == 1) {//启用usb，延时禁用adb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (!usbStatus||forceExecute) {
                mdmManager.enableUsbDebugSwitchNew();
            } else {
                DLog.d("function_config 禁止USB已停用，无需再次设置");
            }
            // The ADB check runs whether or not USB was enabled just above.
            boolean adbStatus = DeviceFactory.get().getDeviceControl().getAdbStatus();
            if (adbStatus||forceExecute) {
                // ADB is turned off 5000 ms later on the main thread, after the USB enable. The
                // error path calls disableADBSwitch as well.
                addDisposable(Observable.timer(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(integer -> mdmManager.disableADBSwitch(), throwable -> mdmManager.disableADBSwitch()));
            }else{
                DLog.d("function_config 禁止ADB已停用，无需再次设置");
            }
        } else if (func.adb == 1 && func.usb == 0) {//禁用usb
            boolean usbStatus = DeviceFactory.get().getDeviceControl().getUSBStatus();
            if (usbStatus||forceExecute) {
                mdmManager.disableUsbDebugSwitch();
            }else{
                DLog.d("function_config 禁止USB已启用，无需再次设置");
            }
        }

        // In the disabled or fence state, the status bar and home settings are skipped. The upload
        // then depends only on unBindFenceLock, not on isHomeOpeartion.
        if ("1".equals(PreferenceUtil.getString("device_state", "0"))) {//禁用状态
            DLog.d("禁用状态，不执行功能设置中的禁用home和状态栏");
            if (!unBindFenceLock) {
                uploadFuncSettingStatus(func);
            }
            return;
        } else if (PreferenceUtil.getBoolean("fence_lmt_device", false)) {//围栏禁用状态
            DLog.d("围栏禁用状态，不执行功能设置中的禁用home和状态栏");
            if (!unBindFenceLock) {
                uploadFuncSettingStatus(func);
            }
            return;
        } else {//执行功能设置中的禁用home和状态栏
            String lockPageApk = PreferenceUtil.getString("BPapp", "");
            String lockPagePassword = PreferenceUtil.getString("BPpassword", "");
            // Lock-screen mode needs both the package and the password to be non-empty.
            if (!TextUtils.isEmpty(lockPageApk) && !TextUtils.isEmpty(lockPagePassword)) {//应用已进入霸屏
                DLog.d("应用霸屏状态，不执行功能设置中的禁用home和状态栏");
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(lockPageApk);
                if (intent != null) {
                    DLog.d("存在霸屏应用程序");
                    // The app is relaunched only when it is not already on top. Lock task mode and
                    // its password are reapplied either way.
                    if (!AllUtils.getTopAppPackageName(getContext()).equals(lockPageApk)) {
                        DLog.d("启动霸屏应用程序");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                    DeviceFactory.get().getDeviceControl().setLockTaskMode(lockPageApk, true);
                    DeviceFactory.get().getDeviceControl().setLockTaskModePassword(lockPagePassword);
                } else {
                    DLog.d("未找到霸屏应用");
                }
                if (!unBindFenceLock) {
                    uploadFuncSettingStatus(func);
                }
                return;
            } else {

                if (func.dropDown == 0) {//禁用StatusBar
                    // A true result leads to disabling the status bar.
                    boolean disableStatusBar = mdmManager.getStatusBarEnabled();
                    if (disableStatusBar||forceExecute) {
                        mdmManager.disableStateBar();
                    } else {
                        DLog.d("function_config 禁止StatusBar已启用，无需再次设置");
                    }

                } else if (func.dropDown == 1) {//启用StatusBar
                    boolean disableStatusBar = mdmManager.getStatusBarEnabled();
                    if (!disableStatusBar||forceExecute) {
                        mdmManager.enableStateBar();
                    }else{
                        DLog.d("function_config 禁止StatusBar已停用，无需再次设置");
                    }

                }
                if (func.home == 0) {//禁用HOME
                    boolean homeEnabled = DeviceFactory.get().getDeviceControl().getHomeEnabled();
                    if (homeEnabled||forceExecute) {
                        mdmManager.disableHome();
                    } else {
                        DLog.d("function_config 禁止HOME已启用，无需再次设置");
                    }

                } else if (func.home == 1) {//启用HOME
                    boolean homeEnabled = DeviceFactory.get().getDeviceControl().getHomeEnabled();
                    if (!homeEnabled||forceExecute) {
                        mdmManager.enableHome();
                    } else {
                        DLog.d("function_config 禁止HOME已停用，无需再次设置");
                    }

                }
            }
        }
        // isHomeOpeartion suppresses the upload only on this path. The early returns above ignore
        // it.
        if(!isHomeOpeartion){
            uploadFuncSettingStatus(func);
        }
    }

    /**
     * Always reports status 1, whatever the individual device calls returned.
     */
    private void uploadFuncSettingStatus(FuncSettingBean func) {
        DLog.d("function_config " + func.functionConfigCode + " 功能设置状态 --> 1");
        boolean uploadResult = HttpUtil.uploadExecuteStatus(func.id, func.functionConfigCode,1);
        DLog.d("function_config 功能设置 --> " + func.functionConfigCode + " 反馈执行状态成 --> " + uploadResult);
    }

    /**
     * A null bean, or a dataSource other than 1, clears the Wi-Fi whitelist. A null bean clears it
     * twice, here and in the else branch at the end.
     */
    private void startWifiWhiteAndWifiAction(WhiteWifiBean wifiWhiteBean, boolean printLog) {
        boolean whiteWifiSettingValid=false;
        if(wifiWhiteBean==null){
            //wifi白名单设置不存在，清空白名单列表
            DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
        }else{
            if(wifiWhiteBean.dataSource==1){
                whiteWifiSettingValid=true;
            }
        }
        if(whiteWifiSettingValid){
            //先把获取的新白名单split处理，再获取当前设备设置的白名单， 先比较结果是否相同，
            //如果不同，重新设置WiFi白名单，如果相同，wifi白名单无需再次设置
            String[] whiteWifiArray = wifiWhiteBean.wifiWhitelist.split(",");
            List<String> originWhiteWifiList = DeviceFactory.get().getDeviceControl().getWifiWhiteList();
            List<String> newWhiteWifiList=new ArrayList<>();
            Collections.addAll(newWhiteWifiList,whiteWifiArray);
            // printLog forces a rewrite even when the lists compare equal. It also decides below
            // whether anything is uploaded.
            if(originWhiteWifiList==null||printLog||!AllUtils.subList(originWhiteWifiList,newWhiteWifiList)){
                //先清空白名单列表
                DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
                //设置新的WiFi白名单
                DeviceFactory.get().getDeviceControl().setWifiWhiteLists(whiteWifiArray, 0,1);
                //上报白名单设置结果
                String ssid = wifiWhiteBean.wifiWhitelist;
                String id = wifiWhiteBean.id;
                String code = wifiWhiteBean.wifiWhitelistCode;
                // The upload happens only when printLog is set and both id and code are non-empty.
                // Otherwise the method ends after setting the list.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(code)||!printLog) {
                    return;
                }
                DLog.d("wifi_whitelist_config 上报wifi白名单执行状态 --> ssid: " + ssid + " id: " + id + " code " + code);
                boolean uploadResult = HttpUtil.uploadExecuteStatus(id, code, 1);
                DLog.d("wifi_whitelist_config 上报wifi白名单反馈执行状态 --> " + uploadResult + " ssid: " + ssid + " id: " + id + " code " + code);
            }else{
                DLog.d("wifi_whitelist_config WIFI白名单无变化");
            }
        }else {
           DeviceFactory.get().getDeviceControl().setWifiWhiteList(null, 0,0);
        }
    }

}
