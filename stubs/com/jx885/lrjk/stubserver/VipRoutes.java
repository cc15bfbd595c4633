/*
 * Stands in for the VIP and payment part of the app's own backend, which cannot be had here: products,
 * the user's VIP list (empty until a test hook grants one or marks an order paid; a timed VIP ends when its
 * days run out) and whether a caller's VIPs all ended, orders (always
 * stored unpaid: no request pays them), pay parameters, renewal price, coupons and refund applications.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.notLoggedIn;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okBoth;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;
import static com.jx885.lrjk.stubserver.StandInStore.array;

final class VipRoutes {
    /** WXPay's first field: the product id when ordering, the order id when asking to pay; goodsId: the product id. */
    private static final String[] ID = {"orderId", "goodsId", "commodityId", "vipId", "id", "productId"};
    private static final String[] COUPON = {"couponId", "couponUserId", "userCouponId"};

    private VipRoutes() {
    }

    private static StandInServer.Route withUser(StandInStore st, RecordRoutes.UserRoute r) {
        return c -> {
            StandInStore.User u = c.user();
            return u == null ? notLoggedIn() : r.handle(c, st, u);
        };
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        s.route(c -> ok(st.data.getAsJsonArray("products")), "/lrjkapp/commodity/queryVipList");
        s.route(withUser(st, (c, x, u) -> ok(array(x.vipsOf(u.id)))),
                "/lrjkapp/userVip/queryVips", "/lrjkapp/userVip/vipList");
        s.route(withUser(st, VipRoutes::renewal), "/lrjkapp/userVip/renewMoney");
        s.route(withUser(st, VipRoutes::createOrder), "/lrjkapp/order/createOrder");
        s.route(withUser(st, VipRoutes::wxPayment), "/lrjkapp/app/wxPayment");
        s.route(withUser(st, VipRoutes::payParams), "/lrjkapp/app/createAliOrder", "/lrjkapp/app/createWxOrder",
                "/lrjkapp/app/aliPayment");
        s.route(withUser(st, VipRoutes::order), "/lrjkapp/order/get-order");
        s.route(withUser(st, VipRoutes::orders), "/lrjkapp/order/getUserOrders");
        s.route(withUser(st, VipRoutes::coupons), "/lrjkapp/vip-coupon/getCouponByUserId", "/vip-coupon/getCouponByUserId");
        s.route(withUser(st, VipRoutes::rollbackCoupon), "/lrjkapp/vip-coupon/rollbackCoupon", "/vip-coupon/rollbackCoupon");
        s.route(withUser(st, VipRoutes::couponInfo), "/lrjkapp/coupons/queryAbTestCoupon");
        s.route(withUser(st, VipRoutes::ownedProducts), "/lrjkapp/proCourse/queryUserCommodity");
        s.route(withUser(st, VipRoutes::refund), "/lrjkapp/refundApply/saveRefundApply");
        s.route(withUser(st, VipRoutes::refundStatus), "/lrjkapp/refundApply/queryRefundStatus");
        s.route(withUser(st, VipRoutes::refundList), "/qnmApp/app/view/refund/queryRefundList");
        s.route(withUser(st, VipRoutes::expired), "/qnmApp/app/view/user/queryExpiredUser");
    }

    /** GET ?location=&userId=: result true when the caller once held a VIP and holds none now. */
    private static JsonElement expired(StandInCall c, StandInStore st, StandInStore.User u) {
        List<JsonObject> held = st.vipsOf(u.id);
        return okResult(!held.isEmpty() && held.stream().noneMatch(v -> v.get("enable").getAsInt() == 1));
    }

    /**
     * GET ?userId=: body = the renewal product (VipListDto). A user holding an enabled, non-permanent
     * VIP of the product's type gets renewalDiscount off.
     */
    private static JsonElement renewal(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject p = st.product(st.data.get("renewalProductId").getAsInt()).deepCopy();
        boolean renewing = false;
        for (JsonObject v : st.vipsOf(u.id)) {
            if (v.get("vipType").getAsInt() == p.get("type").getAsInt() && v.get("enable").getAsInt() == 1
                    && v.get("isPermanent").getAsInt() == 0) {
                renewing = true;
            }
        }
        if (renewing) {
            p.addProperty("money", p.get("money").getAsDouble() - st.data.get("renewalDiscount").getAsDouble());
        }
        p.addProperty("renew", renewing);
        return ok(p);
    }

    /** WXPay {product id, couponId, androidId, token, bundleLogic}: stores an unpaid order; body = its id. */
    private static JsonElement createOrder(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject o = newOrder(c, st, u);
        return o == null ? fail(400, "商品不存在") : ok(o.get("id").getAsString());
    }

    /** WXPay with a product id: stores an unpaid order and answers the WeChat pay parameters for it. */
    private static JsonElement wxPayment(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject o = newOrder(c, st, u);
        return o == null ? fail(400, "商品不存在") : ok(wxParams(o));
    }

    /** A new unpaid order for the product the call names; source = the way it is paid (the path's). */
    private static JsonObject newOrder(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject o = st.newOrder(u, c.num(-1, ID), c.num(0, COUPON));
        if (o != null) {
            o.addProperty("source", c.path.toLowerCase().contains("wx") ? "微信" : "支付宝");
        }
        return o;
    }

    static JsonObject wxParams(JsonObject order) {
        JsonObject w = new JsonObject();
        w.addProperty("appId", "wx-standin");
        w.addProperty("partnerId", "standin-partner");
        w.addProperty("prepayId", "prepay_" + order.get("id").getAsString());
        w.addProperty("nonceStr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        w.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        w.addProperty("packageValue", "Sign=WXPay");
        w.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
        w.addProperty("orderId", order.get("id").getAsString());
        return w;
    }

    /**
     * WXPay {orderId, ...}: the pay parameters (as a JSON string) of the caller's unpaid order. The
     * app's pay calls (VipPayManager through placeWxOrder, requestPayOrder, requestWxPay) send the
     * product id under orderId: an id that names no order but a product stores a new unpaid order
     * for it first, as /app/wxPayment does.
     */
    private static JsonElement payParams(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject o = st.orders.get(c.str(ID));
        if (o == null) {
            o = newOrder(c, st, u);
        }
        if (o == null || !u.id.equals(o.get("userId").getAsString())) {
            return fail(400, "订单不存在");
        }
        if (o.get("status").getAsInt() == 1) {
            return fail(400, "订单已支付");
        }
        JsonObject params = wxParams(o);
        params.add("orderNumber", o.get("orderNumber"));
        params.add("money", o.get("money"));
        // the app asks for the order's state by this id when the user comes back from paying
        params.add("reqsn", o.get("id"));
        return ok(StandInCall.GSON.toJson(params));
    }

    private static JsonElement order(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject o = st.orders.get(c.str("id", "orderId"));
        if (o == null || !u.id.equals(o.get("userId").getAsString())) {
            return fail(400, "订单不存在");
        }
        JsonObject answer = o.deepCopy();
        answer.add("state", o.get("status")); // the app's pay check reads state (1 = paid)
        return ok(answer);
    }

    /** The caller's bought (paid) orders, the list "my orders" shows. */
    private static JsonElement orders(StandInCall c, StandInStore st, StandInStore.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.orders.values()) {
            if (u.id.equals(o.get("userId").getAsString()) && o.get("status").getAsInt() == 1) {
                out.add(o);
            }
        }
        return ok(array(out));
    }

    /** The ids (strings) of the products the user holds through paid orders or granted VIPs. */
    private static JsonElement ownedProducts(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonArray ids = new JsonArray();
        for (JsonObject v : st.vipsOf(u.id)) {
            if (v.get("enable").getAsInt() == 1 && !ids.contains(v.get("vipId"))) {
                ids.add(v.get("vipId"));
            }
        }
        return ok(ids);
    }

    /** The data's coupons the user has not used: {coupons:[...]}. */
    private static JsonElement coupons(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("coupons")) {
            if (!st.usedCoupons.getOrDefault(u.id, List.of()).contains(e.getAsJsonObject().get("id").getAsLong())) {
                list.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("coupons", list);
        return ok(o);
    }

    /** GET ?couponId=: makes a used coupon usable again. */
    private static JsonElement rollbackCoupon(StandInCall c, StandInStore st, StandInStore.User u) {
        long id = c.num(0, "couponId");
        boolean back = st.usedCoupons.getOrDefault(u.id, new ArrayList<>()).remove(Long.valueOf(id));
        return back ? ok(null) : fail(400, "优惠券未使用");
    }

    /** The first unused coupon as CouponInfoDto, or body null. */
    private static JsonElement couponInfo(StandInCall c, StandInStore st, StandInStore.User u) {
        for (JsonElement e : st.data.getAsJsonArray("coupons")) {
            if (!st.usedCoupons.getOrDefault(u.id, List.of()).contains(e.getAsJsonObject().get("id").getAsLong())) {
                return ok(e);
            }
        }
        return ok(null);
    }

    /**
     * RefundSend {idCard, phone, userName, scoreUrls (comma-joined)}: the "不过包退" application of a
     * forever member. The caller's latest paid order of a permanent product, bought within a year, is
     * the one refunded; while an application waits (status 1) no other is taken. Refusals are code
     * 5000 with the reason, as the refund form reads them. The application starts at status 1 (待处理).
     */
    private static JsonElement refund(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject order = null;
        for (JsonObject o : st.orders.values()) {
            JsonObject p = st.product(o.get("commodityId").getAsInt());
            if (u.id.equals(o.get("userId").getAsString()) && o.get("status").getAsInt() == 1 && p != null
                    && p.has("permanent") && p.get("permanent").getAsBoolean()) {
                order = o;
            }
        }
        if (order == null) {
            return fail(5000, "您还未开通永久会员，无法申请退款");
        }
        if (StandInStore.olderThanDays(order.get("payTime").getAsString(), 365)) {
            return fail(5000, "购买时间已超过一年，无法申请退款");
        }
        List<JsonObject> mine = st.refunds.computeIfAbsent(u.id, k -> new ArrayList<>());
        for (JsonObject r : mine) {
            if (r.get("status").getAsInt() == 1) {
                return fail(5000, "您已存在未审核记录，请勿重复提交！");
            }
        }
        List<String> pictures = c.list("scoreUrls");
        if (pictures.size() < 3 || c.str("userName") == null || c.str("idCard") == null) {
            return fail(400, "请完整填写退款信息");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(st.nextId()));
        r.add("orderId", order.get("id"));
        r.add("orderNumber", order.get("orderNumber"));
        r.addProperty("userName", c.str("userName"));
        r.addProperty("phone", c.str("phone"));
        r.addProperty("idCard", c.str("idCard"));
        JsonArray urls = new JsonArray();
        pictures.forEach(urls::add);
        r.add("scoreUrlList", urls);
        r.add("money", order.get("money"));
        r.add("commodityName", order.get("commodityName"));
        r.addProperty("status", 1);
        r.addProperty("refundFrom", "");
        r.addProperty("remarks", "");
        r.addProperty("createTime", StandInStore.now());
        mine.add(r);
        return ok(r);
    }

    private static JsonElement refundStatus(StandInCall c, StandInStore st, StandInStore.User u) {
        List<JsonObject> mine = st.refunds.getOrDefault(u.id, List.of());
        return ok(mine.isEmpty() ? null : mine.get(mine.size() - 1));
    }

    /** {pageNo, pageSize, status?, userId}: {current, pages, size, total, records}. */
    private static JsonElement refundList(StandInCall c, StandInStore st, StandInStore.User u) {
        int status = c.num(-1, "status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : st.refunds.getOrDefault(u.id, List.of())) {
            if (status < 0 || r.get("status").getAsInt() == status) {
                list.add(r);
            }
        }
        return okBoth(StandInCall.page(list, c.num(1, "pageNo"), c.num(10, "pageSize")));
    }
}
