/*
 * Stands in for the app's file upload service (/qnmApp/app/view/ossFile/upload, an object store
 * behind the app's backend), which cannot be had here: a multipart upload's file part is kept in
 * the store and served back (GET) under the URL the answer gives.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.notLoggedIn;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;

final class FileRoutes {
    static final String FILES = "/ossFile/";

    private FileRoutes() {
    }

    static void register(StandInServer s) {
        s.route(c -> c.user() == null ? notLoggedIn() : upload(c, s.store), "/qnmApp/app/view/ossFile/upload");
    }

    /** multipart/form-data with a "file" part: Q result = the URL the file is served under. */
    private static JsonElement upload(StandInCall c, StandInStore st) {
        String type = String.valueOf(c.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return fail(400, "请选择文件");
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = c.raw;
        int at = indexOf(raw, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2; // the CRLF after the boundary
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(raw, boundary, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (head.contains("name=\"file\"") && f >= 0) {
                String name = head.substring(f + 10, head.indexOf('"', f + 10));
                byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))]; // CRLF before the boundary
                System.arraycopy(raw, headEnd + 4, data, 0, data.length);
                if (data.length == 0) {
                    return fail(400, "文件为空");
                }
                String path = FILES + st.nextId() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                st.files.put(path, data);
                return okResult(StandInServer.baseUrl() + path.substring(1));
            }
            at = next;
        }
        return fail(400, "请选择文件");
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
