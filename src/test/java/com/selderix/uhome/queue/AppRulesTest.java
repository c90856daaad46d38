/*
 * Checks that four app rules served in one sync take effect on the device, and that the next sync
 * with an empty rule list withdraws them. The rules are an install whitelist, an auto-start app, a
 * lock-task app with password, and an intent script. Effects are read from DeviceManager's
 * allowed-install list, the device calls QueueTestBase records, and the broadcasts Robolectric
 * keeps.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.device.DeviceManager;

import com.selderix.uhome.service.UHomeService;

import org.junit.Test;

/** Rules on apps: install whitelist, auto-start app, lock-task (kiosk) app, intent scripts. */
public class AppRulesTest extends QueueTestBase {

    @Test
    public void appRulesReachTheDeviceAndLeaveItWhenTheServerDropsThem() {
        UHomeService service = startService();
        // Each row is code, type, version and detail. The script's content is itself a JSON string
        // with its quotes written as &quot;, and the test expects it to arrive as an int extra n
        // equal to 3.
        rules(new String[]{"AW-1", "app_whitelist_config", "1", detail("app_whitelist_config",
                        "{\"id\":\"3\",\"appWhitelistCode\":\"AW-1\",\"appWhitelistContent\":[{\"appPackage\":\"com.example.shop\"}]}")},
                new String[]{"SA-1", "silent_app_config", "1", detail("silent_app_config",
                        "{\"appPackage\":\"com.selderix.uhome\",\"configCode\":\"SA-1\"}")},
                new String[]{"SS-1", "send_script_config", "1", detail("send_script_config",
                        "{\"id\":\"4\",\"sendScriptCode\":\"SS-1\",\"scriptType\":\"1\",\"sendScriptContentVo\":{\"action\":\"com.example.GO\","
                                + "\"content\":\"[{&quot;key&quot;:&quot;n&quot;,&quot;value&quot;:&quot;3&quot;,&quot;type&quot;:1}]\"}}")},
                new String[]{"BP-1", "occupy_screen_app_config", "1", detail("occupy_screen_app_config",
                        "{\"appPackage\":\"com.selderix.uhome\",\"unLockPwd\":\"1234\",\"configCode\":\"BP-1\"}")});
        sync(service);

        // The whitelist holds the one served package followed by two packages the app adds on its
        // own.
        assertEquals("[com.example.shop, com.selderix.uhome, com.selderix.appmarket]",
                new DeviceManager().getAllowInstallApps(0).toString());
        assertTrue(called("setAutoRunningApp(ComponentInfo{com.selderix.uhome/com.selderix.uhome.ui.SplashActivity}, 1)"));
        assertTrue(called("setLockTaskMode(com.selderix.uhome, true)"));
        assertTrue(called("setLockTaskModePassword(1234)"));
        // Scans every broadcast sent so far for the script's action carrying extra n equal to 3.
        boolean sent = false;
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            sent |= "com.example.GO".equals(i.getAction()) && i.getIntExtra("n", 0) == 3;
        }
        assertTrue(sent);
        // Only the whitelist and script rules send feedback, each with status 1. The auto-start
        // and lock-task rules send none.
        assertEquals("[AW-1=1, SS-1=1]", feedback().toString());

        // An empty rule list means the next sync finds all four rules gone, so it must clear the
        // whitelist and leave lock-task mode.
        rules();
        sync(service);
        assertTrue(new DeviceManager().getAllowInstallApps(0).isEmpty());
        assertTrue(called("setLockTaskMode(com.selderix.uhome, false)"));
    }
}
