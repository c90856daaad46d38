package com.selderix.uhome.queue;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selderix.uhome.bean.AppWhiteRuleBean;
import com.selderix.uhome.bean.BatterAndNetConfigBean;
import com.selderix.uhome.bean.DeviceAddressBean;
import com.selderix.uhome.bean.DeviceAppBean;
import com.selderix.uhome.bean.DeviceConfigBean;
import com.selderix.uhome.bean.DeviceHardwareBean;
import com.selderix.uhome.bean.DeviceMessage;
import com.selderix.uhome.bean.DeviceNetworkBean;
import com.selderix.uhome.bean.DeviceSystemBean;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.bean.WhiteWifiBean;
import com.selderix.uhome.bean.WifiDataBean;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.utills.AllUtils;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.common.DeviceUtil;
import com.selderix.uhome.utills.config.ConfigUtil;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.net.NetUtil;
import com.selderix.uhome.utills.sp.DeviceConfigPreferenceUtil;
import com.selderix.uhome.utills.sp.DeviceMsgUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import java.util.ArrayList;
import java.util.List;

public class RuleExecuteQueue extends TaskQueue<RuleTaskBean> {

    /**
     * Appended to every non-empty app whitelist in startAppWhiteAction.
     */
    private final List<String> adminApps = new ArrayList<String>(){
        {
            add("com.selderix.uhome");
            add("com.selderix.appmarket");
        }
    };

    public void deleteWifiWhiteListData(WhiteWifiBean localRuleBean) {
        // The split entries are only logged. The call below clears the whole device WiFi
        // whitelist, whatever the rule listed.
        String[] rule = localRuleBean.wifiWhitelist.split(",");
        DLog.d("wifi_whitelist_config 删除WIFI白名单 --> " + new Gson().toJson(rule));
        DeviceFactory.get().getDeviceControl().setWifiWhiteList(null,0,0);
        AppDbHelper.getInstance().deleteConfigRule(localRuleBean.wifiWhitelistCode);
    }

    private void startWifiConfigAction(WifiDataBean wifiDataBean) {
        DLog.d("wifi_config 开始连接WIFI --> " + new Gson().toJson(wifiDataBean));
        List<String> list = DeviceFactory.get().getDeviceControl().getWifiWhiteList();
        // The SSID is added only to an existing non-empty whitelist, before the network is
        // configured. When the device has no whitelist, none is created.
        if(list != null && list.size()!=0)
            DeviceFactory.get().getDeviceControl().setWifiWhiteList(wifiDataBean.ssid,0,1);

        try {
            DLog.d("配置wifi");
            // Any other value, including null, keeps type 1. "WEP" maps to 2 and "WPA/WPA2" maps
            // to 3.
            int safeType = 1;
            if(TextUtils.equals("WEP",wifiDataBean.safeType))
                safeType = 2;
            else if(TextUtils.equals("WPA/WPA2",wifiDataBean.safeType))
                safeType = 3;
            mdmManager.setWifiConfig(wifiDataBean.ssid, wifiDataBean.password,"1".equals(wifiDataBean.hideNetwork),safeType,"1".equals(wifiDataBean.autoJoin),wifiDataBean.id,wifiDataBean.wifiCode);
        } catch (Exception | Error e) {
            DLog.d("wifi配置出错：" + e.getMessage());
            boolean b = HttpUtil.uploadExecuteStatus(wifiDataBean.id,wifiDataBean.wifiCode,2);
            DLog.d("wifi_config WIFI设置反馈执行成功 --> " + b);
        }
    }


    private void deleteWifiConfig(WifiDataBean wifiDataBean) {
        AppDbHelper.getInstance().deleteConfigRule(wifiDataBean.wifiCode);
    }

    //删除设备设置规则
    private void deleteDeviceConfigAction(DeviceConfigBean deviceConfigBean) {
        AppDbHelper.getInstance().deleteConfigRule(deviceConfigBean.id);
    }

