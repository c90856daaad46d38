/*
 * Drives app_deploy_config rules through full syncs and checks the APK downloads, install calls,
 * download statistics and feedback codes. The deploy helper serves a real APK built by apk() and
 * returns a detail listing that one app. The tests cover a silent mode and a user-confirmed mode,
 * two rules naming the same package, and a deploy time an hour ahead. In that last case the test
 * finds the scheduled alarm and starts the service with it by hand.
 */
package com.selderix.uhome.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.selderix.uhome.service.UHomeService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** app_deploy_config: download, silent install, install on the user's confirmation, later deploy time. */
public class DeployRulesTest extends QueueTestBase {

    /**
     * Registers the APK under /file/<pkg>.apk before building the detail, so the appUrl is already
     * answered when the queue downloads it. Only the mode, time, code and package vary between
     * callers.
     */
    private String deploy(String code, int mode, String time, String pkg) throws Exception {
        answers.put("/file/" + pkg + ".apk", apk(pkg));
        return detail("app_deploy_config", "{\"id\":\"9\",\"configCode\":\"" + code + "\",\"deployMode\":" + mode
                + ",\"deployTime\":\"" + time + "\",\"appDeployApps\":[{\"appPackage\":\"" + pkg + "\",\"appName\":\"" + pkg
                + "\",\"appVersionCode\":\"3\",\"appVersionName\":\"3.0\",\"configCode\":\"" + code + "\",\"appUrl\":\""
                + url("/file/" + pkg + ".apk") + "\"}]}");
    }

    private List<String> installs() {
        // Keeps the logged device calls that are installs, in the order they were made.
        return deviceCalls().stream().filter(c -> c.startsWith("installApplication(")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void silentAndConfirmedDeploysAreDownloadedInstalledAndReported() throws Exception {
        UHomeService service = startService();
        rules(new String[]{"AD1", "app_deploy_config", "1", deploy("AD1", 0, "2020-01-01 00:00:00", "com.example.shop")},
                new String[]{"AD2", "app_deploy_config", "1", deploy("AD2", 1, "2020-01-01 00:00:00", "com.example.mail")});
        sync(service);

        // Two APK requests in all across the two packages.
        assertEquals(2, requests("/file/com.example.shop.apk").size() + requests("/file/com.example.mail.apk").size());
        assertTrue(requests("/api/v1/app/download/statistics").size() > 0);
        // The user-mode app is installed once its notification is accepted (here by its 10 s countdown).
        assertEquals(2, installs().size());
        // The second install is the mail APK, the deployMode 1 rule that waits for its
        // notification to be accepted.
        assertTrue(installs().get(1).contains("com.example.mail.apk"));
        assertEquals("[AD1=1, AD2=1]", feedback().toString());
    }

    @Test
    public void aPackageAlreadyBeingDeployedIsNotDeployedAgainByAnotherRule() throws Exception {
        UHomeService service = startService();
        rules(new String[]{"AD4", "app_deploy_config", "1", deploy("AD4", 0, "2020-01-01 00:00:00", "com.example.shop")},
                new String[]{"AD5", "app_deploy_config", "1", deploy("AD5", 0, "2020-01-01 00:00:00", "com.example.shop")});
        sync(service);

        assertEquals(1, requests("/file/com.example.shop.apk").size());
        assertEquals(1, installs().size());
        // Feedback order is not fixed here, so it is sorted. AD4 reports 1 and AD5, which names
        // the same package, reports 3, with one download and one install in all.
        assertEquals("[AD4=1, AD5=3]", feedback().stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void laterDeployTimeSetsAnAlarmThatDeploysWhenItFires() throws Exception {
        UHomeService service = startService();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // The later time is written in GMT+08 and is expected to be read as an hour ahead, so this
        // sync installs nothing.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String later = format.format(new Date(System.currentTimeMillis() + 3600_000L));
        rules(new String[]{"AD3", "app_deploy_config", "1", deploy("AD3", 0, later, "com.example.shop")});
        sync(service);
        assertTrue(installs().isEmpty());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        Intent alarm = null;
        // Keeps the last scheduled alarm whose saved intent has the deploy action. If none
        // matches, alarm stays null and the assertion below fails with a NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("com.selderix.uhome.deploy".equals(i.getAction())) alarm = i;
        }
        assertEquals("AD3", alarm.getStringExtra("config"));
        // The deploy time comes: the alarm starts the service with it.
        RuleExecuteQueue.downloadAppMap.get("AD3-com.example.shop").deployTime = "2020-01-01 00:00:00";
        host.app.startService(alarm);
        // Runs the host as sync does, so the download and install started by the alarm can finish.
        host.run(600);
        // If the count differs, the message shows the install calls that were made.
        assertEquals(installs().toString(), 1, installs().size());
        assertEquals("[AD3=1]", feedback().toString());
    }
}
