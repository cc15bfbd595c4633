/*
 * Stands in for the live room's chat server (the backend's WebSocket at /lrjkapp/websocket/{userId}),
 * which cannot be had here. The JDK's HttpServer cannot switch a connection to WebSocket, so this
 * is the stand-in's front door: it listens on the port the app is given, answers WebSocket upgrades
 * to the room path itself (RFC 6455 text frames, ping/pong, close) and passes every other
 * connection byte for byte to the HttpServer behind it. The room keeps its viewers and its last
 * chat lines: a viewer who joins gets the recent lines, every viewer gets "joined" (type 0 with
 * the count), chat (type 1) and likes (type 2) with the sender's nickname, and the new count when
 * one leaves (type 5).
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LiveRoutes {
    static final String ROOM_PATH = "/lrjkapp/websocket/";
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int HISTORY = 20;

    private final StandInServer server;
    private final int backendPort;
    private final ServerSocket front;
    /** The front door's port of the first start: a restart binds it again, like the HttpServer's. */
    private static int frontPort;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final List<Viewer> viewers = Collections.synchronizedList(new ArrayList<>());
    private final Deque<JsonObject> history = new ArrayDeque<>();

    private LiveRoutes(StandInServer server, int backendPort) throws IOException {
        this.server = server;
        this.backendPort = backendPort;
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), frontPort));
        frontPort = front.getLocalPort();
        // the room's earlier chat, from made-up viewers
        for (String[] line : new String[][]{{"学员小王", "老师好，今天讲科目一吗"}, {"学员阿杰", "灯光题怎么记"},
                {"学员莉莉", "讲得很清楚，谢谢老师"}}) {
            JsonObject m = new JsonObject();
            m.addProperty("type", 1);
            m.addProperty("nickname", line[0]);
            m.addProperty("message", line[1]);
            history.add(m);
        }
        daemon(this::accept, "stand-in-live-front").start();
    }

    /** Opens the front door for the HttpServer on backendPort; returns it. */
    static LiveRoutes front(StandInServer server, int backendPort) throws IOException {
        return new LiveRoutes(server, backendPort);
    }

    int port() {
        return front.getLocalPort();
    }

    void close() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            closeQuietly(s);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                open.add(client);
                daemon(() -> serve(client), "stand-in-live-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            byte[] head = readHead(in);
            if (head == null) {
                closeQuietly(client);
                return;
            }
            String text = new String(head, StandardCharsets.ISO_8859_1);
            String[] lines = text.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            String path = requestLine.length > 1 ? requestLine[1] : "";
            String key = header(lines, "sec-websocket-key");
            String upgrade = header(lines, "upgrade");
            if (path.startsWith(ROOM_PATH) && key != null && "websocket".equalsIgnoreCase(upgrade)) {
                join(client, in, path.substring(ROOM_PATH.length()), key);
            } else {
                pass(client, in, head);
            }
        } catch (IOException e) {
            closeQuietly(client);
        } finally {
            open.remove(client);
        }
    }

    /** The request head up to the blank line, or null when the connection ends first. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int matched = 0;
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            matched = (c == '\r' && (matched == 0 || matched == 2)) || (c == '\n' && (matched == 1 || matched == 3)) ? matched + 1 : 0;
            if (matched == 4) {
                return b.toByteArray();
            }
        }
        return null;
    }

    private static String header(String[] lines, String name) {
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(name)) {
                return lines[i].substring(colon + 1).trim();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- plain HTTP: to the HttpServer

    private void pass(Socket client, InputStream in, byte[] head) throws IOException {
        Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
        open.add(backend);
        try {
            backend.getOutputStream().write(head);
            Thread up = daemon(() -> pump(in, backend), "stand-in-live-pass");
            up.start();
            pump(backend.getInputStream(), client);
            try {
                up.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } finally {
            open.remove(backend);
            closeQuietly(backend);
            closeQuietly(client);
        }
    }

    /** Copies until the input ends, then ends the other side's input. */
    private static void pump(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- the room

    private final class Viewer {
        final Socket socket;
        final OutputStream out;
        final String userId;
        final String nickname;
        final String headImgUrl;

        Viewer(Socket socket, String userId) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.userId = userId;
            StandInStore.User u;
            synchronized (server.store) {
                u = server.store.users.get(userId);
            }
            this.nickname = u != null && u.nickName != null ? u.nickName : "游客" + userId;
            this.headImgUrl = u != null ? u.headImgUrl : "";
        }

        synchronized void send(int opcode, byte[] payload) {
            try {
                ByteArrayOutputStream f = new ByteArrayOutputStream();
                f.write(0x80 | opcode);
                if (payload.length < 126) {
                    f.write(payload.length);
                } else if (payload.length < 65536) {
                    f.write(126);
                    f.write(payload.length >> 8);
                    f.write(payload.length & 0xff);
                } else {
                    f.write(127);
                    for (int i = 7; i >= 0; i--) {
                        f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                    }
                }
                f.write(payload);
                out.write(f.toByteArray());
                out.flush();
            } catch (IOException e) {
                closeQuietly(socket);
            }
        }

        void sendText(JsonObject m) {
            send(0x1, StandInCall.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void join(Socket client, InputStream in, String userId, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Viewer me = new Viewer(client, userId);
        List<JsonObject> earlier;
        synchronized (history) {
            earlier = new ArrayList<>(history);
        }
        for (JsonObject m : earlier) {
            me.sendText(m);
        }
        viewers.add(me);
        JsonObject joined = from(me, 0, "来了");
        joined.addProperty("count", viewers.size());
        broadcast(joined);
        try {
            readFrames(me, in);
        } finally {
            viewers.remove(me);
            closeQuietly(client);
            JsonObject count = new JsonObject();
            count.addProperty("type", 5);
            count.addProperty("count", viewers.size());
            broadcast(count);
        }
    }

    private JsonObject from(Viewer v, int type, String message) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("userId", v.userId);
        m.addProperty("nickname", v.nickname);
        m.addProperty("headImgUrl", v.headImgUrl);
        m.addProperty("message", message);
        return m;
    }

    private void broadcast(JsonObject m) {
        List<Viewer> all;
        synchronized (viewers) {
            all = new ArrayList<>(viewers);
        }
        for (Viewer v : all) {
            v.sendText(m);
        }
    }

    /** Reads the viewer's frames until close: chat and likes go to the room. */
    private void readFrames(Viewer me, InputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            int b1 = in.read();
            if (b0 < 0 || b1 < 0) {
                return;
            }
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (in.read() << 8) | in.read();
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | in.read();
                }
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0 && in.readNBytes(mask, 0, 4) < 4) {
                return;
            }
            byte[] payload = in.readNBytes((int) len);
            if (payload.length < len) {
                return;
            }
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            switch (opcode) {
                case 0x8:
                    me.send(0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                case 0x9:
                    me.send(0xA, payload);
                    break;
                case 0x0:
                case 0x1:
                    message.write(payload);
                    if ((b0 & 0x80) != 0) {
                        onText(me, message.toString(StandardCharsets.UTF_8));
                        message.reset();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onText(Viewer me, String text) {
        JsonObject sent;
        try {
            sent = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int type = sent.has("type") ? sent.get("type").getAsInt() : 1;
        String message = sent.has("message") && !sent.get("message").isJsonNull() ? sent.get("message").getAsString() : "";
        if (type != 1 && type != 2) {
            return;
        }
        JsonObject out = from(me, type, message);
        if (sent.has("time")) {
            out.add("time", sent.get("time"));
        }
        if (type == 1) {
            synchronized (history) {
                history.add(out);
                while (history.size() > HISTORY) {
                    history.removeFirst();
                }
            }
        }
        broadcast(out);
    }
}
