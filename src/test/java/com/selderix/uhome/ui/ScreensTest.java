/*
 * Opens each screen with Robolectric, checks what it shows and which intents or services it
 * starts, and draws its decor view into a PNG using native graphics. Tests that need the
 * background service call startService, which creates UHomeService while the active network is
 * removed and restores it after the delayed init has run. Asynchronous outcomes are awaited by
 * polling the main looper, and device effects are read back from DeviceManager,
 * DevicePolicyManager, system settings and log lines under the DeviceStandIn tag. The class
 * registers itself on EventBus only inside the install-list test, to catch the DeployEvent.
 */
package com.selderix.uhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.device.DeviceManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selderix.uhome.Host;
import com.selderix.uhome.R;
import com.selderix.uhome.bean.AppDownloadStateBean;
import com.selderix.uhome.bean.event.DeployEvent;
import com.selderix.uhome.core.admin.SelderixMDMDeviceAdminReceiver;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.core.test.TestActivity;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The screens as the app opens them, with UHomeService running against a management server on
 * loopback; each screen is drawn once into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Only set by startService; tearDown destroys it only when a test started it.
     */
    private ServiceController<UHomeService> service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // device_url is stored without server.url's trailing slash.
        PreferenceUtil.put("device_url", server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        server.shutdown();
    }

    /** Starts the service as the app does; its init runs 30 s later, here with no network. */
    private void startService() {
        // Written before the service is created.
        PreferenceUtil.put("time_polling", 1L);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back once the service is up.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        service = Robolectric.buildService(UHomeService.class).create();
        // 31 seconds of looper time pass the 30 second delay, so the init runs while no network is
        // active.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // Restored afterwards so the screens under test can reach the mock server.
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round, then
     * asserts once more so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void shot(Activity activity, String name) throws Exception {
        // Idled first so pending posts and layout are applied; the decor view's current size sets
        // the bitmap size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Host.inCheckout resolves the path inside the checkout, and missing folders are created
        // before writing.
        File file = Host.inCheckout("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherIsSplashAndStartsTheService() throws Exception {
        // The launch intent comes from the manifest, so this checks SplashActivity is the declared
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash screen starts UHomeService during setup; Robolectric records the start
        // instead of running the service.
        assertEquals(UHomeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shot(splash, "splash");
    }

    @Test
    public void lockScreenShowsServerMessageAndRefreshClosesItOnceEnabled() throws Exception {
        startService();
        // device_state 1 keeps the lock screen in its locked state, and its warning text is read
        // from prohibitedMsg.
        PreferenceUtil.put("device_state", "1");
        PreferenceUtil.put("prohibitedMsg", "Device locked by IT: call 1234");
        Activity lock = Robolectric.buildActivity(ForbiddenActivity.class).setup().get();
        assertEquals("Device locked by IT: call 1234", ((TextView) lock.findViewById(R.id.text_warn)).getText().toString());
        DeviceManager device = new DeviceManager();
        // While locked, the home and right keys are off, the status bar setting reads false and
        // the back key is consumed.
        assertFalse(device.getHomeKeyEnabled() || device.getRightKeyEnabled());
        assertEquals("false", Settings.System.getString(app.getContentResolver(), "SELDERIX_STATUSBAR_ENABLE"));
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shot(lock, "forbidden");

        // The Wi-Fi icon opens the system Wi-Fi settings.
        lock.findViewById(R.id.iv_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(lock).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idle();
        // A connect answer with status 0 lifts the lock: the screen finishes, device_state becomes
        // 0 and both keys are enabled again.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"msg\":\"\",\"data\":{\"status\":\"0\"}}"));
        lock.findViewById(R.id.iv_refresh).performClick();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // startsWith because the connect path carries a query string.
        assertTrue(request.getPath(), request.getPath().startsWith("/api/v1/connect"));
        await(lock::isFinishing);
        assertEquals("0", PreferenceUtil.getString("device_state", ""));
        assertTrue(device.getHomeKeyEnabled() && device.getRightKeyEnabled());
    }

    /**
     * Set by onDeploy once the install has been reported; the install test waits on it.
     */
    private DeployEvent deployed;

    /**
     * Receives events only between the register and unregister calls inside
     * installListInstallsTheTappedApp.
     */
    @Subscribe
    public void onDeploy(DeployEvent event) {
        deployed = event;
    }

    @Test
    public void installListInstallsTheTappedApp() throws Exception {
        startService();
        // The first app's APK must sit under UHome/apk with the file name that ends its URL; the
        // app's own package file is copied there so a real APK is installed.
        File apk = new File(Environment.getExternalStorageDirectory() + "/UHome/apk", "notes.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File(app.getPackageResourcePath()).toPath(), apk.toPath());
        AppDownloadStateBean bean = new AppDownloadStateBean();
        bean.configCode = "C7";
        bean.appName = "Notes";
        bean.versionName = "2.1";
        // This app's own package name, matching the package file copied above.
        bean.packageName = app.getPackageName();
        bean.appUrl = "http://files.test/apps/notes.apk";
        // A second entry with no config code or package, left waiting so the reminder has
        // something to show once the first is installed.
        AppDownloadStateBean later = new AppDownloadStateBean();
        later.appName = "Maps";
        later.versionName = "5.0";
        later.appUrl = "http://files.test/apps/maps.apk";
        UHomeService.toBeInstalledApp.add(bean);
        UHomeService.toBeInstalledApp.add(later);
        // Registers this test so onDeploy receives the DeployEvent posted after the install.
        EventBus.getDefault().register(this);
        try {
            ActivityController<ToBeInstallActivity> screen = Robolectric.buildActivity(ToBeInstallActivity.class).setup();
            Activity list = screen.get();
            ListView listView = list.findViewById(R.id.app_list_view);
            shot(list, "to_be_install");
            // The first row shows the first bean added, Notes.
            View row = listView.getChildAt(0);
            assertEquals("Notes", ((TextView) row.findViewById(R.id.view_app_name)).getText().toString());
            // Cleared so the log check below only sees lines from this click.
            ShadowLog.clear();
            row.findViewById(R.id.view_app_btn).performClick();
            await(() -> deployed != null);
            // The install call is logged with the copied APK's absolute path as its first
            // argument.
            assertTrue(ShadowLog.getLogsForTag("DeviceStandIn").stream()
                    .anyMatch(l -> l.msg.startsWith("installApplication(" + apk.getAbsolutePath())));
            // installStatus 1 and one entry left show the installed app was taken off the waiting
            // list.
            assertEquals(1, deployed.installStatus);
            assertEquals(1, UHomeService.toBeInstalledApp.size());
            // the app still waiting brings back its notification when the screen is left
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // No reminder while the list is on screen; pausing it posts notification 9999 for the
            // app still waiting.
            assertNull(shadowOf(notifications).getNotification(9999));
            screen.pause();
            assertNotNull(shadowOf(notifications).getNotification(9999));
        } finally {
            EventBus.getDefault().unregister(this);
            // The list is static, so it is emptied even when an assertion fails.
            UHomeService.toBeInstalledApp.clear();
        }
    }

    @Test
    public void permissionScreenAsksForBatteryExemptionAndCloses() throws Exception {
        Activity ask = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The permission screen asks for the battery optimisation exemption as soon as it is set
        // up.
        Intent asked = shadowOf(ask).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        shot(ask, "permission");
        // Feeding RESULT_OK back to the screen makes it finish.
        shadowOf(ask).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void testScreenButtonsReachTheDevice() throws Exception {
        // MDMManager keeps the first context of the process: here that of an earlier test's app.
        ReflectionHelpers.setStaticField(MDMManager.class, "mDMmanager", null);
        // On setup the test screen first asks to be made a device admin.
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(test).getNextStartedActivity().getAction());
        shot(test, "test");
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the admin receiver active so the buttons' policy calls take effect.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, SelderixMDMDeviceAdminReceiver.class));
        ViewGroup buttons = (ViewGroup) test.findViewById(R.id.lock).getParent();
        // Every child of the row that holds the lock button is clicked once, in layout order.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // One button sets the password 123456 through the policy manager; the other effects are
        // read from the log.
        assertEquals("123456", shadowOf(dpm).getLastSetPassword());
        for (String call : new String[]{"clearLock()", "controlWifi(false)", "removeDefaultLauncher(com.selderix.clouddesktop)"}) {
            assertTrue(call, ShadowLog.getLogsForTag("DeviceStandIn").stream().anyMatch(l -> l.msg.equals(call)));
        }
    }
}
