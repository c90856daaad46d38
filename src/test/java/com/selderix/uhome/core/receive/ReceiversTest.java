/*
 * Drives the app's broadcast receivers through Robolectric and checks what each one leaves behind.
 * The checks cover started or stopped services and activities, preference changes, EventBus
 * events, toasts and messages logged under the device tag. Each test seeds preferences, then sends
 * one broadcast through send, which idles the main looper so delivery finishes before the
 * assertions run. It then inspects the application shadow. The test instance subscribes to
 * EventBus for each test, collecting every UEvent in order so that tests can check both type and
 * sequence.
 */
package com.selderix.uhome.core.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.selderix.uhome.bean.event.UEvent;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.sp.PreferenceUtil;
import com.selderix.uhome.utills.sp.StrategyPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Each receiver gets its broadcast through Robolectric, as the manifest or the service joins it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application app;
    /**
     * Filled by onUEvent in posting order. Tests read entries by index, so the order matters.
     */
    private final List<UEvent> events = new ArrayList<>();

    @Subscribe
    public void onUEvent(UEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default EventBus outlives each test instance, so the subscriber is unregistered in
        // tearDown. Otherwise it would keep collecting events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are queued on the main looper, and idling it runs the receivers before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean deviceGot(String call) {
        // True when any message logged under that tag begins with the call text, such as
        // "enableMobileDate(false" for switching mobile data off.
        return ShadowLog.getLogsForTag("DeviceStandIn").stream().anyMatch(l -> l.msg.startsWith(call));
    }

    @Test
    public void bootStartsTheServiceShowsTheLockScreenAndReappliesFenceLimits() {
        // Seeds a nonzero polling time so that its reset to 0 is visible. Also seeds fence
        // settings whose mobile-data limit the boot receiver must apply again.
        PreferenceUtil.put("time_polling", 77L);
        PreferenceUtil.put("device_state", "1");
        StrategyPreferenceUtil.put("fence_switch", 1);
        PreferenceUtil.put("fence_lmt_mobiledata", true);

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(0L, PreferenceUtil.getLong("time_polling", -1L));
        // UHomeService must be the first started service and ForbiddenActivity the first started
        // activity.
        assertEquals(UHomeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ForbiddenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deviceGot("enableMobileDate(false"));
    }

    @Test
    public void shutdownStopsTheService() {
        send(new Intent("android.intent.action.ACTION_SHUTDOWN"));

        assertEquals(UHomeService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void ownUpdateRestartsTheServiceAndARemovalDropsItsPendingDownload() {
        // Robolectric resolves package broadcasts to AppReceiver but does not deliver them.
        AppReceiver receiver = new AppReceiver();
        // Replacing this app's own package must start a service.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertNotNull(shadowOf(app).getNextStartedService());

        String url = "http://localhost/gone.apk";
        // Links the removed package to a download URL and stores a pending record keyed by the
        // same URL, so that the removal has a record to drop.
        UHomeService.nb_package_url.put("com.example.gone", url);
        Progress pending = new Progress();
        pending.tag = pending.url = url;
        DownloadManager.getInstance().replace(pending);
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertTrue(DownloadManager.getInstance().getAll().stream().noneMatch(p -> url.equals(p.tag)));
    }

    @Test
    public void aNewDayHasTheServiceDeleteOldLogs() throws Exception {
        // A stored date in the past makes the date-change broadcast count as a new day. The log
        // file is named by a date long before today, so the cleanup treats it as old.
        PreferenceUtil.put("date", "2000-01-01");
        File dir = new File(Environment.getExternalStorageDirectory(), "UHome/Log");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File old = new File(dir, "2001-01-01.txt");
        assertTrue(old.createNewFile());

        send(new Intent(Intent.ACTION_DATE_CHANGED));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.obrovik.ums.deleteLogFile", started.getAction());
        // The receiver only starts the service with the delete-log action. Building the service
        // with that intent and starting it runs the deletion, and the loop waits up to 200 × 10 ms
        // = 2 s for the file to disappear.
        Robolectric.buildService(UHomeService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && old.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(old.exists());
    }

    @Test
    public void aConnectionRetriesEnrolmentAndReportsThePushedWifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Reports an active, connected Wi-Fi network whose SSID matches the stored wifi_ssid,
        // "Office".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        PreferenceUtil.put("wifi_code", "W1");
        PreferenceUtil.put("wifi_id", "7");
        PreferenceUtil.put("wifi_ssid", "Office");
        // The fence is on, its mobile-data limit is "1" and the device is marked outside the
        // fence, so the connection must switch mobile data off.
        StrategyPreferenceUtil.put("fence_switch", 1);
        StrategyPreferenceUtil.put("fence_mobiledata", "1");
        PreferenceUtil.put("is_in_fence", "out");

        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The network-connected event must come first. The Wi-Fi report follows, carrying the
        // stored code and id with message "1", and the stored code must be gone afterwards.
        assertEquals("event_network_connected", events.get(0).type);
        UEvent wifi = events.get(1);
        assertEquals("event_wifi_config", wifi.type);
        assertEquals("W1", wifi.code);
        assertEquals("7", wifi.id);
        assertEquals("1", wifi.msg);
        assertFalse(PreferenceUtil.hasString("wifi_code"));
        assertTrue(deviceGot("enableMobileDate(false"));
    }

    @Test
    public void everyFourthTickWakesTheRunningService() {
        Robolectric.buildService(UHomeService.class).create();
        // TIME_TICK is static and can keep a value from an earlier test, so it is reset before
        // counting. Four ticks must bring it back to 0 after the wake.
        UHomeService.TIME_TICK = 0;

        for (int i = 0; i < 4; i++) {
            send(new Intent(Intent.ACTION_TIME_TICK));
        }

        Intent woken = null;
        // Drains the started-service queue and keeps the last intent with the wake-timer action,
        // since other started services may also be queued.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            woken = "com.obrovik.ums.wake_timer".equals(next.getAction()) ? next : woken;
        }
        assertNotNull(woken);
        assertEquals(0, UHomeService.TIME_TICK);
    }

    @Test
    public void aCallFromAListedNumberIsRejectedWithTheTip() {
        // The block list is separated by semicolons, and the incoming number "456" matches its
        // second entry. With the tip setting "0", the rejection must show a toast mentioning the
        // phone blacklist.
        StrategyPreferenceUtil.put("device_phonelist", "123;456");
        StrategyPreferenceUtil.put("device_phonetip", "0");

        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "456"));

        assertTrue(ShadowToast.getTextOfLatestToast().contains("phone blacklist"));
    }
}
