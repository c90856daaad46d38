/*
 * On each connectivity change, mobile data is disabled again when the fence switch is on, the
 * fence strategy asks for it, and the device was last recorded outside the fence. If mobile or
 * WiFi is connected, an event_network_connected UEvent is posted on EventBus. When WiFi is
 * connected and a wifi_code is pending, an event_wifi_config UEvent reports whether the connected
 * SSID equals the configured wifi_ssid, with msg "1" for a match and "2" otherwise.
 */
package com.selderix.uhome.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.utills.WifiAdmin;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.net.NetUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * NetworkChangedReceiver用于检测网络变化的广播<br>
 * 接收WIFI连接状态的广播,并发出EventBus事件
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            DLog.d("切换网络成功");
            //在围栏外且策略要求时禁用数据网络
            if (StrategyPreferenceUtil.getInt("fence_switch", 0) == 1 &&
                    StrategyPreferenceUtil.getString("fence_mobiledata", "").equals("1") &&
                    PreferenceUtil.getString("is_in_fence", "").equals("out")) {
                MDMManager.getInstance(MainApplication.getInstance()).disableMobileData();
            }
                   // With neither mobile nor WiFi connected, no event is posted.
                   if (NetUtil.isMobileConnected(context) || NetUtil.isWifiConnected(context)) {
                       DLog.d("当前网络连接状态正常");
                       UEvent event = new UEvent();
                       event.type = "event_network_connected";
                       EventBus.getDefault().post(event);
                       if (NetUtil.isWifiConnected(context)) {
                           WifiAdmin wifiAdmin = new WifiAdmin(context);
                           String ssid = wifiAdmin.getSSID();
                           // This is the placeholder Android gives when the SSID cannot be read.
                           // Returning here leaves wifi_code stored, so a later broadcast with a
                           // readable SSID can still report the result.
                           if(TextUtils.equals("<unknown ssid>",ssid)){
                               DLog.d("当前WIFI SSID --> "+ssid);
                               return;
                           }
                           if (PreferenceUtil.hasString("wifi_code")) {
                               UEvent wifiEvent = new UEvent();
                               wifiEvent.type = "event_wifi_config";
                               wifiEvent.id = PreferenceUtil.getString("wifi_id", "");
                               wifiEvent.code = PreferenceUtil.getString("wifi_code", "");
                               // The pending code and id are removed before posting, so each WiFi
                               // configuration is reported only once, even when the result is the
                               // mismatch value "2".
                               PreferenceUtil.remove("wifi_code");
                               PreferenceUtil.remove("wifi_id");
                               String configuredSsid = PreferenceUtil.getString("wifi_ssid", "");
                               DLog.d("连接到的wifi --> " + ssid + " UMS下发wifi --> " + configuredSsid);
                               // The comparison is exact and case-sensitive; an empty stored SSID
                               // matches only an empty connected SSID.
                               if (configuredSsid.equals(ssid)) {
                                   wifiEvent.msg = "1";
                               } else {
                                   wifiEvent.msg = "2";
                               }
                               EventBus.getDefault().post(wifiEvent);
                           }
                       }
                   }

        }
    }
}
