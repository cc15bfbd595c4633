/*
 * Stands in for the app's own backend servers (every host the app calls: the main API, the log,
 * monitor and increase hosts), which cannot be had here. It runs in-process on the JDK's HttpServer
 * at 127.0.0.1 on a free port, routes on the request path alone, and does the work from the
 * requests and the data it holds (StandInStore, StandInData). The static test hooks at the bottom
 * are Java calls only: no request can grant VIP or mark an order paid.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One route: gets the parsed call, returns the whole JSON answer. */
    interface Route {
        JsonElement handle(StandInCall call);
    }

    private static StandInServer running;
    /** The port of the first start: a restart binds it again, as the app keeps the hosts it read once. */
    private static int port;

    private final HttpServer http;
    private final LiveRoutes live;
    final StandInStore store;
    private final Map<String, Route> exact = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        store = new StandInStore();
        UserRoutes.register(this);
        BankRoutes.register(this);
        RecordRoutes.register(this);
        VipRoutes.register(this);
        ContentRoutes.register(this);
        SkitRoutes.register(this);
        FileRoutes.register(this);
        LearnExtraRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        MaterialRoutes.register(this, http);
        ContentRoutes.pages(http, store.data);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        live = LiveRoutes.front(this, http.getAddress().getPort());
    }

    void route(Route route, String... paths) {
        for (String p : paths) {
            exact.put(p, route);
        }
    }

    /** For paths the app extends with its own segments (device login adds two random ones). */
    void routePrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            StandInCall call = StandInCall.read(ex, store);
            byte[] file;
            synchronized (store) {
                file = store.files.get(call.path);
            }
            if (file != null) { // an uploaded file, served back as it came
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                ex.close();
                return;
            }
            Route route = find(call.path);
            synchronized (store) {
                if (route == null) {
                    store.unrouted.add(call.method + " " + call.path);
                    status = 404;
                    answer = StandInCall.fail(404, "no such path: " + call.path);
                } else {
                    answer = route.handle(call);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = StandInCall.fail(500, String.valueOf(e));
        }
        byte[] out = (answer == null ? "" : StandInCall.GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Route find(String path) {
        Route r = exact.get(path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- start / stop

    /** Starts the stand-in (once) and returns its base URL, {@code http://127.0.0.1:<port>/}. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        if (running == null) {
            return null;
        }
        return "http://127.0.0.1:" + running.live.port() + "/";
    }

    /** Stops the server; all data it held is dropped, so the next start is a fresh server. */
    public static synchronized void stop() {
        if (running != null) {
            running.live.close();
            running.http.stop(0);
            running = null;
        }
    }

    private static synchronized StandInStore storeOrFail() {
        if (running == null) {
            throw new IllegalStateException("stand-in server is not running");
        }
        return running.store;
    }

    // ---------------------------------------------------------------- test hooks (Java calls only)

    /** Test hook: gives the user a VIP of the product's kind, as a paid order would. */
    public static void grantVip(String userId, int productId) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            s.grantVip(userId, productId, null);
        }
    }

    /** Test hook: moves the end of the user's non-permanent VIPs into the past, as their days running out would. */
    public static void endVips(String userId) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            s.endVips(userId);
        }
    }

    /** Test hook: marks a stored order paid and grants the VIP it was for (of a VIP product). Returns false for an unknown order. */
    public static boolean markOrderPaid(String orderId) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            return s.markPaid(orderId);
        }
    }

    /** Test hook: the A/B value the server gives for a test id (as its back office would set it). */
    public static void setAbTest(String abId, int value) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            s.data.getAsJsonObject("abtest").addProperty(abId, value);
        }
    }

    /** Test hook: a static setting of the dictionary (dataDict/list), as its back office would set it. */
    public static void setDict(String key, String value) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            for (JsonElement e : s.data.getAsJsonArray("dict")) {
                if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                    e.getAsJsonObject().addProperty("value", value);
                    return;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("value", value);
            s.data.getAsJsonArray("dict").add(o);
        }
    }

    /** Test hook: the last verify code sent to the phone, or null. */
    public static String lastVerifyCode(String phone) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            return s.verifyCodes.get(phone);
        }
    }

    /** Test hook: the id of the user a device id logged in as, or null. */
    public static String userIdOfDevice(String deviceId) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            StandInStore.User u = s.userByDevice(deviceId);
            return u == null ? null : u.id;
        }
    }

    /** Test hook: the bodies posted to a tracker/log path, oldest first. */
    public static List<JsonElement> posted(String path) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            return new ArrayList<>(s.logs.getOrDefault(path, List.of()));
        }
    }

    /** Test hook: the order ids stored for a user, oldest first. */
    public static List<String> orderIds(String userId) {
        StandInStore s = storeOrFail();
        synchronized (s) {
            List<String> ids = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (userId.equals(o.get("userId").getAsString())) {
                    ids.add(o.get("id").getAsString());
                }
            }
            return ids;
        }
    }

    /** Test hook: requests that found no route ("METHOD /path"), to spot paths the app uses that are not served. */
    public static List<String> unrouted() {
        StandInStore s = storeOrFail();
        synchronized (s) {
            return new ArrayList<>(s.unrouted);
        }
    }
}