    //设备设置规则
    private void startDeviceConfigAction(DeviceConfigBean deviceConfigBean) {
        DLog.d("device_config" + " 开始设备配置同步");
        //存储规则字段
        DeviceConfigPreferenceUtil.put("device_config_date", deviceConfigBean.updateTime);
        // The raw otherConfig text is stored before it is parsed, even if parsing later throws.
        DeviceConfigPreferenceUtil.put("device_config_appinstall", deviceConfigBean.appInstall);
        DeviceConfigPreferenceUtil.put("device_config_code", deviceConfigBean.id);
        DeviceConfigPreferenceUtil.put("device_config_usb", deviceConfigBean.usbDebug);
        DeviceConfigPreferenceUtil.put("device_config_other", deviceConfigBean.otherConfig);
        DeviceConfigPreferenceUtil.put("password_mqtt", deviceConfigBean.mqttPwd);
        if(!TextUtils.isEmpty(deviceConfigBean.otherConfig)){
            // "&quot;" entities are removed, not turned back into quotes. For example,
            // {&quot;pollTime&quot;:30} becomes {pollTime:30}, which Gson's fromJson still reads
            // because it parses leniently.
            String replace = deviceConfigBean.otherConfig.replaceAll("&quot;","");
            Gson gson = new Gson();
            BatterAndNetConfigBean batterAndNetConfigBean = gson.fromJson(replace, BatterAndNetConfigBean.class);
            // A pollTime of 0, whether sent explicitly or left at the default because the field is
            // absent, resets all five settings to the defaults. The default poll time is 60*24 =
            // 1440.
            if(batterAndNetConfigBean.pollTime == 0){
                //将配置恢复成默认
                DeviceConfigPreferenceUtil.put("device_config_pattern",2);
                DeviceConfigPreferenceUtil.put("device_config_polltime",60*24);
                DeviceConfigPreferenceUtil.put("device_config_mappattern",1);
                DeviceConfigPreferenceUtil.put("device_config_ispush",0);
                DeviceConfigPreferenceUtil.put("device_config_log_time",7);
            } else {
                DeviceConfigPreferenceUtil.put("device_config_pattern",batterAndNetConfigBean.pattern);
                DeviceConfigPreferenceUtil.put("device_config_polltime",batterAndNetConfigBean.pollTime);
                DeviceConfigPreferenceUtil.put("device_config_mappattern",batterAndNetConfigBean.mapPattern);
                DeviceConfigPreferenceUtil.put("device_config_ispush",batterAndNetConfigBean.isPush);
                DeviceConfigPreferenceUtil.put("device_config_log_time",batterAndNetConfigBean.deviceLogSaveTime);
            }
        }else{
            // With no otherConfig, the log retention time is not reset and keeps its previous
            // value.
            DeviceConfigPreferenceUtil.put("device_config_pattern",2);
            DeviceConfigPreferenceUtil.put("device_config_polltime",60*24);
            DeviceConfigPreferenceUtil.put("device_config_mappattern",1);
            DeviceConfigPreferenceUtil.put("device_config_ispush",0);
        }
        // Sent only after every preference is written, so listeners read the new values.
        sendUEvent("event_device_config");

    }

    //应用白名单规则
    private void startAppWhiteAction(AppWhiteRuleBean appWhiteRuleBeans,boolean needBack){
        try {
            List<String> oldAppWhiteList = DeviceFactory.get().getDeviceControl().getAllowInstallApps(0);
            List<String> appWhiteLists = new ArrayList<>();
            for(AppWhiteRuleBean.AppWhiteBean appWhiteBean : appWhiteRuleBeans.appWhitelistContent) {
                appWhiteLists.add(appWhiteBean.appPackage);
            }
            // The manager apps are appended only to a non-empty rule. An empty rule leaves the
            // whitelist empty, without them.
            if(appWhiteLists.size() > 0){
                appWhiteLists.addAll(adminApps);
            }
            // Skipped only when the current device list could be read, no status report was
            // requested, and AllUtils.subList returns true for the two lists. A requested report
            // always re-applies the whitelist.
            if(oldAppWhiteList != null && !needBack && AllUtils.subList(oldAppWhiteList,appWhiteLists)){
                DLog.d("app_whitelist_config 应用白名单无变化");
                return;
            }
            // The list is cleared first and then rebuilt entry by entry. If an add throws partway,
            // the device keeps only the entries added so far, and status 2 is reported.
            DeviceFactory.get().getDeviceControl().setAllowInstallApps(null,0,0);
            for(String appLists : appWhiteLists){
                DeviceFactory.get().getDeviceControl().setAllowInstallApps(appLists,0,1);
            }
            // Success is reported only when requested, but failure in the catch block is always
            // reported.
            if(needBack)
                uploadAppWhiteStatus(appWhiteRuleBeans,1);

        } catch (Exception | Error e) {
            e.printStackTrace();
            uploadAppWhiteStatus(appWhiteRuleBeans,2);
        }
    }

