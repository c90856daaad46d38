/*
 * Wraps the WifiManager obtained from the application context. The expected order is openWifi,
 * then polling checkState until the radio is enabled, then CreateWifiInfo, then enableNetwork with
 * the returned id. mSsid carries the SSID from CreateWifiInfo into enableNetwork, which saves it
 * to preferences together with the rule id and code.
 */
package com.selderix.uhome.utills;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.selderix.uhome.common.SPConstants;
import com.selderix.uhome.utills.log.DLog;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import java.util.List;

/**
 * 配置并连接 WIFI（wifi_config 规则）。
 * enableNetwork 记下 wifi_code / wifi_id / wifi_ssid，连上 WIFI 后由 NetworkChangedReceiver 反馈结果。
 */
@SuppressWarnings("deprecation")
public class WifiAdmin {

    private final WifiManager mWifiManager;
    /**
     * Set by CreateWifiInfo. If enableNetwork runs before any CreateWifiInfo, it saves "".
     */
    private String mSsid = "";

    public WifiAdmin(Context context) {
        // Uses the application context, so the manager does not hold a shorter-lived context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开 WIFI。已打开时返回 true；否则开始打开并返回 false，调用方用 checkState 等待。
     */
    public boolean openWifi() {
        if (mWifiManager.isWifiEnabled()) {
            return true;
        }
        mWifiManager.setWifiEnabled(true);
        return false;
    }

    /** WifiManager.WIFI_STATE_*，2 为正在打开 */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /** 当前连接的 SSID，去掉引号 */
    public String getSSID() {
        // The manager returns SSIDs in quotes. For example, "Home" with quotes becomes Home.
        return mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }

    /**
     * 添加网络，返回 networkId（失败为 -1）。同名的已有网络先移除。
     *
     * @param type 1 无密码，2 WEP，3 WPA/WPA2
     */
    public int CreateWifiInfo(String ssid, String password, boolean hidden, int type) {
        mSsid = ssid;
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in quotes. The same quoted form is compared against
        // the configured networks below.
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = hidden;
        List<WifiConfiguration> existing = mWifiManager.getConfiguredNetworks();
        if (existing != null) {
            // Every configured entry with the same SSID is removed, so only the new entry remains.
            // A null list from getConfiguredNetworks is skipped.
            for (WifiConfiguration c : existing) {
                if (config.SSID.equals(c.SSID)) {
                    mWifiManager.removeNetwork(c.networkId);
                }
            }
        }
        if (type == 2) {
            // The WEP key goes in slot 0 as a quoted string, which marks it as ASCII rather than
            // hex. Both open and shared authentication are allowed.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == 3) {
            // A quoted preSharedKey is taken as a passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Any type other than 2 or 3, including 1, is configured as an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Returns -1 on failure. Otherwise the id is meant to be passed to enableNetwork.
        int netId = mWifiManager.addNetwork(config);
        DLog.d("wifi_config 添加网络 " + ssid + " --> " + netId);
        return netId;
    }

    /**
     * 启用网络并记下待反馈的规则。auto 为 true 时立即连接（断开其他网络），否则只启用，等自动加入。
     */
    public boolean enableNetwork(int netId, boolean auto, String id, String code) {
        // The rule id, code and SSID are saved whether or not enabling succeeds.
        PreferenceUtil.put(SPConstants.Common.WIFI_ID, id);
        PreferenceUtil.put(SPConstants.Common.WIFI_CODE, code);
        PreferenceUtil.put(SPConstants.Common.WIFI_SSID, mSsid);
        boolean enabled = mWifiManager.enableNetwork(netId, auto);
        DLog.d("wifi_config 启用网络 " + mSsid + " --> " + enabled);
        return enabled;
    }
}
