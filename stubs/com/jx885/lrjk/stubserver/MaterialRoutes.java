/*
 * Stands in for the study-tool part of the app's own backend, which cannot be had here: the 电子秘籍
 * materials (banner, commodity, the user's validity, tabs of items, an item's cards, a card's pages,
 * unlocking a card after a reward ad, the marquee notes), the memory cards (速记卡片), and the
 * electronic question bank (chapters per subject, the bank of a car type and subject as a PDF file).
 * The data is made up and small (MATERIALS below); unlocks are kept per user for this server's life.
 * The commodity is ordered through the pay paths of VipRoutes (as StandInStore goods, not among the VIP
 * products); each paid order of it opens the materials for its expire (minutes) from its pay time.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;
import static com.jx885.lrjk.stubserver.StandInCall.page;

final class MaterialRoutes {
    private MaterialRoutes() {
    }

    /** A card unlocked by a reward ad stays open this long. */
    static final long AD_UNLOCK_MILLIS = 24L * 3_600_000L;
    /** Where the question-bank PDFs are served: {@code <base>files/questions-<carType>-<subject>.pdf}. */
    static final String FILES = "/files/";

    static final String MATERIALS = "{\n"
            + "  \"carousel\": [{\"imgUrl\": \"/images/materials/banner1.webp\"}, {\"imgUrl\": \"/images/materials/banner2.webp\"}],\n"
            + "  \"commodity\": {\"commodityId\": \"51\", \"name\": \"电子秘籍\", \"expire\": 43200, \"money\": 9.9, \"originalMoney\": 19.9},\n"
            + "  \"notes\": [\"学员1**刚刚解锁了数字记忆口诀\", \"学员2**刚刚解锁了灯光使用口诀\"],\n"
            + "  \"tabs\": [\n"
            + "    {\"tabName\": \"科目一\", \"tabList\": [{\"itemId\": 101, \"itemTitle\": \"数字记忆口诀\"}, {\"itemId\": 102, \"itemTitle\": \"罚款扣分口诀\"}]},\n"
            + "    {\"tabName\": \"科目四\", \"tabList\": [{\"itemId\": 201, \"itemTitle\": \"灯光使用口诀\"}]}\n"
            + "  ],\n"
            + "  \"cards\": [\n"
            + "    {\"cardId\": 1011, \"itemId\": 101, \"cardTitle\": \"速度口诀\", \"pages\": [\"/images/materials/1011-1.webp\", \"/images/materials/1011-2.webp\"]},\n"
            + "    {\"cardId\": 1012, \"itemId\": 101, \"cardTitle\": \"距离口诀\", \"pages\": [\"/images/materials/1012-1.webp\"]},\n"
            + "    {\"cardId\": 1021, \"itemId\": 102, \"cardTitle\": \"扣分口诀\", \"pages\": [\"/images/materials/1021-1.webp\", \"/images/materials/1021-2.webp\"]},\n"
            + "    {\"cardId\": 2011, \"itemId\": 201, \"cardTitle\": \"夜间灯光口诀\", \"pages\": [\"/images/materials/2011-1.webp\"]}\n"
            + "  ],\n"
            + "  \"memoryCards\": [\n"
            + "    {\"id\": 1, \"tip\": \"体验卡片\", \"title\": \"安全距离\", \"imgUrl\": \"/images/cards/1.webp\"},\n"
            + "    {\"id\": 2, \"tip\": \"会员卡片\", \"title\": \"让行规则\", \"imgUrl\": \"/images/cards/2.webp\"},\n"
            + "    {\"id\": 3, \"tip\": \"会员卡片\", \"title\": \"标线含义\", \"imgUrl\": \"/images/cards/3.webp\"}\n"
            + "  ]\n"
            + "}";

    static void register(StandInServer s, HttpServer http) {
        StandInStore st = s.store;
        JsonObject d = JsonParser.parseString(MATERIALS).getAsJsonObject();
        // userId -> cardId -> time (ms) the card locks again
        Map<String, Map<Integer, Long>> unlocked = new HashMap<>();
        JsonObject commodity = d.getAsJsonObject("commodity");
        st.goods.put(commodity.get("commodityId").getAsInt(), commodity);
        s.route(c -> ok(d.getAsJsonArray("carousel")), "/lrjkapp/materials/carousel/list");
        s.route(c -> ok(d.getAsJsonObject("commodity")), "/lrjkapp/materials/commodity");
        s.route(c -> ok(d.getAsJsonArray("notes")), "/lrjkapp/materials/openingCondition");
        s.route(c -> ok(d.getAsJsonArray("tabs")), "/lrjkapp/materials/item/list");
        s.route(c -> expire(c, st), "/lrjkapp/materials/user/expire");
        s.route(c -> cards(c, st, d, unlocked), "/lrjkapp/materials/item/info");
        s.route(c -> pages(c, st, d, unlocked), "/lrjkapp/materials/card/memory/list");
        s.route(c -> unlock(c, d, unlocked), "/lrjkapp/materials/card/unlock");
        s.route(c -> ok(page(list(d.getAsJsonArray("memoryCards")), c.num(1, "pageNum"), c.num(10, "pageSize"))),
                "/lrjkapp/materials/card/list");
        // electronic question bank
        s.route(c -> chapters(st), "/lrjkapp/chapter/list");
        s.route(c -> okResult(StandInServer.baseUrl() + FILES.substring(1) + "questions-"
                + c.num(1, "carType") + "-" + c.num(1, "subject") + ".pdf"), "/qnmApp/app/question/questionPdf");
        http.createContext(FILES, ex -> servePdf(ex, st));
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static boolean permanentVip(StandInStore st, StandInStore.User u) {
        for (JsonObject v : st.vipsOf(u.id)) {
            if (v.get("isPermanent").getAsInt() == 1 && v.get("enable").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Until when (ms) the user's paid orders of the commodity keep the materials open, 0 when none is
     * running: each adds the commodity's expire (minutes) from its pay time or from the end of the one before.
     */
    private static long boughtUntil(StandInStore st, StandInStore.User u) {
        long end = 0;
        for (JsonObject o : st.orders.values()) {
            JsonObject goods = st.goods.get(o.get("commodityId").getAsInt());
            if (goods == null || !goods.has("expire") || !u.id.equals(o.get("userId").getAsString())
                    || o.get("status").getAsInt() != 1) {
                continue;
            }
            try {
                long paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.get("payTime").getAsString()).getTime();
                end = Math.max(end, paid) + goods.get("expire").getAsLong() * 60_000L;
            } catch (java.text.ParseException e) {
                // an unreadable pay time opens nothing
            }
        }
        return end > System.currentTimeMillis() ? end : 0;
    }

    /**
     * {isPermanent, userOnDate}: permanent for a permanent VIP; else the end of the bought validity, or
     * no date (nothing bought, or run out).
     */
    private static JsonElement expire(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        long bought = boughtUntil(st, u);
        JsonObject o = new JsonObject();
        o.addProperty("isPermanent", permanentVip(st, u) ? 1 : 0);
        o.addProperty("userOnDate", bought == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(bought)));
        return ok(o);
    }

    /** Until when the card is open for the user (ms), 0 when locked: bought validity or an ad unlock. */
    private static long openUntil(StandInStore st, StandInStore.User u, int cardId, Map<String, Map<Integer, Long>> unlocked) {
        if (permanentVip(st, u)) {
            return Long.MAX_VALUE;
        }
        long until = Math.max(boughtUntil(st, u), unlocked.getOrDefault(u.id, Map.of()).getOrDefault(cardId, 0L));
        return until > System.currentTimeMillis() ? until : 0;
    }

    private static JsonObject card(JsonObject d, int cardId) {
        for (JsonElement e : d.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** ?itemId: the item's cards [{cardId, cardTitle, lockOnDate}], lockOnDate set while open for the caller. */
    private static JsonElement cards(StandInCall c, StandInStore st, JsonObject d, Map<String, Map<Integer, Long>> unlocked) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        int itemId = c.num(0, "itemId");
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("itemId").getAsInt() != itemId) {
                continue;
            }
            long until = openUntil(st, u, card.get("cardId").getAsInt(), unlocked);
            JsonObject o = new JsonObject();
            o.add("cardId", card.get("cardId"));
            o.add("cardTitle", card.get("cardTitle"));
            o.addProperty("lockOnDate", until == 0 ? null : until == Long.MAX_VALUE ? "2099-12-31 23:59:59"
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(until)));
            out.add(o);
        }
        return ok(out);
    }

    /** ?cardId: the card's pages [{imgUrl}], only while the card is open for the caller. */
    private static JsonElement pages(StandInCall c, StandInStore st, JsonObject d, Map<String, Map<Integer, Long>> unlocked) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        int cardId = c.num(0, "cardId");
        JsonObject card = card(d, cardId);
        if (card == null) {
            return fail(404, "卡片不存在");
        }
        if (openUntil(st, u, cardId, unlocked) == 0) {
            return fail(403, "卡片未解锁");
        }
        JsonArray out = new JsonArray();
        for (JsonElement p : card.getAsJsonArray("pages")) {
            JsonObject o = new JsonObject();
            o.add("imgUrl", p);
            out.add(o);
        }
        return ok(out);
    }

    private static final Pattern CARD_ID = Pattern.compile("name=\"cardId\".*?\\r?\\n\\r?\\n(\\d+)", Pattern.DOTALL);

    /** Multipart cardId: opens the card for the caller for AD_UNLOCK_MILLIS; {code, msg}. */
    private static JsonElement unlock(StandInCall c, JsonObject d, Map<String, Map<Integer, Long>> unlocked) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        int cardId = c.num(0, "cardId");
        if (cardId == 0 && c.body.isJsonPrimitive()) {
            Matcher m = CARD_ID.matcher(c.body.getAsString());
            if (m.find()) {
                cardId = Integer.parseInt(m.group(1));
            }
        }
        if (card(d, cardId) == null) {
            return fail(404, "卡片不存在");
        }
        unlocked.computeIfAbsent(u.id, k -> new HashMap<>()).put(cardId, System.currentTimeMillis() + AD_UNLOCK_MILLIS);
        return ok(null);
    }

    /** {subject1, subject4}: the chapters (classifies) of each subject as {chapterId, chapterName}. */
    private static JsonElement chapters(StandInStore st) {
        JsonObject o = new JsonObject();
        for (int subject : new int[]{1, 4}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : BankRoutes.classifyList(st, subject)) {
                JsonObject ch = new JsonObject();
                ch.add("chapterId", e.getAsJsonObject().get("classifyId"));
                ch.add("chapterName", e.getAsJsonObject().get("classifyName"));
                a.add(ch);
            }
            o.add("subject" + subject, a);
        }
        return ok(o);
    }

    private static final Pattern PDF_NAME = Pattern.compile("questions-(\\d+)-(\\d+)\\.pdf");

    /** GET files/questions-<carType>-<subject>.pdf: the subject's questions (id and answer) as a PDF. */
    private static void servePdf(HttpExchange ex, StandInStore st) throws IOException {
        Matcher m = PDF_NAME.matcher(ex.getRequestURI().getPath());
        byte[] out;
        int status = 200;
        if (m.find()) {
            List<String> lines = new ArrayList<>();
            lines.add("Question bank - car type " + m.group(1) + ", subject " + m.group(2));
            synchronized (st) {
                for (JsonObject q : st.select(StandInStore.bankSubject(Integer.parseInt(m.group(2))), List.of(), -1)) {
                    lines.add(q.get("jkbdId").getAsString() + "  answer " + q.get("answer").getAsString());
                }
            }
            out = pdf(lines);
            ex.getResponseHeaders().set("Content-Type", "application/pdf");
        } else {
            status = 404;
            out = "no such file".getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    /** A one-page PDF (Helvetica, 12 pt) with the given lines from the top. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 14 TL\n");
        for (String line : lines.subList(0, Math.min(lines.size(), 55))) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(b, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.size());
            write(b, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = b.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            x.append(String.format("%010d 00000 n \n", off));
        }
        x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(b, x.toString());
        return b.toByteArray();
    }

    private static void write(ByteArrayOutputStream b, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        b.write(bytes, 0, bytes.length);
    }
}
