/*
 * Tests that rules from the test server's rule list reach the device layer and the preferences,
 * and that applied rules report a feedback status. Most tests start the service, set the rule list
 * with rules(), run one sync and then check preferences, logged device calls, APN queries, Wi-Fi
 * lists and the feedback map. The last test skips the rule list and hands an MQTT push straight to
 * the service's private listener.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.device.DeviceManager;
import android.net.wifi.WifiManager;

import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.net.mqtt.MqttMessageListener;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.DeviceConfigPreferenceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;

import java.lang.reflect.Field;

/** Rules that set the agent and the device: device, function, APN, Wi-Fi and Wi-Fi whitelist. */
public class SettingRulesTest extends QueueTestBase {

    @Test
    public void deviceFunctionAndApnRulesReachTheDeviceAndReportStatus() throws Exception {
        UHomeService service = startService();
        // Each row is code, type, version and the detail answer. otherConfig is JSON with its
        // quotes written as &quot; inside a string, and the poll-time assertion shows its pollTime
        // of 60 is still read from it.
        rules(new String[]{"DC-1", "device_config", "1", detail("device_config",
                        "{\"appInstall\":\"1\",\"usbDebug\":\"1\",\"mqttPwd\":\"secret\","
                                + "\"otherConfig\":\"{&quot;pattern&quot;:2,&quot;pollTime&quot;:60,&quot;isPush&quot;:1,&quot;deviceLogSaveTime&quot;:7}\"}")},
                new String[]{"FN-1", "function_config", "1", detail("function_config",
                        "{\"id\":\"7\",\"functionConfigCode\":\"FN-1\",\"input\":2,\"blueTooth\":0,\"thirdApp\":2,"
                                + "\"adb\":0,\"usb\":0,\"dropDown\":1,\"home\":1,\"wifi\":2,\"allowUninstall\":2,\"allowPermission\":2}")},
                new String[]{"APN-1", "apn_config", "1", detail("apn_config",
                        "{\"id\":\"8\",\"configCode\":\"APN-1\",\"apnName\":\"Work\",\"apn\":\"work.net\","
                                + "\"mcc\":\"460\",\"mnc\":\"1\",\"port\":\"80\",\"mmsPort\":\"81\",\"authenticationType\":\"PAP\"}")});
        sync(service);

        assertEquals(60, DeviceConfigPreferenceUtil.getInt("device_config_polltime", 0));
        assertEquals("secret", DeviceConfigPreferenceUtil.getString("password_mqtt", ""));
        // blueTooth 0 and usb 0 in FN-1 come out as these two logged calls with false.
        assertTrue(called("controlBT(false)"));
        assertTrue(called("controlUSB(false)"));
        String apn = new DeviceManager().queryAPN("name=?", new String[]{"Work"});
        // The numeric field joins mcc "460" and mnc "1" padded to two digits, giving "46001"; PAP
        // is the platform's authtype 1.
        assertTrue(apn, apn.contains("numeric=46001") && apn.contains("authtype=1"));
        // DC-1 is applied but has no entry, so device_config reports no feedback while FN-1 and
        // APN-1 each report 1.
        assertEquals("[FN-1=1, APN-1=1]", feedback().toString());

        // The server drops the APN rule: it leaves the device and the store.
        rules(new String[]{"DC-1", "device_config", "1", null}, new String[]{"FN-1", "function_config", "1", null});
        // DC-1 and FN-1 keep version 1, so they are replayed from the store and need no detail
        // (null); only APN-1's absence from the list matters.
        sync(service);
        // A deleted APN makes the query return an empty string, not null.
        assertEquals("", new DeviceManager().queryAPN("name=?", new String[]{"Work"}));
        assertNull(AppDbHelper.getInstance().getConfigRule("APN-1"));
    }

    @Test
    public void apnWithoutPortKeepsItsMmsPort() {
        UHomeService service = startService();
        // port is an empty string here, and the assertion checks that mmsPort 8080 is still
        // written.
        rules(new String[]{"APN-2", "apn_config", "1", detail("apn_config",
                "{\"id\":\"9\",\"configCode\":\"APN-2\",\"apnName\":\"Mms\",\"apn\":\"mms.net\",\"port\":\"\",\"mmsPort\":\"8080\"}")});
        sync(service);

        String apn = new DeviceManager().queryAPN("name=?", new String[]{"Mms"});
        assertTrue(apn, apn.contains("mmsport=8080"));
    }

    @Test
    public void wifiAndWifiWhitelistRulesReachTheDevice() {
        UHomeService service = startService();
        rules(new String[]{"WW-1", "wifi_whitelist_config", "1", detail("wifi_whitelist_config",
                        "{\"id\":\"5\",\"wifiWhitelistCode\":\"WW-1\",\"dataSource\":1,\"wifiWhitelist\":\"Office,Lab\"}")},
                new String[]{"WF-1", "wifi_config", "1", detail("wifi_config",
                        "{\"id\":\"6\",\"wifiCode\":\"WF-1\",\"ssid\":\"Office\",\"password\":\"pw123456\","
                                + "\"safeType\":\"WPA/WPA2\",\"autoJoin\":\"1\"}")});
        sync(service);

        // The comma-separated wifiWhitelist "Office,Lab" becomes two entries in their given order.
        assertEquals("[Office, Lab]", new DeviceManager().getWifiWhiteList().toString());
        // WF-1 has no entry yet, and the comment below gives the reason.
        assertEquals("[WW-1=1]", feedback().toString());
        // The network is configured; its status goes back once Wi-Fi connects (NetworkChangedReceiver).
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        // The SSID is kept in double quotes, as WifiConfiguration expects for a plain network
        // name.
        assertEquals("\"Office\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals("WF-1", PreferenceUtil.getString("wifi_code", ""));
    }

    @Test
    public void pushedResetOfFunctionSettingsEnablesEverythingAgain() throws Exception {
        UHomeService service = startService();
        // Starting from 0 lets the check below see the reset raise it to 1.
        PreferenceUtil.put("reboot_function_blueTooth", 0);
        // The listener is private, so reflection reaches it; the push then takes the same handler
        // as a broker message without needing a broker.
        Field listener = UHomeService.class.getDeclaredField("listener");
        listener.setAccessible(true);
        String push = "{\"configCode\":\"FN-1\",\"configType\":\"function_config\",\"type\":\"53\"}";
        ((MqttMessageListener) listener.get(service)).onEvent("", new MqttMessage(push.getBytes()));
        // Runs the host long enough for the work queued by the push to finish before the checks.
        host.run(60);

        assertEquals(1, PreferenceUtil.getInt("reboot_function_blueTooth", 0));
        assertTrue(called("controlBT(true)"));
        assertEquals("[FN-1=1]", feedback().toString());
    }
}
