/*
 * Feeds location fixes into the app and checks how the fence rule reacts to them. setUp points the
 * app at a local MockWebServer, grants location permissions, creates UHomeService and calls its
 * private initLbs so its location listener is registered, then builds a separate RuleExecuteQueue.
 * runRule enqueues the fence rule and waits until the queue has consumed it. fix simulates a GPS
 * fix and idles the main looper so the listener runs. The checks read preferences, DeviceStandIn
 * log lines, started activities and the requests recorded by the mock server.
 */
package com.selderix.uhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.selderix.uhome.application.MainApplication;
import com.selderix.uhome.bean.RuleTaskBean;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.queue.RuleExecuteQueue;
import com.selderix.uhome.ui.ForbiddenActivity;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Location fixes through UHomeService's listener (started by its initLbs on LocationService) and
 * the fence rule as RuleExecuteQueue runs it, on the Baidu path (no Play services here).
 */
@RunWith(RobolectricTestRunner.class)
public class FenceLocationTest {
    /**
     * The test fixes are either this exact centre or 42.40,-71.06, about 0.04° of latitude north
     * of it, roughly 4.4 km and far beyond the 500 m radius. Both limit flags are on, so leaving
     * the fence cuts mobile data and blocks the screen.
     */
    private static final String FENCE = "{\"id\":\"F1\",\"fenceCenterLat\":\"42.3602529\",\"fenceCenterLng\":\"-71.0588426\","
            + "\"fenceRadius\":\"500\",\"fenceSwitch\":1,\"fenceLimitMobileData\":1,\"fenceLimitScreenOpen\":1,\"useMap\":\"BAIDU\"}";

    private final MockWebServer server = new MockWebServer();
    private MainApplication app;
    private RuleExecuteQueue queue;
    /**
     * Starts at 1 and grows with each fix, so every fix carries a later elapsed time than the one
     * before.
     */
    private long fixes = 1;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which then goes into device_url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        app = (MainApplication) RuntimeEnvironment.getApplication();
        PreferenceUtil.put("device_url", "http://127.0.0.1:" + server.getPort());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // create() runs the service's onCreate, and initLbs has to be invoked by reflection
        // because it is private.
        UHomeService service = Robolectric.buildService(UHomeService.class).create().get();
        Method initLbs = UHomeService.class.getDeclaredMethod("initLbs");
        initLbs.setAccessible(true);
        initLbs.invoke(service);
        queue = new RuleExecuteQueue(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fenceRuleLimitsOutsideRestoresInsideAndIsRemovedWhenDeleted() throws Exception {
        runRule(1);
        // Queued before the outside fix because leaving the fence sends a report, and
        // MockWebServer answers requests in the order its responses were queued.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"recordId\":\"R1\"}}"));

        fix(42.40, -71.06);
        assertEquals("out", PreferenceUtil.getString("is_in_fence", ""));
        assertTrue(deviceCalled("enableMobileDate(false)"));
        assertTrue(PreferenceUtil.getBoolean("fence_lmt_device", false));
        assertNotNull(nextStarted(ForbiddenActivity.class));
        // The report is sent off the test thread, so the request is awaited for up to 10 seconds.
        RecordedRequest report = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertEquals("/api/v1/locationManagement/restoreDeviceData", report.getPath());
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("fenceLimitMobileData=1") && body.contains("fenceLimitScreenOpen=1"));

        // Clears the log so deviceCalled only sees calls made after this point.
        ShadowLog.clear();
        fix(42.3602529, -71.0588426);
        assertEquals("in", PreferenceUtil.getString("is_in_fence", ""));
        assertTrue(deviceCalled("enableMobileDate(true)"));
        assertFalse(PreferenceUtil.getBoolean("fence_lmt_device", true));

        // After mode 2 removes the rule, an outside fix must neither cut mobile data nor open
        // ForbiddenActivity.
        runRule(2);
        ShadowLog.clear();
        fix(42.40, -71.06);
        assertFalse(deviceCalled("enableMobileDate(false)"));
        assertNull(nextStarted(ForbiddenActivity.class));
    }

    @Test
    public void fixIsStoredAsPosition() {
        fix(42.3602529, -71.0588426);

        assertEquals("42.3602529", PreferenceUtil.getString("lat", ""));
        assertEquals("-71.0588426", PreferenceUtil.getString("lng", ""));
        // The fix is stored as strings together with the coordinate type wgs84.
        assertEquals("wgs84", PreferenceUtil.getString("coorType", ""));
        assertFalse(PreferenceUtil.getBoolean("in_china", true));
    }

    /** The fence rule as the server sync enqueues it: mode 1 new rule, mode 2 rule deleted. */
    private void runRule(int mode) throws Exception {
        RuleTaskBean task = new RuleTaskBean();
        task.setRuleType("device_fence_config");
        task.setRuleDetails(FENCE);
        task.setExecuteMode(mode);
        // Adding the mode keeps the mode 1 and mode 2 tasks on different timestamps even within
        // one millisecond, since the timestamp is the key used to look the task up.
        task.setTimeStamp(System.currentTimeMillis() + mode);
        queue.enqueue(task);
        queue.startTask();
        // Polls up to 100 × 50 ms, or 5 s, stopping once the task is no longer stored. A timeout
        // does not fail here; the later checks do.
        for (int i = 0; i < 100 && AppDbHelper.getInstance().getTaskRule(task.getTimeStamp()) != null; i++) {
            Thread.sleep(50);
        }
        // Runs any main-thread work the rule posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // a minute apart, as the default option asks
        location.setElapsedRealtimeNanos(fixes++ * TimeUnit.MINUTES.toNanos(1));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean deviceCalled(String call) {
        // Matches whole messages only, so "enableMobileDate(true)" does not count for
        // "enableMobileDate(false)".
        return ShadowLog.getLogsForTag("DeviceStandIn").stream().anyMatch(l -> l.msg.equals(call));
    }

    private Intent nextStarted(Class<?> activity) {
        // Consumes started intents as it goes: non-matching ones are discarded, and the search
        // stops at the first match, leaving any later intents for the next call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                return i;
            }
        }
        return null;
    }
}
