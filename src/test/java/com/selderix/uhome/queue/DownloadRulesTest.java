/*
 * Checks three rule kinds that fetch a file before acting, all in one sync. A desktop app's APK is
 * installed and set as default launcher, a boot animation zip is passed to the device, and forced
 * apps listed by /api/v1/auto/app are installed. One forced file is not an APK. The test expects
 * its URL to be remembered in PreferenceUtil, so a second sync downloads neither it nor the app
 * already installed at the server's version.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.OSPreferenceUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** Rules that download before they act: desktop app, boot animation, forced apps. */
public class DownloadRulesTest extends QueueTestBase {

    @Test
    public void desktopBootAnimationAndForcedAppsAreDownloadedAndApplied() throws Exception {
        // Real APKs for the desktop and notes apps, and plain text for the broken one so that its
        // install fails.
        answers.put("/file/desk.apk", apk("com.example.desk"));
        answers.put("/file/boot.zip", "zip".getBytes(StandardCharsets.UTF_8));
        answers.put("/file/notes.apk", apk("com.example.notes"));
        answers.put("/file/broken.apk", "not an apk".getBytes(StandardCharsets.UTF_8));
        UHomeService service = startService();
        // The desktop is not installed yet; its APK has a launcher activity.
        rules(new String[]{"DK1", "desktop_config", "1", detail("desktop_config",
                        "{\"id\":\"2\",\"cusDeskCode\":\"DK1\",\"cusDeskPackageName\":\"com.example.desk\",\"appVersion\":999999,"
                                + "\"version\":1,\"cusDeskType\":\"0\",\"deskApkUrl\":\"" + url("/file/desk.apk") + "\"}")},
                new String[]{"BA1", "boot_animation_config", "1", detail("boot_animation_config",
                        "{\"version\":1,\"status\":1,\"zipPath\":\"" + url("/file/boot.zip") + "\"}")});
        // The forced-app list: notes at version 3, matching its APK, and broken at version 2.
        answers.put("/api/v1/auto/app", "{\"code\":\"0\",\"data\":["
                + "{\"appPackage\":\"com.example.notes\",\"appVersionCode\":\"3\",\"isAutoInstall\":true,\"appUrl\":\"" + url("/file/notes.apk") + "\"},"
                + "{\"appPackage\":\"com.example.broken\",\"appVersionCode\":\"2\",\"isAutoInstall\":true,\"appUrl\":\"" + url("/file/broken.apk") + "\"}]}");
        sync(service);

        // Both calls must appear: the install, and the launcher set to the APK's .MainActivity.
        assertTrue(called("installApplication(") && called("setDefaultLauncher(ComponentInfo{com.example.desk/com.example.desk.MainActivity})"));
        assertEquals("[DK1=1]", feedback().toString());
        assertTrue(called("setBootanimation("));
        assertTrue(OSPreferenceUtil.getBoolean("os_config_boot_anim_success", false));
        assertTrue(called("installApplication -> com.example.notes 1"));
        // The forced app that failed to install is remembered by its URL and not fetched again, nor
        // the one installed at the server's version.
        assertTrue(PreferenceUtil.getBoolean(url("/file/broken.apk"), false));
        // Clears the request log so the second sync's downloads are counted on their own.
        requests.clear();
        sync(service);
        assertTrue(requests("/file/broken.apk").isEmpty());
        assertTrue(requests("/file/notes.apk").isEmpty());
    }
}
