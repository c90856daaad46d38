package com.selderix.uhome.queue;

import android.content.Intent;
import android.device.DeviceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selderix.uhome.Host;
import com.selderix.uhome.core.api.MDMManager;
import com.selderix.uhome.db.AppDbHelper;
import com.selderix.uhome.service.UHomeService;
import com.selderix.uhome.utills.sp.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Runs UHomeService under Robolectric (i9's Host plays the host) with okhttp's MockWebServer on
 * loopback standing for the management server: device_url points at it, answers are set per path,
 * every request is kept. The rules and orders reach RuleExecuteQueue the way UHomeService feeds it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QueueTestBase {
    protected static final String OK = "{\"code\":\"0\",\"msg\":\"success\"}";
    /** Path to JSON answer, or to the bytes of a file. */
    protected final Map<String, Object> answers = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected MockWebServer server;
    protected Host host;

    /** The app's singletons would keep a test's application, database, subscribers (its service) and queue state. */
    private static void dropSingletons() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[]{AppDbHelper.class, MDMManager.class, EventBus.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        dropSingletons();
        RuleExecuteQueue.downloadAppMap.clear();
        UHomeService.toBeInstalledApp.clear();
        UHomeService.NOTIFICATION_ID_TO_BE_INSTALL = -1;
        new DeviceManager().wipeData();
        ShadowLog.clear();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String code = request.getRequestUrl().queryParameter("configCode");
                Object answer = answers.get(request.getRequestUrl().encodedPath() + (code == null ? "" : "?" + code));
                if (answer instanceof byte[]) {
                    return new MockResponse().setBody(new Buffer().write((byte[]) answer));
                }
                return new MockResponse().setBody(answer == null ? OK : (String) answer);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        PreferenceUtil.put("device_url", url(""));
        // Not a boot: initService keeps device_url, the polls wait their full period.
        PreferenceUtil.put("time_polling", System.currentTimeMillis());
        PreferenceUtil.put("time_polling_upload", System.currentTimeMillis());
        answers.put("/api/v1/connect", "{\"code\":\"1\",\"msg\":\"unbound\"}");
        rules();
        host = new Host();
    }

    /** The server's URL of a path, on the loopback address (the app accepts only URLs with a host it can tell valid). */
    protected String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        dropSingletons();
    }

    /** Starts UHomeService as the system would and runs it past its 30 s start delay. */
    protected UHomeService startService() {
        host.app.startService(new Intent(host.app, UHomeService.class));
        host.run(60);
        return (UHomeService) host.services.get(UHomeService.class.getName()).get();
    }

    /** Serves the rule list and each rule's detail: {code, type, version, detail JSON}... */
    protected void rules(String[]... rules) {
        StringBuilder list = new StringBuilder();
        for (String[] r : rules) {
            list.append(list.length() == 0 ? "" : ",").append("{\"configCode\":\"").append(r[0])
                    .append("\",\"configType\":\"").append(r[1]).append("\",\"version\":").append(r[2]).append('}');
            if (r[3] != null) answers.put("/api/v2/get/config/detail?" + r[0], r[3]);
        }
        answers.put("/api/v2/get/all/config", "{\"code\":\"0\",\"data\":[" + list + "]}");
    }

    /** The server's answer to a detail request. */
    protected static String detail(String type, String json) {
        return "{\"code\":\"0\",\"data\":{\"configType\":\"" + type + "\",\"configDetail\":" + json + "}}";
    }

    /** Serves the orders the server has not seen finished. */
    protected void orders(String... orders) {
        answers.put("/api/v1/order/unfinish", "{\"code\":\"0\",\"data\":[" + String.join(",", orders) + "]}");
    }

    /** One sync of config rules as the poll alarm runs it, until the queue is idle. */
    protected void sync(UHomeService service) {
        service.startConfigRuleImport(false);
        host.run(600);
    }

    /** An order as the server lists it; its id also orders the local store. */
    protected static String order(int id, int type, String startTime, String content) {
        return "{\"id\":" + id + ",\"orderId\":\"O" + id + "\",\"orderType\":" + type + ",\"orderStatus\":0,"
                + "\"startTime\":\"" + startTime + "\",\"orderContent\":" + new JsonPrimitive(content) + "}";
    }

    /** Waits in real time, without running the main looper, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }

    protected List<RecordedRequest> requests(String path) {
        List<RecordedRequest> list = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getPath().split("\\?")[0].equals(path)) list.add(r);
        }
        return list;
    }

    /** Rule feedback sent to the server, each as "configCode=effectiveStatus". */
    protected List<String> feedback() {
        List<String> list = new ArrayList<>();
        for (RecordedRequest r : requests("/api/v1/configRule/configRuleFeedback")) {
            String body = r.getBody().clone().readUtf8();
            list.add(field(body, "configCode") + "=" + field(body, "effectiveStatus"));
        }
        return list;
    }

    /** Order statuses sent back, each as "orderType:orderStatus". */
    protected List<String> orderStatus() {
        List<String> list = new ArrayList<>();
        for (RecordedRequest r : requests("/api/v1/monitor/uploadGeneral")) {
            JsonObject body = JsonParser.parseString(r.getBody().clone().readUtf8()).getAsJsonObject();
            JsonArray data = JsonParser.parseString(body.get("data").getAsString()).getAsJsonArray();
            for (JsonElement e : data) {
                list.add(e.getAsJsonObject().get("orderType").getAsInt() + ":" + e.getAsJsonObject().get("orderStatus").getAsInt());
            }
        }
        return list;
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                try {
                    return URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Calls the device stand-in got, as "call(args)". */
    protected static List<String> deviceCalls() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DeviceStandIn")) list.add(item.msg);
        return list;
    }

    protected static boolean called(String call) {
        for (String c : deviceCalls()) if (c.startsWith(call)) return true;
        return false;
    }

    /** UHomeService's queue, which the service keeps to itself. */
    protected static RuleExecuteQueue ruleQueue() throws ReflectiveOperationException {
        Field f = UHomeService.class.getDeclaredField("ruleQueue");
        f.setAccessible(true);
        return (RuleExecuteQueue) f.get(null);
    }

    /**
     * The bytes of an APK that aapt makes from a manifest: the package, version 3 ("3.0"), its last
     * name part as label, and a launcher activity .MainActivity.
     */
    protected static byte[] apk(String pkg) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("apk");
        Path manifest = dir.resolve("AndroidManifest.xml");
        Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"3\" android:versionName=\"3.0\"><application android:label=\""
                + pkg.substring(pkg.lastIndexOf('.') + 1) + "\"><activity android:name=\".MainActivity\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", dir.resolve("app.apk").toString()).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed for " + pkg);
        }
        return Files.readAllBytes(dir.resolve("app.apk"));
    }
}