    /**
     * Status 1 is sent after the whitelist is applied and 2 after any failure.
     */
    private void uploadAppWhiteStatus(AppWhiteRuleBean appWhiteRuleBeans,int type) {
        boolean b = HttpUtil.uploadExecuteStatus(appWhiteRuleBeans.id,appWhiteRuleBeans.appWhitelistCode, type);
        DLog.d("app_whitelist_config " + appWhiteRuleBeans.appWhitelistCode + " 应用白名单设置反馈执行状态 --> " + b);
    }

    //删除应用白名单
    public void deleteAppWhiteAction(AppWhiteRuleBean appWhiteRuleBeans){
        // Clears the device app whitelist before the stored rule is removed by its whitelist code.
        DeviceFactory.get().getDeviceControl().setAllowInstallApps("",0,0);
        AppDbHelper.getInstance().deleteConfigRule(appWhiteRuleBeans.appWhitelistCode);
    }

    //非空时缓存已上传的设备信息
    private void saveDeviceMsg(String str,String name) {
        if(str != null) {
            DeviceMsgUtil.put(name,str);
        }
    }

    /**
     * Order-insensitive comparison that matches apps by package name. A null list or a size
     * mismatch counts as changed. The lists are equal only if every old app is found with the same
     * name, size, type, version and version name.
     */
    private boolean DvcAppsCompare(List<DeviceAppBean> oldList, List<DeviceAppBean> saveList){
        if(oldList == null)
            return false;
        if(saveList == null)
            return false;
        if(oldList.size() != saveList.size())
            return false;
        for(DeviceAppBean oby : oldList){
            String pkg = oby.appPackageName;
            boolean isExist = false;
            for(DeviceAppBean sby : saveList){
                if(sby.appPackageName.equals(pkg)){
                    if(sby.appName.equals(oby.appName)
                        && sby.appSize.equals(oby.appSize)
                        && sby.appType.equals(oby.appType)
                        && sby.appVersion.equals(oby.appVersion)
                        && sby.appVersionName.equals(oby.appVersionName)){
                        isExist = true;
                    } else {
                        return false;
                    }
                }
            }
            if(!isExist)
                return false;
        }
        return true;
    }



