/*
 * Runs the service's flows end to end through Host. setUp clears the database helper, copies the
 * example data into a temporary folder, starts ManagementServer on that copy and points the host
 * at it. A test may first overwrite a data file with write(). It then opens the launcher and runs
 * the host until a condition holds, checked through the server's recorded requests, preferences,
 * scheduled alarms or the open activity. tearDown stops host and server and clears the helper
 * again.
 */
package com.selderix.uhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.selderix.standin.ManagementServer;
import com.selderix.uhome.Host;
import com.selderix.uhome.core.vendor.DeviceFactory;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.http.HttpUtil;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The service's flows end to end, started as the app starts them (launcher screen), against the
 * management-server stand-in and the Moquette broker on loopback, with the example data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class UHomeServiceFlowsTest {

    /**
     * JUnit deletes the folder after each test, so files changed by write() never leak into the
     * next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private ManagementServer server;
    private Host host;

    @Before
    public void setUp() throws IOException {
        // Cleared before the test as well as after, so no helper built by an earlier test is
        // reused.
        forgetDatabase();
        data = folder.newFolder("data");
        Path example = Host.inCheckout("src/test/resources/example-data").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                // Rebuilds each path relative to the example root under the copy; Files.walk
                // visits a directory before its contents, so target folders exist before their
                // files are copied.
                Path target = data.toPath().resolve(example.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        // The server serves the copy, which lets write() change its answers without touching the
        // checkout.
        server = new ManagementServer(data, null);
        server.start();
        host = new Host();
        host.pointAt(server);
    }

    @After
    public void tearDown() {
        host.stop();
        server.stop();
        forgetDatabase();
    }

    /** The app keeps its database helper for the life of the process; each test is a new one. */
    private static void forgetDatabase() {
        // Sets the static singleton field to null.
        ReflectionHelpers.setStaticField(AppDbHelper.class, "appDbHelper", null);
    }

    private void write(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private boolean requested(String path) {
        return !server.requests(path).isEmpty();
    }

    @Test
    public void startAndInitEnrolsWithTheConfiguredServer() {
        host.openLauncher();
        // Runs the host until the connect request arrives or the limit of 60 is reached.
        assertTrue(host.runUntil(60, () -> requested("/api/v1/connect")));

        assertTrue(host.services.containsKey(UHomeService.class.getName()));
        assertEquals(server.baseUrl(), PreferenceUtil.getString("device_url", ""));
        ManagementServer.Request connect = server.requests("/api/v1/connect").get(0);
        // The device id sent as dvcid must not be empty.
        assertFalse(connect.params.get("dvcid").isEmpty());
        assertEquals("2.8.8.20230810", connect.params.get("appVersion"));
    }

    @Test
    public void boundDeviceStartsConfigSync() {
        host.openLauncher();
        assertTrue(host.runUntil(120, () -> requested("/api/v2/get/all/config")));
    }

    @Test
    public void disabledDeviceShowsTheLockScreen() throws IOException {
        // An empty order list and no MQTT pushes leave the disabled connect status as the only
        // cause of the lock screen.
        write("connect.json", "{\"code\":\"0\",\"data\":{\"status\":\"1\",\"prohibitedMsg\":\"Return the device\"}}");
        write("orders.json", "{\"code\":\"0\",\"data\":[]}");
        write("mqtt.json", "[]");
        host.openLauncher();
        assertTrue(host.runUntil(180, () -> host.isOpen(ForbiddenActivity.class)));
        assertEquals("1", PreferenceUtil.getString("device_state", ""));
    }

    @Test
    public void unboundDeviceStopsPolling() throws IOException {
        host.openLauncher();
        // Waits for the poll alarm first, so the later check shows polling that had started being
        // stopped.
        assertTrue(host.runUntil(120, this::pollAlarmSet));
        // The bind check of a sync (this one or the next poll's) hears that the device was deleted.
        write("connect.json", "{\"code\":\"618\",\"msg\":\"device deleted\"}");
        // A connect answer with code 618 must end with no poll alarm left.
        assertTrue(host.runUntil(4000, () -> !pollAlarmSet()));
    }

    private boolean pollAlarmSet() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // A poll alarm is recognised by the action prefix of the intent saved in its
            // PendingIntent.
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getAction().startsWith("com.obrovik.alarm")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void versionIsReportedAtStart() {
        host.openLauncher();
        assertTrue(host.runUntil(60, () -> requested("/api/v2/upload/osVersionInfo")));
        // The version report's body must hold an "osVersion" field.
        assertTrue(server.requests("/api/v2/upload/osVersionInfo").get(0).body.contains("\"osVersion\""));
    }

    @Test
    public void failedReportIsResentAfterBinding() {
        // Before the service stores the server address the report can't be sent: it is kept.
        HttpUtil.uploadExecuteStatus("R-9", "wifi_config", 1);
        // After launch the kept report must arrive with id R-9 once the server address is known.
        host.openLauncher();
        assertTrue(host.runUntil(120, () -> server.requests("/api/v1/configRule/configRuleFeedback").stream()
                .anyMatch(r -> "R-9".equals(r.params.get("id")))));
    }

    @Test
    public void syncedRulesApplyAndReplayOffline() {
        host.openLauncher();
        assertTrue(host.runUntil(120, () -> server.requests("/api/v1/configRule/configRuleFeedback").stream()
                .anyMatch(r -> "AW-1".equals(r.params.get("id")))));
        // AW-1's feedback marks the whitelist as applied, so its package is on the device by now.
        assertTrue(DeviceFactory.get().getDeviceControl().getAllowInstallApps(0).contains("com.example.shop"));

        // Offline, the next poll (the rule DC-1 sets 60 min) replays the stored rules.
        DeviceFactory.get().getDeviceControl().setAllowInstallApps(null, 0, 0);
        // Clearing the active network makes the device look offline.
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The count of list requests is taken now so that the final check proves the replay
        // fetched no new list.
        int lists = server.requests("/api/v2/get/all/config").size();
        assertTrue(host.runUntil(4000, () -> DeviceFactory.get().getDeviceControl().getAllowInstallApps(0).contains("com.example.shop")));
        assertEquals(lists, server.requests("/api/v2/get/all/config").size());
    }

    @Test
    public void deviceInfoAndTrafficAreReported() {
        // Seeds a location so the device-info report can carry these coordinates.
        host.locations("42.3602529,-71.0588426");
        host.openLauncher();
        assertTrue(host.runUntil(120, () -> requested("/api/v2/upload/monitor") && requested("/api/v1/upload/appUseFlow")));
        assertTrue(server.requests("/api/v2/upload/monitor").get(0).body.contains("\"lat\":\"42.3602529\""));
    }

    @Test
    public void mqttPushesRuleOrderAndBareType() throws IOException {
        // An empty order list keeps order handling from depending on the example orders. The
        // condition then needs exactly two detail fetches for AW-1, at least two unfinished-order
        // queries and a general monitor upload.
        write("orders.json", "{\"code\":\"0\",\"data\":[]}");
        host.openLauncher();
        assertTrue(host.runUntil(180, () -> server.requests("/api/v2/get/config/detail").stream()
                .filter(r -> "AW-1".equals(r.params.get("configCode"))).count() == 2
                && server.requests("/api/v1/order/unfinish").size() >= 2
                && requested("/api/v1/monitor/uploadGeneral")));
    }

    @Test
    public void pushThatIsNoMessageObjectIsDroppedAndTheNextOneHandled() throws IOException {
        write("orders.json", "{\"code\":\"0\",\"data\":[]}");
        // The push list holds a string, a null and one object. A further unfinished-order query
        // only comes once handling gets past the first two entries to the orderType object.
        write("mqtt.json", "[\"hello\", null, {\"orderType\": \"1\"}]");
        host.openLauncher();
        assertTrue(host.runUntil(180, () -> server.requests("/api/v1/order/unfinish").size() >= 2));
    }
}
