/*
 * Stands in for the storage of the app's own backend, which cannot be had here: users and tokens,
 * verify codes, the question bank built from StandInData, answers, error book and collections, exam
 * records, orders, VIPs, refund applications and posted logs. Held in memory for one server run.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class StandInStore {

    static final class User {
        String id;
        String deviceId;
        String phone = "";
        String nickName;
        String headImgUrl = "";
        int isTemp = 1;
        String createTime;
        String wxOpenId;
        String wxUnionId;
        String wxNickName;
        JsonObject related = new JsonObject();

        JsonObject dto() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("phone", phone);
            o.addProperty("nickName", nickName);
            o.addProperty("headImgUrl", headImgUrl);
            o.addProperty("isTemp", isTemp);
            o.addProperty("createTime", createTime);
            o.addProperty("wxNickName", wxNickName);
            o.addProperty("isBindWx", wxUnionId != null ? 1 : 0);
            return o;
        }
    }

    /** One error-book or collection entry (type 0 = wrong answers, 1 = collected). */
    static final class Mark {
        final int questionId;
        final int type;
        final int subject;
        int times = 1;
        final String createTime;

        Mark(int questionId, int type, int subject) {
            this.questionId = questionId;
            this.type = type;
            this.subject = subject;
            this.createTime = now();
        }
    }

    final JsonObject data = JsonParser.parseString(StandInData.JSON).getAsJsonObject();
    /** jkbdId -> question record, in bank order per subject. */
    final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    /** userId -> questionId -> last answer record. */
    final Map<String, Map<Integer, JsonObject>> answers = new HashMap<>();
    /** userId -> marks, in the order they were made. */
    final Map<String, List<Mark>> marks = new HashMap<>();
    final Map<String, List<JsonObject>> examRecords = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> vips = new HashMap<>();
    /** Goods sold outside the VIP list (the 电子秘籍 commodity), by id: orderable, never listed with the products. */
    final Map<Integer, JsonObject> goods = new HashMap<>();
    /** Uploaded files by the path they are served under (FileRoutes). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, List<JsonObject>> refunds = new HashMap<>();
    final Map<String, List<JsonObject>> corrections = new HashMap<>();
    final Map<String, List<Long>> usedCoupons = new HashMap<>();
    final Map<String, List<JsonElement>> logs = new HashMap<>();
    final List<String> unrouted = new ArrayList<>();
    private final AtomicLong seq = new AtomicLong(1000);

    StandInStore() {
        buildBank();
    }

    static String now() {
        return timeAt(System.currentTimeMillis());
    }

    /** The given instant as the backend writes times: "yyyy-MM-dd HH:mm:ss". */
    static String timeAt(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** True when the "yyyy-MM-dd HH:mm:ss" time lies more than the given days back (an unreadable one counts as old). */
    static boolean olderThanDays(String time, int days) {
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return System.currentTimeMillis() - then > days * 86_400_000L;
        } catch (java.text.ParseException | RuntimeException e) {
            return true;
        }
    }

    long nextId() {
        return seq.incrementAndGet();
    }

    // ---------------------------------------------------------------- question bank

    /** Cycles the made-up questions of each subject up to bankSize with distinct ids (subject*10000 + n). */
    private void buildBank() {
        JsonObject sizes = data.getAsJsonObject("bankSize");
        for (String subjectKey : sizes.keySet()) {
            int subject = Integer.parseInt(subjectKey);
            List<JsonObject> base = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("questions")) {
                if (e.getAsJsonObject().get("subject").getAsInt() == subject) {
                    base.add(e.getAsJsonObject());
                }
            }
            int size = sizes.get(subjectKey).getAsInt();
            for (int n = 1; n <= size && !base.isEmpty(); n++) {
                JsonObject q = base.get((n - 1) % base.size()).deepCopy();
                int jkbdId = subject * 10000 + n;
                q.addProperty("jkbdId", String.valueOf(jkbdId));
                q.addProperty("id", String.valueOf(500000 + jkbdId));
                q.addProperty("kmType", subject);
                q.addProperty("mediaType", q.has("qimageUrl") ? 1 : 0);
                if (q.has("qimageUrl")) {
                    q.add("qImageUrl", q.get("qimageUrl"));
                }
                q.addProperty("sort", n);
                questions.put(jkbdId, q);
            }
        }
    }

    JsonObject question(int jkbdId) {
        return questions.get(jkbdId);
    }

    /** Finds a question by its jkbdId or its other id ("id" / idNew). */
    JsonObject questionByAnyId(String any) {
        if (any == null) {
            return null;
        }
        try {
            int n = (int) Double.parseDouble(any);
            if (questions.containsKey(n)) {
                return questions.get(n);
            }
            if (questions.containsKey(n - 500000)) {
                return questions.get(n - 500000);
            }
        } catch (NumberFormatException ignored) {
            // not a number: no such question
        }
        return null;
    }

    static int idOf(JsonObject q) {
        return Integer.parseInt(q.get("jkbdId").getAsString());
    }

    static int subjectOfClassify(JsonObject data, String classifyId) {
        for (JsonElement e : data.getAsJsonArray("classifies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classifyId").getAsString().equals(classifyId)) {
                return c.get("subject").getAsInt();
            }
        }
        return -1;
    }

    /** A classify practised on its own (the three-forces test), outside the subject's whole bank. */
    static boolean isApart(JsonObject data, String classifyId) {
        for (JsonElement e : data.getAsJsonArray("classifies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classifyId").getAsString().equals(classifyId)) {
                return c.has("apart") && c.get("apart").getAsBoolean();
            }
        }
        return false;
    }

    static JsonObject group(JsonObject data, String classifyId) {
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("classifyId").getAsString().equals(classifyId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Questions of a subject (0 = any), limited to the classify ids when any name a known classify or
     * group (subject ids "1"/"4" name a whole subject), and to one question type when 0..2.
     */
    List<JsonObject> select(int subject, List<String> classifyIds, int questionType) {
        List<String> classes = new ArrayList<>();
        String flag = null;
        int minType = -1;
        for (String id : classifyIds) {
            JsonObject g = group(data, id);
            if (g != null) {
                subject = g.get("subject").getAsInt();
                if (g.has("members")) {
                    g.getAsJsonArray("members").forEach(m -> classes.add(m.getAsString()));
                }
                if (g.has("newRuleFlag")) {
                    flag = g.get("newRuleFlag").getAsString();
                }
                if (g.has("minQuestionType")) {
                    minType = g.get("minQuestionType").getAsInt();
                }
            } else if (subjectOfClassify(data, id) > 0) {
                classes.add(id);
            } else if (id.matches("\\d") && questions.containsKey(Integer.parseInt(id) * 10000 + 1)) {
                subject = Integer.parseInt(id);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions.values()) {
            if (subject > 0 && classes.isEmpty() && q.get("subject").getAsInt() != subject) {
                continue;
            }
            if (classes.isEmpty() && isApart(data, q.get("classifyId").getAsString())) {
                continue;
            }
            if (!classes.isEmpty() && !classes.contains(q.get("classifyId").getAsString())) {
                continue;
            }
            if (questionType >= 0 && questionType <= 2 && q.get("questionType").getAsInt() != questionType) {
                continue;
            }
            if (flag != null && !flag.equals(q.get("newRuleFlag").getAsString())
                    || q.get("questionType").getAsInt() < minType) {
                continue;
            }
            out.add(q);
        }
        return out;
    }

    /** Subject 2 and 3 use subject 4's bank, subject 5 (new rules) subject 1's; others default to 1. */
    static int bankSubject(int subject) {
        if (subject == 4 || subject == 2 || subject == 3) {
            return 4;
        }
        return 1;
    }

    // ---------------------------------------------------------------- users

    User userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByDevice(String deviceId) {
        for (User u : users.values()) {
            if (deviceId != null && deviceId.equals(u.deviceId)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String deviceId) {
        User u = new User();
        u.id = String.valueOf(nextId());
        u.deviceId = deviceId;
        u.nickName = "学员" + u.id;
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    /** A fresh token for the user; the user's older tokens stay valid until logout. */
    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    JsonObject userVo(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        o.add("user", u.dto());
        return o;
    }

    void dropTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    void deleteUser(String userId) {
        dropTokens(userId);
        users.remove(userId);
        answers.remove(userId);
        marks.remove(userId);
        examRecords.remove(userId);
        vips.remove(userId);
        refunds.remove(userId);
        corrections.remove(userId);
    }

    // ---------------------------------------------------------------- error book / collections

    List<Mark> marksOf(String userId) {
        return marks.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Adds (or counts again) a mark; the question must exist. */
    boolean addMark(String userId, int questionId, int type) {
        JsonObject q = question(questionId);
        if (q == null) {
            return false;
        }
        for (Mark m : marksOf(userId)) {
            if (m.questionId == questionId && m.type == type) {
                m.times++;
                return true;
            }
        }
        marksOf(userId).add(new Mark(questionId, type, q.get("subject").getAsInt()));
        return true;
    }

    boolean removeMark(String userId, int questionId, int type) {
        return marksOf(userId).removeIf(m -> m.questionId == questionId && m.type == type);
    }

    List<Mark> marks(String userId, int type, int subject) {
        List<Mark> out = new ArrayList<>();
        for (Mark m : marksOf(userId)) {
            if (m.type == type && (subject <= 0 || m.subject == bankSubject(subject))) {
                out.add(m);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- VIP / orders

    JsonObject product(int id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's VIPs; a non-permanent one whose onDate has passed turns enable 0 (its days ran out). */
    List<JsonObject> vipsOf(String userId) {
        String now = now();
        List<JsonObject> held = vips.getOrDefault(userId, List.of());
        for (JsonObject v : held) {
            if (v.get("isPermanent").getAsInt() == 0 && v.get("onDate").getAsString().compareTo(now) < 0) {
                v.addProperty("enable", 0);
            }
        }
        return held;
    }

    /** Moves the end of the user's non-permanent VIPs into the past, as their days running out would. */
    void endVips(String userId) {
        for (JsonObject v : vips.getOrDefault(userId, List.of())) {
            if (v.get("isPermanent").getAsInt() == 0) {
                v.addProperty("onDate", timeAt(System.currentTimeMillis() - 60_000L));
            }
        }
    }

    /** Adds the product's VIP to the user: vipType = the product type; enable 1 until its days run out (vipsOf). */
    void grantVip(String userId, int productId, String orderId) {
        JsonObject p = product(productId);
        if (p == null || !users.containsKey(userId)) {
            throw new IllegalArgumentException("no such user or product: " + userId + "/" + productId);
        }
        boolean permanent = p.has("permanent") && p.get("permanent").getAsBoolean();
        JsonObject v = new JsonObject();
        v.addProperty("vipType", p.get("type").getAsInt());
        v.addProperty("vipId", String.valueOf(productId));
        v.addProperty("vipName", p.get("name").getAsString());
        v.addProperty("isPermanent", permanent ? 1 : 0);
        v.addProperty("enable", 1);
        v.addProperty("createTime", now());
        long days = p.get("days").getAsLong();
        v.addProperty("onDate", permanent ? "" : timeAt(System.currentTimeMillis() + days * 86_400_000L));
        v.addProperty("orderId", orderId == null ? "" : orderId);
        vips.computeIfAbsent(userId, k -> new ArrayList<>()).add(v);
    }

    JsonObject newOrder(User u, int productId, long couponId) {
        JsonObject p = product(productId) != null ? product(productId) : goods.get(productId);
        if (p == null) {
            return null;
        }
        double money = p.get("money").getAsDouble();
        if (couponId != 0) {
            for (JsonElement e : data.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsLong() == couponId && money >= c.get("minMoney").getAsDouble()
                        && !usedCoupons.getOrDefault(u.id, List.of()).contains(couponId)) {
                    money -= c.get("money").getAsDouble();
                    usedCoupons.computeIfAbsent(u.id, k -> new ArrayList<>()).add(couponId);
                }
            }
        }
        JsonObject o = new JsonObject();
        String id = String.valueOf(nextId());
        o.addProperty("id", id);
        o.addProperty("orderId", id);
        o.addProperty("orderNumber", "SI" + System.currentTimeMillis() + id);
        o.addProperty("userId", u.id);
        o.addProperty("commodityId", productId);
        o.addProperty("commodityName", p.get("name").getAsString());
        o.addProperty("money", money);
        o.addProperty("orderMoney", money);
        o.addProperty("refund", 0);
        o.addProperty("couponId", couponId);
        o.addProperty("status", 0);
        o.addProperty("payStatus", 0);
        o.addProperty("createTime", now());
        orders.put(id, o);
        return o;
    }

    boolean markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        if (o.get("status").getAsInt() != 1) {
            o.addProperty("status", 1);
            o.addProperty("payStatus", 1);
            o.addProperty("payTime", now());
            o.addProperty("tradeNo", "TN" + System.currentTimeMillis() + orderId); // the pay service's number
            if (product(o.get("commodityId").getAsInt()) != null) { // other goods: their routes read the paid order
                grantVip(o.get("userId").getAsString(), o.get("commodityId").getAsInt(), orderId);
            }
        }
        return true;
    }

    void log(String path, JsonElement body) {
        logs.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