    private void uploadMessage() {
        String lat = PreferenceUtil.getString("lat", "");
        String lng = PreferenceUtil.getString("lng", "");
        boolean inChina = PreferenceUtil.getBoolean("in_china", true);
        if ("4.9E-324".equals("" + lat)) {
            //初始没有赋值时，存储的默认值是这样
            lat = "";
            lng = "";
        }
        boolean status = false;//用来判断信息是否有变化
        DeviceUtil deviceUtil = DeviceUtil.getInstance();
        deviceUtil.init(getContext());
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.dvcid = AppUtils.getPdaId();
        deviceMessage.dvcType = AppUtils.getDeviceModel();
        //设备网络数据
        String imei = deviceUtil.getIMEI();
        // A changed server address wipes the whole cache before any comparison below, so every
        // field differs from its empty cached value and the full device record is sent to the new
        // server. It must stay ahead of the field checks.
        if(!DeviceMsgUtil.getString("address","").equals(ConfigUtil.getServerBaseUrl())) {//服务器地址变更
            DeviceMsgUtil.reset();//清空所有缓存
            DeviceMsgUtil.put("address",ConfigUtil.getServerBaseUrl());//重新放入新的地址
        }
        // Each field is put on the message only when it differs from the value cached after the
        // last successful upload. Unchanged fields stay null, so only differences are sent.
        if(!DeviceMsgUtil.getString("imei","").equals(imei)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.imei = imei;
            status = true;
        }
        String imsi = deviceUtil.getIMSI();
        if(!DeviceMsgUtil.getString("imsi","").equals(imsi)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.imsi = imsi;
            status = true;
        }
        String wlan = NetUtil.getNetworkType1(getContext());
        if(!DeviceMsgUtil.getString("wlan","").equals(wlan)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.wlan = wlan;
            status = true;
        }
        String ip = deviceUtil.getIP(getContext());
        if(!DeviceMsgUtil.getString("ip","").equals(ip)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.ip = ip;
            status = true;
        }
        String ssid = deviceUtil.getSSID(getContext());
        if(!DeviceMsgUtil.getString("ssid","").equals(ssid)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.ssid = ssid;
            status = true;
        }
        String operatorInfo = deviceUtil.getOperation();
        if(!DeviceMsgUtil.getString("operatorInfo","").equals(operatorInfo)){
            if(deviceMessage.deviceNetworkVo == null)
                deviceMessage.deviceNetworkVo = new DeviceNetworkBean();
            deviceMessage.deviceNetworkVo.operatorInfo = operatorInfo;
            status = true;
        }
        //设备定位数据
        String location_address = PreferenceUtil.getString("location_address", "");
        if(!DeviceMsgUtil.getString("position","").equals(location_address)){
            //判断上次缓存数据与当前数据是否相等，如果不同，将当前数据添加到上传实体类中
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.position = location_address;
            status = true;
        }
        // Lat and lng are always sent as a pair. A change in either one puts both on the message,
        // so the cache and the server never hold a lat from one reading and a lng from another.
        if(!DeviceMsgUtil.getString("lat","").equals(lat)){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.lat = lat;
            deviceMessage.deviceAddressVo.lng = lng;
            status = true;
        }
        if(!DeviceMsgUtil.getString("lng","").equals(lng)){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.lat = lat;
            deviceMessage.deviceAddressVo.lng = lng;
            status = true;
        }
        // The coordinate tag is sent only outside China, and only until "OSM" has been cached.
        // Inside China nothing is sent and a cached "OSM" is left in place.
        if(!inChina && !DeviceMsgUtil.getString("mapCoordinate","").equals("OSM")){
            if(deviceMessage.deviceAddressVo == null)
                deviceMessage.deviceAddressVo = new DeviceAddressBean();
            deviceMessage.deviceAddressVo.mapCoordinate = "OSM";
            status = true;
        }
        //设备系统信息
        String sysVersion = deviceUtil.getSelderixVersionCode();
        if(!DeviceMsgUtil.getString("sysVersion","").equals(sysVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.sysVersion = sysVersion;
            status = true;
        }
        String sevction = deviceUtil.getSE();
        if(!DeviceMsgUtil.getString("seVersion","").equals(sevction)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.seVersion = sevction;
            status = true;
        }

        String basebandVersion = deviceUtil.getBaseband_Ver();
        if(!DeviceMsgUtil.getString("baseBandVersion","").equals(basebandVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.baseBandVersion = basebandVersion;
            status = true;
        }

        String kernelVersion = deviceUtil.formatKernelVersion();
        if(!DeviceMsgUtil.getString("kernelVersion","").equals(kernelVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.kernelVersion = kernelVersion;
            status = true;
        }

        String androidVersion = deviceUtil.getAndroidVersionCode();
        if(!DeviceMsgUtil.getString("androidVersion","").equals(androidVersion)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.androidVersion = androidVersion;
            status = true;
        }
        String mac = deviceUtil.getMac(getContext());
        if(!DeviceMsgUtil.getString("mac","").equals(mac)){
            if(deviceMessage.deviceSystemVo == null)
                deviceMessage.deviceSystemVo = new DeviceSystemBean();
            deviceMessage.deviceSystemVo.mac = mac;
            status = true;
        }
        //硬件数据
        String screenResolution = AppUtils.getScreenDispaly1(getContext());
        if(!DeviceMsgUtil.getString("screenResolution","").equals(screenResolution)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.screenResolution = screenResolution;
            status = true;
        }
        String electricity = deviceUtil.getPowerState();
        if(!DeviceMsgUtil.getString("electricity","").equals(electricity)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.electricity = electricity;
            status = true;
        }
        // Compared as plain text, so any change in available memory counts as a change. For
        // example, if the calls return 1024 and 4096, this is "1024/4096". The same holds for
        // storage and electricity.
        String memory = deviceUtil.getAvailMemory() + "/" + deviceUtil.getTotalMemory();
        if(!DeviceMsgUtil.getString("memory","").equals(memory)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.memory = memory;
            status = true;
        }
        String storage = deviceUtil.getSDAvailableSize(getContext()) + "/" + deviceUtil.getSDTotalSize(getContext());
        if(!DeviceMsgUtil.getString("storage","").equals(storage)){
            if(deviceMessage.deviceHardwareVo == null)
                deviceMessage.deviceHardwareVo = new DeviceHardwareBean();
            deviceMessage.deviceHardwareVo.storage = storage;
            status = true;
        }
        //设备应用列表数据
        String dvcApps = DeviceMsgUtil.getString("dvcApps","");
        List<DeviceAppBean> installApp = AppUtils.getLocalInstallAppInfo1(getContext());
        // An empty cache means no app list has ever been uploaded successfully, so the full
        // installed list is sent.
        if (!TextUtils.isEmpty(dvcApps)){
            Gson gson = new Gson();
            List<DeviceAppBean> saveAppBeanList = gson.fromJson(dvcApps, new TypeToken<List<DeviceAppBean>>() {}.getType());
            if(!DvcAppsCompare(installApp,saveAppBeanList)){
                deviceMessage.dvcApps = installApp;
                status = true;
            }
        } else {
            deviceMessage.dvcApps = installApp;
            status = true;
        }

        // Nothing is uploaded and nothing is cached when no field changed.
        if(!status) {
            DLog.d(" 设备信息无变化，无需上传 ");
            return;
        }
        boolean b = HttpUtil.uploadMessage_UHome(deviceMessage);
        DLog.d(" 设备信息上传执行状态 --> " + b);
        // The cache is updated only after the server accepts the upload. After a failure the same
        // differences are detected and sent again on the next call.
        if(b){
            if(deviceMessage.deviceNetworkVo != null){
                saveDeviceMsg(deviceMessage.deviceNetworkVo.imei,"imei");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.imsi,"imsi");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.wlan,"wlan");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.ip,"ip");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.ssid,"ssid");
                saveDeviceMsg(deviceMessage.deviceNetworkVo.operatorInfo,"operatorInfo");
            }
            if(deviceMessage.deviceAddressVo != null){
                saveDeviceMsg(deviceMessage.deviceAddressVo.position,"position");
                saveDeviceMsg(deviceMessage.deviceAddressVo.lat,"lat");
                saveDeviceMsg(deviceMessage.deviceAddressVo.lng,"lng");
                saveDeviceMsg(deviceMessage.deviceAddressVo.mapCoordinate,"mapCoordinate");
            }
            if(deviceMessage.deviceSystemVo != null){
                saveDeviceMsg(deviceMessage.deviceSystemVo.sysVersion,"sysVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.seVersion,"seVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.baseBandVersion,"baseBandVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.kernelVersion,"kernelVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.androidVersion,"androidVersion");
                saveDeviceMsg(deviceMessage.deviceSystemVo.mac,"mac");
            }
            if(deviceMessage.deviceHardwareVo != null){
                saveDeviceMsg(deviceMessage.deviceHardwareVo.screenResolution,"screenResolution");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.electricity,"electricity");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.memory,"memory");
                saveDeviceMsg(deviceMessage.deviceHardwareVo.storage,"storage");
            }
            //上传成功后，将所有应用同步本地
            if(deviceMessage.dvcApps != null){
                DeviceMsgUtil.put("dvcApps",new Gson().toJson(deviceMessage.dvcApps));
            }
        }

    }


    /**
     * Wipes the device 10 seconds after start. An interrupted sleep does not cancel the wipe, and
     * failures of the wipe itself are only printed.
     */
    private static class myThreadWipeData extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                DeviceFactory.get().getDeviceControl().wipeData();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits 3 seconds, then shuts the device down, or reboots it when reboot is true. An
     * interrupted sleep still proceeds to the shutdown.
     */
    private static class myThreadReboot extends Thread{
        boolean reboot;
        String type;
        public myThreadReboot(boolean reboot,String type){
            this.reboot = reboot;
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            try {
                sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DeviceFactory.get().getDeviceControl().shutdown(reboot);
        }
    }


}
