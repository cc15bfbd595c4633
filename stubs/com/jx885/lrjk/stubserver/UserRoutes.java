/*
 * Stands in for the user part of the app's own backend, which cannot be had here: device login (one
 * user per device id), verify codes and phone login, phone / WeChat binding, change phone, user info,
 * logout and account deletion.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.notLoggedIn;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okBoth;

final class UserRoutes {
    private static final String[] PHONE = {"phone", "mobile", "phoneNumber"};
    private static final String[] CODE = {"code", "verifyCode", "smsCode"};
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        // device login: the app adds /<uuid>/<random long> to the path
        s.routePrefix("/lrjkapp/user/deviceLogin", c -> deviceLogin(c, st));
        s.routePrefix("/lrjkapp/device/login", c -> deviceLogin(c, st));
        s.route(c -> supplement(c, st), "/lrjkapp/user/deviceInfoSupplement");
        s.route(c -> refreshToken(c, st), "/lrjkapp/user/refreshToken");
        s.route(c -> sendCode(c, st), "/lrjkapp/base/sendVerifyCode");
        s.route(c -> loginByPhone(c, st), "/lrjkapp/user/loginByPhone");
        s.route(c -> bindPhone(c, st), "/lrjkapp/user/bindPhone");
        s.route(c -> unbindPhone(c, st), "/lrjkapp/user/unBindPhone", "/lrjkapp/phone/changePhoneVerify");
        s.route(c -> changePhone(c, st), "/lrjkapp/phone/changePhone");
        s.route(c -> wechat(c, st, true), "/lrjkapp/user/loginByWx");
        s.route(c -> wechat(c, st, false), "/lrjkapp/user/bindWx");
        s.route(c -> unbindWx(c), "/lrjkapp/user/unBindWx");
        s.route(c -> wxInfo(c), "/lrjkapp/user/queryWxInfo");
        s.route(c -> updateUser(c), "/lrjkapp/user/updateUser");
        s.route(c -> related(c), "/lrjkapp/user/updateUserRelatedInfo");
        s.route(c -> userInfo(c), "/lrjkapp/user/getUserInfo", "/lrjkapp/user/refreshUserInfo");
        s.route(c -> logout(c, st, false), "/lrjkapp/user/logout");
        s.route(c -> logout(c, st, true), "/lrjkapp/user/logoutAccount");
    }

    /** Body {result: <device JSON>, auth, params, sign, timestamp}; the device id is its androidId or the device-code header. */
    private static JsonElement deviceLogin(StandInCall c, StandInStore st) {
        String deviceId = null;
        String result = c.str("result");
        if (result != null) {
            try {
                JsonObject dev = JsonParser.parseString(result).getAsJsonObject();
                for (String k : new String[]{"androidId", "deviceId", "android_id"}) {
                    if (dev.has(k) && !dev.get(k).isJsonNull() && !dev.get(k).getAsString().isEmpty()) {
                        deviceId = dev.get(k).getAsString();
                        break;
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: fall back to the header
            }
        }
        if (deviceId == null) {
            deviceId = c.header("device-code");
        }
        if (deviceId == null || deviceId.isEmpty()) {
            return fail(400, "缺少设备信息");
        }
        StandInStore.User u = st.userByDevice(deviceId);
        if (u == null) {
            u = st.newUser(deviceId);
        }
        return okBoth(st.userVo(u, st.issueToken(u)));
    }

    private static JsonElement supplement(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            u = st.userByDevice(c.str("androidId", "deviceId") != null ? c.str("androidId", "deviceId") : c.header("device-code"));
        }
        if (u == null) {
            return notLoggedIn();
        }
        return ok(st.userVo(u, st.issueToken(u)));
    }

    /** Body {token | userId, version}: a fresh token for the user it names. */
    private static JsonElement refreshToken(StandInCall c, StandInStore st) {
        String key = c.str("token", "accessToken", "userId");
        StandInStore.User u = key == null ? null : st.userByToken(key);
        if (u == null && key != null) {
            u = st.users.get(key);
        }
        if (u == null) {
            u = c.user();
        }
        if (u == null) {
            return notLoggedIn();
        }
        return okBoth(st.userVo(u, st.issueToken(u)));
    }

    private static JsonElement sendCode(StandInCall c, StandInStore st) {
        String phone = c.str(PHONE);
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.verifyCodes.put(phone, code);
        return ok(null);
    }

    /** A code is good once: it is removed when it matches. */
    private static boolean takeCode(StandInStore st, String phone, String code) {
        if (phone == null || code == null || !code.equals(st.verifyCodes.get(phone))) {
            return false;
        }
        st.verifyCodes.remove(phone);
        return true;
    }

    /**
     * Phone login: the account holding the phone; else the caller's device account takes the phone;
     * else a new account.
     */
    private static JsonElement loginByPhone(StandInCall c, StandInStore st) {
        String phone = c.str(PHONE);
        if (!takeCode(st, phone, c.str(CODE))) {
            return fail(400, "验证码错误");
        }
        StandInStore.User u = st.userByPhone(phone);
        if (u == null) {
            u = c.user();
            if (u == null || !u.phone.isEmpty()) {
                u = st.newUser(null);
            }
            u.phone = phone;
        }
        u.isTemp = 0;
        return ok(st.userVo(u, st.issueToken(u)));
    }

    private static JsonElement bindPhone(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        String phone = c.str(PHONE);
        if (!takeCode(st, phone, c.str(CODE))) {
            return fail(400, "验证码错误");
        }
        StandInStore.User holder = st.userByPhone(phone);
        if (holder != null && holder != u) {
            return fail(400, "该手机号已绑定其他账号");
        }
        u.phone = phone;
        u.isTemp = 0;
        return ok(u.dto());
    }

    /** Unbind, or the first step of changing phone: checks a code sent to the current phone. */
    private static JsonElement unbindPhone(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        String phone = c.str(PHONE);
        if (phone == null || !phone.equals(u.phone) || !takeCode(st, phone, c.str(CODE))) {
            return fail(400, "验证码错误");
        }
        if (c.path.endsWith("unBindPhone")) {
            u.phone = "";
        }
        return ok(null);
    }

    /** Body {newPhone, code}: the code must have been sent to the new phone. */
    private static JsonElement changePhone(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        String phone = c.str("newPhone", "phone", "mobile");
        if (!takeCode(st, phone, c.str(CODE))) {
            return fail(400, "验证码错误");
        }
        StandInStore.User holder = st.userByPhone(phone);
        if (holder != null && holder != u) {
            return fail(400, "该手机号已绑定其他账号");
        }
        u.phone = phone;
        return ok(u.dto());
    }

    private static JsonElement wechat(StandInCall c, StandInStore st, boolean login) {
        String unionId = c.str("unionid", "unionId", "wxUnionid", "wxUnionId", "wx_unionid");
        String openId = c.str("openid", "openId", "wxOpenid", "wxOpenId", "wx_openid");
        String key = unionId != null && !unionId.isEmpty() ? unionId : openId;
        if (key == null || key.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        StandInStore.User holder = null;
        for (StandInStore.User x : st.users.values()) {
            if (key.equals(x.wxUnionId)) {
                holder = x;
            }
        }
        StandInStore.User u = c.user();
        if (login) {
            if (holder == null) {
                holder = u != null && u.wxUnionId == null ? u : st.newUser(null);
            }
            u = holder;
        } else {
            if (u == null) {
                return notLoggedIn();
            }
            if (holder != null && holder != u) {
                return fail(400, "该微信已绑定其他账号");
            }
        }
        u.wxUnionId = key;
        u.wxOpenId = openId;
        String nick = c.str("nickName", "nickname");
        if (nick != null && !nick.isEmpty()) {
            u.wxNickName = nick;
            if (login) {
                u.nickName = nick;
            }
        }
        String face = c.str("headImgUrl", "faceUrl", "headUrl", "avatar");
        if (login && face != null && !face.isEmpty()) {
            u.headImgUrl = face;
        }
        u.isTemp = 0;
        return login ? ok(st.userVo(u, st.issueToken(u))) : ok(u.dto());
    }

    private static JsonElement unbindWx(StandInCall c) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        u.wxUnionId = null;
        u.wxOpenId = null;
        u.wxNickName = null;
        return ok(null);
    }

    private static JsonElement wxInfo(StandInCall c) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        JsonObject o = new JsonObject();
        o.addProperty("wxAppOpenId", u.wxOpenId);
        o.addProperty("nickname", u.wxNickName);
        return ok(o);
    }

    private static JsonElement updateUser(StandInCall c) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        String nick = c.str("nickName", "nickname");
        String head = c.str("headImgUrl", "headUrl", "faceUrl");
        if (nick != null && !nick.isEmpty()) {
            u.nickName = nick;
        }
        if (head != null && !head.isEmpty()) {
            u.headImgUrl = head;
        }
        return ok(u.dto());
    }

    private static JsonElement related(StandInCall c) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        u.related = c.obj().deepCopy();
        return ok(null);
    }

    private static JsonElement userInfo(StandInCall c) {
        StandInStore.User u = c.user();
        return u == null ? notLoggedIn() : ok(u.dto());
    }

    /** Logout ends the caller's tokens; account deletion also drops the user and all its records. */
    private static JsonElement logout(StandInCall c, StandInStore st, boolean delete) {
        StandInStore.User u = c.user();
        if (u == null) {
            return notLoggedIn();
        }
        if (delete) {
            st.deleteUser(u.id);
        } else {
            st.dropTokens(u.id);
        }
        return ok(null);
    }
}
