/*
 * Stands in for the request handling of the app's own backend, which cannot be had here: one parsed
 * request (path, query, JSON or form body, headers), the field look-ups the routes share, and the two
 * answer envelopes the app reads ({code,msg,body} and {code,message,result}).
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInCall {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final String method;
    final String path;
    final Map<String, String> query;
    /** The JSON body; a form body or the query becomes an object of strings; never null. */
    final JsonElement body;
    /** The body's bytes as sent (multipart uploads are read from these). */
    final byte[] raw;
    private final HttpExchange ex;
    private final StandInStore store;

    private StandInCall(HttpExchange ex, StandInStore store, String method, String path,
                        Map<String, String> query, JsonElement body, byte[] raw) {
        this.ex = ex;
        this.raw = raw;
        this.store = store;
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
    }

    static StandInCall read(HttpExchange ex, StandInStore store) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(path, StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = parsePairs(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonElement body;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (text.isEmpty()) {
            body = new JsonObject();
        } else if (type.contains("x-www-form-urlencoded") && !text.startsWith("{") && !text.startsWith("[")) {
            body = toObject(parsePairs(text));
        } else {
            try {
                body = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                body = new JsonPrimitive(text);
            }
        }
        return new StandInCall(ex, store, ex.getRequestMethod(), path, query, body, raw);
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject toObject(Map<String, String> m) {
        JsonObject o = new JsonObject();
        m.forEach(o::addProperty);
        return o;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The body as an object (a list body gives an empty object). */
    JsonObject obj() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The first of the keys found in the body, then in the query. */
    JsonElement field(String... keys) {
        JsonObject o = obj();
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                return o.get(k);
            }
        }
        for (String k : keys) {
            if (query.containsKey(k)) {
                return new JsonPrimitive(query.get(k));
            }
        }
        return null;
    }

    String str(String... keys) {
        JsonElement e = field(keys);
        if (e == null) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int num(int def, String... keys) {
        String s = str(keys);
        if (s == null || s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A list field: a JSON array, or a comma-separated string. */
    List<String> list(String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = field(keys);
        if (e == null) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull()) {
                    out.add(x.getAsString());
                }
            }
        } else {
            for (String s : e.getAsString().split(",")) {
                if (!s.isBlank()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /**
     * The calling user: by the token in Authorization / X-Access-Token, else by a userId field.
     * Null when neither names a stored user.
     */
    StandInStore.User user() {
        for (String h : new String[]{"Authorization", "X-Access-Token"}) {
            String token = header(h);
            if (token != null) {
                token = token.replaceFirst("^Bearer ", "").trim();
                StandInStore.User u = store.userByToken(token);
                if (u != null) {
                    return u;
                }
            }
        }
        String id = str("userId");
        return id == null ? null : store.users.get(id);
    }

    // ---------------------------------------------------------------- envelopes

    /** {code:200,msg,body}: most /lrjkapp calls. */
    static JsonObject ok(Object body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("body", tree(body));
        return o;
    }

    /** {code:200,message,result}: most /qnmApp calls. */
    static JsonObject okResult(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.addProperty("msg", "success");
        o.add("result", tree(result));
        return o;
    }

    /** Both payload keys, for calls the app reads through either envelope. */
    static JsonObject okBoth(Object payload) {
        JsonObject o = ok(payload);
        o.addProperty("message", "success");
        o.add("result", o.get("body"));
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("body", JsonNull.INSTANCE);
        o.add("result", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject notLoggedIn() {
        return fail(401, "请先登录");
    }

    static JsonElement tree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        return GSON.toJsonTree(o);
    }

    /** A page in the shape the app reads: {total,current,size,pages,records}. */
    static JsonObject page(List<? extends JsonElement> all, int current, int size) {
        if (current < 1) {
            current = 1;
        }
        if (size < 1) {
            size = 30;
        }
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("total", all.size());
        p.addProperty("current", current);
        p.addProperty("size", size);
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.add("records", records);
        return p;
    }
}
