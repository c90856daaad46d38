/*
 * Stand-in of the management server (a server that commands devices), plain and for this machine
 * only: an HTTP server on loopback that answers the endpoints HttpUtil and DownloadQueue call from a
 * data folder the user names, records every request it gets (method, path, parameters, body), and
 * starts the real Moquette MQTT broker on loopback to push the folder's messages to the device.
 *
 * Data folder (every file is optional):
 *   connect.json      GET /api/v1/connect                enrolment answer {"code":"0","data":{"status":"0"}}
 *   all_config.json   GET /api/v2/get/all/config         rule list
 *   config/CODE.json  GET /api/v2/get/config/detail      detail of the rule with configCode CODE
 *   orders.json       GET /api/v1/order/unfinish         pending orders
 *   log_record.json   POST /api/v1/query/device/log/record
 *   auto_app.json     GET /api/v1/auto/app               forced apps
 *   wifi.json         GET /api/v1/sync/wifi
 *   any other file    GET /<its path>, e.g. files/app.apk is served at /files/app.apk
 *   mqtt.json         array of messages, each published once to the topic the device subscribes to
 * In answers, ${base} stands for this server's address (http://127.0.0.1:PORT). A list endpoint above
 * whose file is missing gets an empty list {"code":"0","msg":"success","data":[]}; any other path with
 * no file gets {"code":"0","msg":"success","data":null}; a GET of an unknown path with no file gets 404.
 */
package com.selderix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagementServer {

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        ANSWERS.put("/api/v1/connect", "connect.json");
        ANSWERS.put("/api/v2/get/all/config", "all_config.json");
        ANSWERS.put("/api/v1/order/unfinish", "orders.json");
        ANSWERS.put("/api/v1/query/device/log/record", "log_record.json");
        ANSWERS.put("/api/v1/auto/app", "auto_app.json");
        ANSWERS.put("/api/v1/sync/wifi", "wifi.json");
    }

    private static final String SUCCESS = "{\"code\":\"0\",\"msg\":\"success\",\"data\":null}";
    private static final String EMPTY_LIST = "{\"code\":\"0\",\"msg\":\"success\",\"data\":[]}";

    private final File data;
    private final PrintStream log;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> pushedTopics = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private Server broker;
    private int mqttPort;

    /** @param log where each request is also printed as it arrives; may be null */
    public ManagementServer(File data, PrintStream log) {
        this.data = data;
        this.log = log;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();

        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(mqttPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        quietBroker();
        broker = new Server();
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                note("MQTT broker error " + error);
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                note("MQTT subscribe " + msg.getClientID() + " " + msg.getTopicFilter());
                if (pushedTopics.add(msg.getTopicFilter())) {
                    for (String message : listedMessages()) {
                        publish(msg.getTopicFilter(), message);
                    }
                }
            }
        }));
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int mqttPort() {
        return mqttPort;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Publishes one message (QoS 1) to a topic through the broker. */
    public void publish(String topic, String payload) {
        note("MQTT publish " + topic + " " + payload);
        quietBroker();
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build(), "standin");
    }

    /**
     * The broker logs through log4j, which the app sets to level ALL; at trace level the broker's
     * log of an outgoing message reads its payload, which then goes out empty.
     */
    private static void quietBroker() {
        Logger.getLogger("io.moquette").setLevel(Level.INFO);
        Logger.getLogger("io.netty").setLevel(Level.INFO);
    }

    private List<String> listedMessages() {
        List<String> messages = new ArrayList<>();
        File file = new File(data, "mqtt.json");
        if (file.isFile()) {
            try {
                for (JsonElement element : JsonParser.parseString(read(file)).getAsJsonArray()) {
                    messages.add(element.toString());
                }
            } catch (IOException | RuntimeException e) {
                note("mqtt.json unreadable: " + e);
            }
        }
        return messages;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = "";
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(raw, type, params);
        } else if (raw.length > 0) {
            body = new String(raw, StandardCharsets.UTF_8);
        }
        Request request = new Request(method, path, params, body);
        requests.add(request);
        note("HTTP " + request);

        int status = 200;
        byte[] answer;
        File file = answerFile(path, params);
        if (file != null && file.isFile()) {
            answer = file.getName().endsWith(".json")
                    ? read(file).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(file.toPath());
        } else if (method.equals("GET") && file == null) {
            status = 404;
            answer = "{\"code\":\"404\",\"msg\":\"no such file in the data folder\"}".getBytes(StandardCharsets.UTF_8);
        } else if (ANSWERS.containsKey(path) && !path.equals("/api/v1/connect")) {
            answer = EMPTY_LIST.getBytes(StandardCharsets.UTF_8);
        } else {
            answer = SUCCESS.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type",
                file != null && !file.getName().endsWith(".json") && file.isFile() ? "application/octet-stream" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The data file that answers a path, or null for a path that has none by name. */
    private File answerFile(String path, Map<String, String> params) throws IOException {
        if (path.equals("/api/v2/get/config/detail")) {
            return new File(data, "config/" + params.get("configCode") + ".json");
        }
        if (ANSWERS.containsKey(path)) {
            return new File(data, ANSWERS.get(path));
        }
        File file = new File(data, path);
        boolean inside = file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
        return inside && file.isFile() ? file : null;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private static void parseMultipart(byte[] raw, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = PART.matcher(part);
            if (split < 0 || !m.find() || m.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            params.put(m.group(1), m.group(2) != null
                    ? "<file " + m.group(2) + ", " + content.length() + " bytes>"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void note(String line) {
        if (log != null) {
            log.println("[server] " + line);
        }
    }
}
