package com.selderix.uhome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.device.DeviceManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.StructUtsname;
import android.view.View;

import com.selderix.standin.ManagementServer;
import com.selderix.uhome.utills.common.AppUtils;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import libcore.io.ForwardingOs;
import libcore.io.Libcore;
import libcore.io.Os;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageParser;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Plays the host's part for the app under Robolectric, and only that: points the app's own settings
 * at the server stand-in, starts the services and activities the app asks for, binds paho's
 * MqttService for MqttAndroidClient, delivers alarms that fall due and moves the clock on while the
 * app has nothing to do, so its delays (the service's 30 s start delay, the queue's waits) pass.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private static final int RINGTONE_MS = 30_000;
    /** The handlers of the device's media players, whose own events are no work the app waits for. */
    private final Set<Handler> players = Collections.newSetFromMap(new WeakHashMap<>());
    private final ShadowAlarmManager alarms;
    private long jumped;
    /** How far the clock had moved when each wall-clock alarm was first seen: it falls due that much later. */
    private Map<ShadowAlarmManager.ScheduledAlarm, Long> seen = new IdentityHashMap<>();
    private int startId;

    public Host() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowSystemProperties.override("ro.serialno", System.getProperty("serial", "RB0000000001"));
        publishNetstats();
        if (!(Libcore.os instanceof Kernel)) {
            Libcore.compareAndSetOs(Libcore.os, new Kernel(Libcore.os));
        }
        // The system keeps the battery state as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // MqttAndroidClient starts MqttService and binds it at once; the bind is answered by this one.
        Intent mqtt = new Intent().setClassName(app, MqttService.class.getName());
        ServiceController<MqttService> controller = Robolectric.buildService(MqttService.class, mqtt).create();
        services.put(MqttService.class.getName(), controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mqtt, mqtt.getComponent(), controller.get().onBind(mqtt));
        DeviceManager.packageHost = new Packages();
        // The location permissions the manifest asks for, granted as on a managed device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The device's ringtone, which its media player plays. At its end a looping player starts it over;
        // stopping first drops the end events still pending (Robolectric's player leaves two a loop, which
        // would double each loop).
        ShadowMediaPlayer.MediaInfo ringtone = new ShadowMediaPlayer.MediaInfo(RINGTONE_MS, 0);
        ringtone.events.clear();
        ringtone.scheduleEventAtOffset(RINGTONE_MS, (player, shadow) -> {
            shadow.doStop();
            if (player.isLooping()) {
                shadow.setCurrentPosition(0);
                shadow.doStart();
            } else {
                shadow.invokeCompletionListener();
            }
        });
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), ringtone);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow.getHandler()));
        // The device's log service, and its working directory "/" where sdcard is the external storage.
        app.registerReceiver(logService, new IntentFilter("action.LOG_CONTROL_SERVICE"), Context.RECEIVER_EXPORTED);
        try {
            Path sdcard = Paths.get("sdcard").toAbsolutePath();
            Files.deleteIfExists(sdcard);
            Files.createSymbolicLink(sdcard, Environment.getExternalStorageDirectory().toPath());
        } catch (IOException e) {
            System.out.println("[host] no sdcard link in the working directory: " + e);
        }
        // RxJava's io waits pass on the app's clock, as the main looper's do.
        RxJavaPlugins.setIoSchedulerHandler(AppClockScheduler::new);
    }

    /**
     * Stand-in of the device's log service (broadcast action.LOG_CONTROL_SERVICE, extra option 1
     * starts, 0 stops): while it captures, the app's log lines go to a file under Ulog/logs/adb/ on
     * external storage, written as they come.
     */
    private final LogService logService = new LogService();

    private static class LogService extends BroadcastReceiver {
        private File file;
        private int written;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("option", 0) == 1 && file == null) {
                File dir = new File(Environment.getExternalStorageDirectory(), "Ulog/logs/adb");
                dir.mkdirs();
                file = new File(dir, "log_" + System.currentTimeMillis() + ".txt");
                written = ShadowLog.getLogs().size();
                System.out.println("[host] log service captures to " + file);
            }
            capture();
            if (intent.getIntExtra("option", 0) == 0) {
                file = null;
            }
        }

        /** Writes the lines logged since the last call, while capturing. */
        void capture() {
            if (file == null) {
                return;
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            StringBuilder lines = new StringBuilder();
            for (; written < logs.size(); written++) {
                lines.append(logs.get(written).timeString).append(' ').append(line(logs.get(written))).append('\n');
            }
            try {
                Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.out.println("[host] log service: " + e);
            }
        }
    }

    /** A log line as the runner prints it: level letter, tag, message and any throwable. */
    public static String line(ShadowLog.LogItem item) {
        return "VDIWEA".charAt(Math.max(0, item.type - 2)) + " " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable);
    }

    /** A scheduler whose delayed tasks fall due on the app's clock, then run on the given one's threads. */
    private static class AppClockScheduler extends Scheduler {
        private final Scheduler threads;

        AppClockScheduler(Scheduler threads) {
            this.threads = threads;
        }

        @Override
        public Worker createWorker() {
            Worker worker = threads.createWorker();
            Handler main = new Handler(Looper.getMainLooper());
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    if (delay <= 0) {
                        return worker.schedule(run);
                    }
                    Runnable due = () -> worker.schedule(run);
                    main.postDelayed(due, unit.toMillis(delay));
                    return Disposables.fromRunnable(() -> main.removeCallbacks(due));
                }

                @Override
                public void dispose() {
                    main.removeCallbacksAndMessages(null);
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }

    /**
     * GPS fixes at the given positions ("LAT,LNG", several separated by ';'), in that order a minute
     * apart on the app's clock, the first at once; none for null or "".
     */
    public void locations(String positions) {
        if (positions == null || positions.trim().isEmpty()) {
            return;
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        String[] list = positions.split(";");
        for (int i = 0; i < list.length; i++) {
            String[] latLng = list[i].trim().split(",");
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            main.postDelayed(() -> {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                System.out.println("[host] GPS fix " + lat + "," + lng);
                shadowOf(manager).simulateLocation(fix);
            }, i * 60_000L);
        }
    }

    /**
     * The package manager's part of what the device installs and removes: the package becomes known
     * as its APK's manifest gives it (versions, label, activities and their filters), then the
     * package broadcasts follow.
     */
    private class Packages implements DeviceManager.PackageHost {
        @Override
        public void installed(String path, String packageName) {
            boolean replacing = AppUtils.isAppInstalled(app, packageName);
            if (replacing) {
                shadowOf(app.getPackageManager()).removePackage(packageName);
            }
            shadowOf(app.getPackageManager()).addPackageInternal(ShadowPackageParser.callParsePackage(Paths.get(path)));
            broadcast(new Intent(replacing ? Intent.ACTION_PACKAGE_REPLACED : Intent.ACTION_PACKAGE_ADDED,
                    Uri.fromParts("package", packageName, null)));
        }

        @Override
        public void removed(String packageName) {
            shadowOf(app.getPackageManager()).removePackage(packageName);
            broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", packageName, null)));
        }
    }

    /**
     * Sends a system broadcast. Robolectric registers the manifest's receivers by their actions
     * alone, so one whose filter names data (the package broadcasts) gets it here, on the main
     * thread, as the platform delivers it: a new receiver resolved by the package manager.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        main.post(() -> {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                if (!app.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                try {
                    System.out.println("[host] " + intent.getAction() + " " + intent.getData().getSchemeSpecificPart() + " -> " + info.activityInfo.name);
                    ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    System.out.println("[host] receiver " + info.activityInfo.name + " failed: " + e);
                }
            }
        });
    }

    /** The kernel, whose uname() Robolectric leaves unanswered (null): this machine's own name and versions. */
    private static class Kernel extends ForwardingOs {
        Kernel(Os os) {
            super(os);
        }

        @Override
        public StructUtsname uname() {
            return new StructUtsname(System.getProperty("os.name"), "localhost",
                    read("osrelease", System.getProperty("os.version")), read("version", "#1"), System.getProperty("os.arch"));
        }

        private static String read(String name, String otherwise) {
            try {
                return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel", name)), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                return otherwise;
            }
        }
    }

    /** The system's traffic counters (netstats), which Robolectric lacks: no mobile data used yet. */
    private static void publishNetstats() {
        INetworkStatsSession session = proxy(INetworkStatsSession.class, method ->
                method.getReturnType() == NetworkStats.class ? new NetworkStats(SystemClock.elapsedRealtime(), 0) : null);
        INetworkStatsService service = proxy(INetworkStatsService.class, method ->
                method.getReturnType() == INetworkStatsSession.class ? session : null);
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, service);
    }

    private static <T> T proxy(Class<T> type, Function<Method, Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : answer.apply(method);
        }));
    }

    /** The app's own settings for its server: IP.txt/PORT.txt on external storage, persist.uhome.port.mqtt.address. */
    public void pointAt(ManagementServer server) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "UhomeAppmarket");
        dir.mkdirs();
        Files.write(new File(dir, "IP.txt").toPath(), "http://127.0.0.1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "PORT.txt").toPath(), String.valueOf(server.httpPort()).getBytes(StandardCharsets.UTF_8));
        ShadowSystemProperties.override("persist.uhome.port.mqtt.address", String.valueOf(server.mqttPort()));
    }

    /** Opens the launcher activity, as the home screen would. */
    public Activity openLauncher() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /**
     * Runs the app until nothing is left to do within the given span of its time, or until that
     * span has passed. Real time spent waiting on the app's threads counts towards the span.
     */
    public void run(long seconds) {
        runUntil(seconds, () -> false);
    }

    /** As run, but stops as soon as the condition holds; returns whether it did. */
    public boolean runUntil(long seconds, BooleanSupplier done) {
        long end = SystemClock.uptimeMillis() + seconds * 1000L;
        int quiet = 0;
        while (SystemClock.uptimeMillis() < end) {
            if (done.getAsBoolean()) {
                return true;
            }
            if (serve() || busy() || mqttConnecting()) {
                quiet = 0;
                pause(50);
                continue;
            }
            if (++quiet < 5) {
                pause(50);
                continue;
            }
            long next = nextDue();
            if (next < 0 || SystemClock.uptimeMillis() + next >= end) {
                return done.getAsBoolean();
            }
            jumped += next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(next, 1)));
            quiet = 0;
        }
        return done.getAsBoolean();
    }

    private void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Does the host's due work once; true if there was any. */
    private boolean serve() {
        shadowOf(Looper.getMainLooper()).idle();
        logService.capture();
        boolean did = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            did = true;
            startService(intent);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(className(intent, false));
            if (controller != null) {
                did = true;
                controller.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            did = true;
            open(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                did = true;
                screenshot(controller.get());
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        Map<ShadowAlarmManager.ScheduledAlarm, Long> now = new IdentityHashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            now.put(alarm, seen.containsKey(alarm) ? seen.get(alarm) : jumped);
        }
        seen = now;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (untilDue(alarm) <= 0) {
                did = true;
                alarms.fireAlarm(alarm);
            }
        }
        if (did) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return did;
    }

    /** True while any thread runs the app's code or waits on an HTTP call. */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.selderix.uhome.") || c.startsWith("com.lzy.") || c.startsWith("okhttp3.RealCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True while paho's MqttService is making a connection (its threads run none of the app's code). */
    private boolean mqttConnecting() {
        try {
            Object service = services.get(MqttService.class.getName()).get();
            Field connections = MqttService.class.getDeclaredField("connections");
            connections.setAccessible(true);
            for (Object connection : ((Map<?, ?>) connections.get(service)).values()) {
                Field connecting = connection.getClass().getDeclaredField("isConnecting");
                connecting.setAccessible(true);
                if (connecting.getBoolean(connection)) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
        return false;
    }

    /** Milliseconds until the next main-looper task (not a media player's own) or alarm, or -1 if none is scheduled. */
    private long nextDue() {
        long next = -1;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (!players.contains(m.getTarget())) {
                    next = Math.max(0, m.getWhen() - SystemClock.uptimeMillis());
                    break;
                }
            }
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            long due = Math.max(0, untilDue(alarm));
            next = next < 0 ? due : Math.min(next, due);
        }
        return next;
    }

    private long untilDue(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The app sets wall-clock alarms from the real time, which the moves of the clock don't change.
        if (alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP) {
            return alarm.triggerAtTime + seen.getOrDefault(alarm, jumped) - System.currentTimeMillis() - jumped;
        }
        return alarm.triggerAtTime - SystemClock.elapsedRealtime();
    }

    private void startService(Intent intent) {
        String name = className(intent, false);
        if (name == null) {
            System.out.println("[host] no service of this app answers " + intent);
            return;
        }
        try {
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                controller = Robolectric.buildService(cls, intent).create();
                services.put(name, controller);
            } else {
                controller.withIntent(intent);
            }
            controller.startCommand(0, ++startId);
        } catch (Exception | Error e) {
            System.out.println("[host] service " + name + " failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    private void open(Intent intent) {
        String name = className(intent, true);
        if (name == null && answerSystemScreen(intent)) {
            return;
        }
        if (name == null) {
            System.out.println("[host] no activity of this app answers " + intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            activities.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (Exception | Error e) {
            System.out.println("[host] activity " + name + " failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * The system screens the app asks a result of, answered as a user who accepts: the battery
     * optimisation exemption and the device-admin activation. False for any other intent.
     */
    private boolean answerSystemScreen(Intent intent) {
        if (activities.isEmpty()) {
            return false;
        }
        if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(intent.getAction())) {
            shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                    .setIgnoringBatteryOptimizations(intent.getData().getSchemeSpecificPart(), true);
        } else if (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(intent.getAction())) {
            shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                    .setActiveAdmin(intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        } else {
            return false;
        }
        System.out.println("[host] " + intent.getAction() + " answered as a user who accepts");
        shadowOf(activities.get(activities.size() - 1).get()).receiveResult(intent, Activity.RESULT_OK, null);
        return true;
    }

    /** The class of this app's component that an intent names or resolves to, else null. */
    private String className(Intent intent, boolean activity) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = activity ? app.getPackageManager().resolveActivity(intent, 0)
                    : app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return null;
            }
            component = activity ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                    : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        return app.getPackageName().equals(component.getPackageName()) ? component.getClassName() : null;
    }

    /** A path given relative to the checkout (the working directory is the device's "/" under target/). */
    public static File inCheckout(String path) {
        return Paths.get(System.getProperty("basedir", "")).toAbsolutePath().resolve(path).toFile();
    }

    public boolean isOpen(Class<? extends Activity> cls) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (cls.isInstance(controller.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes what is open and stops the services, as the system does when the process ends, then
     * waits (up to a minute) for the app's threads to finish the work they hold.
     */
    public void stop() {
        for (ActivityController<? extends Activity> controller : activities) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("[host] closing " + controller.get() + ": " + e);
            }
        }
        activities.clear();
        for (ServiceController<? extends Service> controller : services.values()) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                System.out.println("[host] stopping " + controller.get() + ": " + e);
            }
        }
        services.clear();
        long end = System.currentTimeMillis() + 60_000L;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; pause(50)) {
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    /** Writes a PNG of every activity still open into the given folder. */
    public void screenshots() {
        for (ActivityController<? extends Activity> controller : activities) {
            screenshot(controller.get());
        }
    }

    private void screenshot(Activity activity) {
        File dir = inCheckout(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("[host] screen of " + activity.getClass().getSimpleName() + " -> " + file);
        } catch (IOException e) {
            System.out.println("[host] screen of " + activity.getClass().getSimpleName() + " failed: " + e);
        }
    }
}
