/*
 * Drives the notification prompts raised by RuleExecuteQueue and DownloadQueue while a
 * UHomeService instance exists, and answers them by firing their PendingIntents or by advancing
 * the main looper's clock. The confirmation tests raise order type 7 and read back the orderStatus
 * the service uploads to the mock server, plus whether clearLock() was logged under the
 * DeviceStandIn tag. The install test pushes a download task through DownloadQueue, waits for the
 * prompt on the uhome-high channel, swipes it, then follows notification 9999 to
 * ToBeInstallActivity. That test leaves entries in the static UHomeService.toBeInstalledApp list
 * and empties it at its end.
 */
package com.selderix.uhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.selderix.uhome.R;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.ConfigRuleBean;
import com.selderix.uhome.bean.DownloadTaskBean;
import com.selderix.uhome.bean.OrderModel;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.queue.DownloadQueue;
import com.selderix.uhome.queue.RuleExecuteQueue;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The prompts (UNotification) as UHomeService$NotificationReceiver answers them: on the order
 * confirmation a tap runs the order, a swipe refuses it, ten seconds without an answer accept it;
 * a swiped "install the downloaded app?" keeps the app for the list its own notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    /**
     * Robolectric's application; the notification manager is inspected through its shadow to see
     * what was posted or cancelled.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private MockWebServer server;
    /**
     * Created in setUp so the service exists before any prompt is raised, and destroyed in
     * tearDown.
     */
    private ServiceController<UHomeService> service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // server.url ends with a slash, and the regex strips it so device_url is stored in the
        // same form HttpUtilTest writes.
        PreferenceUtil.put("device_url", server.url("/").toString().replaceAll("/$", ""));
        service = Robolectric.buildService(UHomeService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        server.shutdown();
    }

    /** Raises the "clear screen PIN" order (type 7), which asks the user first. */
    private Notification confirmClearPin() {
        // Id, order id, type and start time are all the order carries; type 7 selects the path
        // that asks for confirmation.
        OrderModel order = new OrderModel();
        order.setId(7L);
        order.setOrderId("order-7");
        order.setOrderType(7);
        order.setStartTime("2026-01-01 00:00:00");
        // The prompt is posted without idling the looper, since the count of exactly one
        // notification is asserted right after.
        new RuleExecuteQueue(app).startOrderAction(order);
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** The status the server was sent for the order, from the order_status_back upload. */
    private int reportedStatus() throws InterruptedException {
        // Waits up to ten seconds for the status report and expects it on the general monitor
        // upload path.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/v1/monitor/uploadGeneral", request.getPath());
        // The body's data field is itself a JSON string holding an array, so it is parsed twice:
        // first the envelope, then the array whose first element's orderStatus is returned.
        String data = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(data).getAsJsonArray().get(0).getAsJsonObject().get("orderStatus").getAsInt();
    }

    private static boolean pinCleared() {
        // True once any log line under that tag reads exactly clearLock(), which is how the tests
        // tell whether the order's action ran.
        return ShadowLog.getLogsForTag("DeviceStandIn").stream().anyMatch(l -> l.msg.equals("clearLock()"));
    }

    @Test
    public void confirmationIsHeadedByTheOrderAndAsksInItsText() {
        Notification prompt = confirmClearPin();
        // Title and text are both resolved from the app's string resources.
        assertEquals(app.getString(R.string.clear_screen_pin), prompt.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.confirm_not_cancel), prompt.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void swipedAwayConfirmationReportsStatus2() throws Exception {
        // One queued answer, for the single status upload the answer triggers.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"\",\"data\":true}"));
        Notification prompt = confirmClearPin();
        // deleteIntent is what a swipe fires; idling the main looper lets the receiver handle the
        // broadcast.
        prompt.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reportedStatus());
        assertFalse(pinCleared());
    }

    @Test
    public void tappedConfirmationRunsTheOrder() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"\",\"data\":true}"));
        Notification prompt = confirmClearPin();
        // contentIntent is what a tap fires.
        prompt.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reportedStatus());
        assertTrue(pinCleared());
    }

    @Test
    public void unansweredConfirmationIsAcceptedAfterTenSeconds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"\",\"data\":true}"));
        confirmClearPin();
        // Nine seconds of looper time are not enough: no report arrives within 200 ms.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        // The tenth second reaches the timeout, so the prompt is cancelled and the order runs and
        // reports status 1, the same as a tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, reportedStatus());
        assertTrue(pinCleared());
    }

    @Test
    public void swipedInstallPromptKeepsTheAppForTheListItsNotificationOpens() throws Exception {
        // The first response is served as the APK download, 4096 bytes long; the second answers
        // the request the service sends after that.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[4096])));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"\"}"));
        ConfigRuleBean rule = new ConfigRuleBean();
        // The stored rule lists com.example.notes, and its detail is read back below for the
        // finished -2 mark the swipe leaves on that app's entry.
        rule.setData(1, "app_deploy_config", "C9", "", "{\"appDeployApps\":[{\"appPackage\":\"com.example.notes\"}]}");
        AppDbHelper.getInstance().upgradeConfigRule(rule);
        AppDownloadStateBean notes = new AppDownloadStateBean();
        notes.configCode = "C9";
        notes.appName = "Notes";
        notes.packageName = "com.example.notes";
        notes.deployMode = 1;
        // Loopback address and the mock server's port, so the download never leaves the machine.
        notes.appUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/apps/notes.apk";
        // the download task as UHomeService enqueues it for a user-mode deployment
        DownloadTaskBean task = new DownloadTaskBean();
        task.setType("app_deploy_config");
        // The url joins the config code and the APK url with a dash, and successTodo carries the
        // bean as JSON for use once the download ends.
        task.setUrl(notes.configCode + "-" + notes.appUrl);
        task.setAppName("Notes ");
        task.setSuccessTodo(new Gson().toJson(notes));
        task.setTimeStamp(System.currentTimeMillis());
        DownloadQueue downloads = new DownloadQueue(app);
        downloads.enqueue(task);
        downloads.startTask();
        Notification prompt = null;
        // Up to 200 rounds of 50 ms, about ten seconds; filtering on the uhome-high channel picks
        // the install prompt out of any other notification posted meanwhile.
        for (int i = 0; i < 200 && prompt == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            prompt = shadowOf(notifications).getAllNotifications().stream()
                    .filter(n -> "uhome-high".equals(n.getChannelId())).findFirst().orElse(null);
        }
        // Swiping the install prompt keeps the app waiting instead of installing it.
        prompt.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.notes", UHomeService.toBeInstalledApp.get(0).packageName);
        assertTrue(AppDbHelper.getInstance().getConfigRule("C9").getConfigDetail().contains("\"finished\":-2"));
        // Notification 9999 is the reminder for waiting apps, and its tap opens the install list.
        shadowOf(notifications).getNotification(9999).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        // Other activities may have been started earlier, so started activities are drained until
        // ToBeInstallActivity comes up.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!ToBeInstallActivity.class.getName().equals(opened.getComponent().getClassName()));
        // toBeInstalledApp is static and would carry over to later tests.
        UHomeService.toBeInstalledApp.clear();
    }
}
