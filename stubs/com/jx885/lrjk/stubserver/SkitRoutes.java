/*
 * Stands in for the backend's short-drama service (/qnmApp/app/skit/*) and the user's course page
 * (/lrjkapp/skit/pageList), which cannot be had here. One made-up drama: its first episodes are
 * free, the rest stay locked; the unlock offers (wxPay) store unpaid orders, and only an order a
 * test's hook marks paid opens its episodes to its buyer; a device that opens the drama has it in
 * its watch record; the latest trailer is its first episode. The course page lists no course:
 * none is bought here.
 */
package com.jx885.lrjk.stubserver;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.notLoggedIn;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class SkitRoutes {
    private static final String SKIT_ID = "skit-101";
    private static final String SKIT_NAME = "驾考逆袭记";
    private static final int EPISODES = 6;
    private static final int FREE_EPISODES = 3;
    private static final int BATCH_PAY_NUM = 3;
    private static final double EPISODE_PRICE = 1.0;
    private static final double FULL_UNLOCK_PRICE = 9.9;
    /** The drama's unlocks as goods of the store's orders (not among the VIP products). */
    private static final int GOODS_ID = 101;

    private SkitRoutes() {
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        JsonObject goods = new JsonObject();
        goods.addProperty("commodityId", GOODS_ID);
        goods.addProperty("name", SKIT_NAME);
        goods.addProperty("money", FULL_UNLOCK_PRICE);
        st.goods.put(GOODS_ID, goods);
        Map<String, Set<String>> watchedByDevice = new LinkedHashMap<>();
        s.route(c -> {
            if (!SKIT_ID.equals(c.str("skitId"))) {
                return fail(404, "短剧不存在");
            }
            watchedByDevice.computeIfAbsent(String.valueOf(c.str("androidId")), k -> new LinkedHashSet<>()).add(SKIT_ID);
            return okResult(skit(paidSets(st, c.user())));
        }, "/qnmApp/app/skit/queryUserSkitInfo");
        s.route(c -> wxPay(c, st), "/qnmApp/app/skit/wxPay");
        s.route(c -> {
            JsonObject episode = episode(c.str("realDramaId"));
            return episode == null ? fail(404, "剧集不存在") : okResult(episode);
        }, "/qnmApp/app/skit/queryById");
        s.route(c -> {
            JsonObject trailer = episode(SKIT_ID + "-1");
            trailer.addProperty("autoplay", 1);
            trailer.addProperty("skitName", SKIT_NAME);
            return okResult(trailer);
        }, "/qnmApp/app/skit/latestTrailer");
        s.route(c -> {
            JsonArray records = new JsonArray();
            for (String skitId : watchedByDevice.getOrDefault(String.valueOf(c.str("androidId")), new LinkedHashSet<>())) {
                JsonObject r = new JsonObject();
                r.addProperty("id", skitId);
                r.addProperty("skitName", SKIT_NAME);
                records.add(r);
            }
            JsonObject page = new JsonObject();
            page.add("records", records);
            page.addProperty("total", records.size());
            page.addProperty("current", c.num(1, "pageNo"));
            page.addProperty("size", c.num(20, "pageSize"));
            return okResult(page);
        }, "/qnmApp/app/skit/skitInfoPage");
        s.route(c -> okResult(null), "/qnmApp/app/skit/addPromotionInfo");
        s.route(c -> {
            JsonObject page = new JsonObject();
            page.add("records", new JsonArray());
            page.addProperty("total", 0);
            page.addProperty("current", c.num(1, "pageNum"));
            page.addProperty("pages", c.num(1, "pageNum"));
            return ok(page);
        }, "/lrjkapp/skit/pageList");
    }

    /**
     * SkitWXPayBean {userId: "batch" | "all", taskId: the drama, msisdn: the episode tapped}: stores
     * an unpaid order for the episodes the offer names (batch: the next batchPayNum locked ones from
     * the tapped episode; all: every locked one) and answers its WeChat pay parameters.
     */
    private static JsonElement wxPay(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject tapped = episode(c.str("msisdn"));
        if (!SKIT_ID.equals(c.str("taskId")) || tapped == null) {
            return fail(404, "剧集不存在");
        }
        boolean all = "all".equals(c.str("userId"));
        Set<Integer> paid = paidSets(st, u);
        JsonArray sets = new JsonArray();
        for (int n = all ? 1 : tapped.get("setNum").getAsInt(); n <= EPISODES && (all || sets.size() < BATCH_PAY_NUM); n++) {
            if (n > FREE_EPISODES && !paid.contains(n)) {
                sets.add(n);
            }
        }
        if (sets.size() == 0) {
            return fail(400, "剧集已解锁");
        }
        double money = all ? FULL_UNLOCK_PRICE : sets.size() * EPISODE_PRICE;
        JsonObject o = st.newOrder(u, GOODS_ID, 0);
        o.addProperty("commodityName", SKIT_NAME + (all ? " 全集" : " " + sets.size() + "集"));
        o.addProperty("money", money);
        o.addProperty("orderMoney", money);
        o.addProperty("source", "微信");
        o.add("skitSets", sets);
        return okResult(VipRoutes.wxParams(o));
    }

    /** The episodes the user's paid unlock orders opened (none without a user). */
    private static Set<Integer> paidSets(StandInStore st, StandInStore.User u) {
        Set<Integer> sets = new LinkedHashSet<>();
        for (JsonObject o : st.orders.values()) {
            if (u != null && u.id.equals(o.get("userId").getAsString()) && o.get("commodityId").getAsInt() == GOODS_ID
                    && o.get("status").getAsInt() == 1) {
                o.getAsJsonArray("skitSets").forEach(n -> sets.add(n.getAsInt()));
            }
        }
        return sets;
    }

    private static JsonObject skit(Set<Integer> paid) {
        JsonObject r = new JsonObject();
        r.addProperty("id", SKIT_ID);
        r.addProperty("name", SKIT_NAME);
        r.addProperty("cover", "/images/skit/101.webp");
        r.addProperty("fullUnlockPrice", FULL_UNLOCK_PRICE);
        r.addProperty("batchPayNum", BATCH_PAY_NUM);
        r.addProperty("totalNumEpisodes", EPISODES);
        r.addProperty("updateNum", EPISODES);
        r.addProperty("status", 1);
        JsonArray episodes = new JsonArray();
        for (int n = 1; n <= EPISODES; n++) {
            JsonObject e = episode(SKIT_ID + "-" + n);
            if (paid.contains(n)) {
                e.addProperty("unlock", 1);
            }
            episodes.add(e);
        }
        r.add("realDramaInfos", episodes);
        return r;
    }

    /** Episode "skit-101-n"; null for any other id. */
    private static JsonObject episode(String id) {
        if (id == null || !id.startsWith(SKIT_ID + "-")) {
            return null;
        }
        int n;
        try {
            n = Integer.parseInt(id.substring(SKIT_ID.length() + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (n < 1 || n > EPISODES) {
            return null;
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("skitId", SKIT_ID);
        e.addProperty("setNum", n);
        e.addProperty("description", SKIT_NAME + " 第" + n + "集");
        e.addProperty("video", "/video/skit/101/" + n + ".mp4");
        e.addProperty("videoCover", "/images/skit/101_" + n + ".webp");
        e.addProperty("duration", 90);
        e.addProperty("chargeType", n <= FREE_EPISODES ? 0 : 1);
        e.addProperty("unlock", n <= FREE_EPISODES ? 1 : 0);
        e.addProperty("sellingPrice", EPISODE_PRICE);
        e.addProperty("originalPrice", 2.0);
        e.addProperty("onOffShelves", 1);
        return e;
    }
}
