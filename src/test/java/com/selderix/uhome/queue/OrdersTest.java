/*
 * Tests remote orders. Each test serves a list from /api/v1/order/unfinish through orders(), runs
 * a sync, and reads the statuses uploaded to /api/v1/monitor/uploadGeneral as
 * orderType:orderStatus in upload order. Device effects are checked through the logged device
 * calls, PreferenceUtil, broadcasts and written files. install puts packages into Robolectric's
 * package manager so uninstall orders can find them. The refusal test drives the confirmation
 * notification by hand instead of letting its countdown accept.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.common.AppUtils;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Remote orders, fetched as unfinished orders during a sync and run by RuleExecuteQueue. */
public class OrdersTest extends QueueTestBase {

    /**
     * Registers a package with Robolectric's package manager, deriving versionName from the code
     * (2 gives "2.0") and setting the label so orders that name the app by label can find it.
     */
    private void install(String pkg, String label, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.versionName = version + ".0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    @Test
    public void stateHousekeepingAndUnknownOrdersReportTheirStatus() {
        UHomeService service = startService();
        // The content "Lost &amp; found" is expected back in prohibitedMsg as "Lost & found", with
        // the entity unescaped.
        orders(order(1, 0, "2026-12-01 08:00:00", "Lost &amp; found"),
                order(2, 1, "2026-12-01 08:01:00", ""),
                order(3, 10, "2026-12-01 08:02:00", ""),
                order(5, 99, "2026-12-01 08:03:00", ""));
        sync(service);

        // The three handled types report 1, and type 99 reports 2.
        assertEquals("[0:1, 1:1, 10:1, 99:2]", orderStatus().toString());
        assertEquals("0", PreferenceUtil.getString("device_state", ""));
        assertEquals("Lost & found", PreferenceUtil.getString("prohibitedMsg", ""));
    }

    @Test
    public void remoteControlAndUnreadableClearOrdersReportAndLetLaterOrdersRun() {
        UHomeService service = startService();
        orders(order(1, 18, "2026-12-01 08:00:00", ""),
                order(2, 19, "2026-12-01 08:01:00", ""),
                order(3, 10, "soon", ""),
                order(4, 1, "2026-12-01 08:03:00", ""));
        sync(service);

        assertEquals("[18:1, 19:1, 10:2, 1:1]", orderStatus().toString());
    }

    @Test
    public void confirmedOrdersRunOnTheDeviceAndReport() {
        install("com.example.shop", "Shop", 1);
        install("com.example.mail", "Mail", 2);
        UHomeService service = startService();
        // Order 3 names Mail by label and version 2.0. Order 4 targets the app's own package.
        orders(order(1, 7, "2026-12-01 08:00:00", ""),
                order(2, 8, "2026-12-01 08:01:00", "{\"packageName\":\"com.example.shop\"}"),
                order(3, 3, "2026-12-01 08:02:00", "{\"appName\":\"Mail\",\"appVersionCode\":\"2\",\"appVersionName\":\"2.0\"}"),
                order(4, 8, "2026-12-01 08:03:00", "{\"packageName\":\"com.selderix.uhome\"}"),
                order(5, 6, "2026-12-01 08:04:00", ""));
        // Each asks the user first; the notification's 10 s countdown accepts.
        sync(service);

        // Statuses come in id order. The second type-8 order, aimed at the app itself, reports 2.
        assertEquals("[7:1, 8:1, 3:1, 8:2, 6:1]", orderStatus().toString());
        assertTrue(called("clearLock()"));
        assertTrue(called("uninstallApplication(com.example.shop"));
        assertTrue(called("uninstallApplication(com.example.mail"));
        assertTrue(called("shutdown(true)"));
    }

    @Test
    public void anAppTheDeviceInstalledIsUninstalledByOrder() throws Exception {
        answers.put("/file/shop.apk", apk("com.example.shop"));
        // The forced-app list installs shop through the app first, then is removed so the second
        // sync runs only the order.
        answers.put("/api/v1/auto/app", "{\"code\":\"0\",\"data\":[{\"appPackage\":\"com.example.shop\",\"appVersionCode\":\"3\","
                + "\"isAutoInstall\":true,\"appUrl\":\"" + url("/file/shop.apk") + "\"}]}");
        UHomeService service = startService();
        sync(service);
        answers.remove("/api/v1/auto/app");
        // The uninstall order names the app by label "shop", the last part of its package name as
        // apk() sets it.
        orders(order(1, 3, "2026-12-01 08:00:00", "{\"appName\":\"shop\",\"appVersionCode\":\"3\",\"appVersionName\":\"3.0\"}"));
        sync(service);

        assertEquals("[3:1]", orderStatus().toString());
        assertTrue(called("uninstallApplication(com.example.shop"));
        assertTrue(!AppUtils.isAppInstalled(host.app, "com.example.shop"));
    }

    @Test
    public void refusedOrderReportsStatus2() throws Exception {
        UHomeService service = startService();
        orders(order(1, 7, "2026-12-01 08:00:00", ""));
        // The sync is started without host.run, so the countdown cannot accept the notification
        // while the test waits for it in real time.
        service.startConfigRuleImport(false);
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        await(() -> notifications.size() > 0);
        // The user swipes the confirmation away before its countdown ends.
        Notification n = notifications.getAllNotifications().get(0);
        manager.cancelAll();
        // Sending the delete intent plays the swipe-away, and host.run then lets the queue handle
        // the refusal.
        n.deleteIntent.send();
        host.run(600);

        assertEquals("[7:2]", orderStatus().toString());
        assertTrue(!called("clearLock()"));
    }

    @Test
    public void fileOrderIsDownloadedToItsTargetAndReported() throws Exception {
        answers.put("/file/docs/a.txt", "hello".getBytes(StandardCharsets.UTF_8));
        File target = new File(Environment.getExternalStorageDirectory(), "Download");
        UHomeService service = startService();
        // Order content with its quotes written as &quot;. targetPath is the external Download
        // folder, and isCover and isRemind are given as text.
        orders(order(1, 4, "2026-12-01 08:00:00", "{&quot;fileName&quot;:&quot;a.txt&quot;,&quot;filePath&quot;:&quot;docs/a.txt&quot;,"
                + "&quot;targetPath&quot;:&quot;" + target + "&quot;,&quot;isCover&quot;:&quot;1&quot;,&quot;isRemind&quot;:&quot;0&quot;}"));
        sync(service);

        assertEquals("hello", new String(Files.readAllBytes(new File(target, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("[4:1]", orderStatus().toString());
    }

    @Test
    public void ringMessageAndResetOrders() {
        UHomeService service = startService();
        orders(order(1, 61, "2026-12-01 08:00:00", ""),
                order(2, 63, "2026-12-01 08:01:00", "Meeting at 9"),
                order(3, 17, "2026-12-01 08:02:00", ""));
        sync(service);

        assertEquals("[61:1, 63:1, 17:1]", orderStatus().toString());
        // isRinging reads 1 after the ring order.
        assertEquals(1, UHomeService.isRinging);
        boolean message = false;
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            message |= "com.selderix.message".equals(i.getAction()) && "Meeting at 9".equals(i.getStringExtra("data"));
        }
        assertTrue(message);
        // The factory reset follows 10 s after its status went back.
        assertTrue(called("wipeData("));
    }
}
