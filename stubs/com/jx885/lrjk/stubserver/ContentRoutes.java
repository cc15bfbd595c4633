/*
 * Stands in for the configuration, content and logging part of the app's own backend, which cannot be
 * had here: static dictionary, A/B values, app version check, question-bank update notice, banners,
 * videos, courses and chapters, short videos, live rooms, cities, customer-service config and page, and every
 * tracker / log path (accepted with code 200 and stored, see StandInServer.posted).
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.jx885.lrjk.stubserver.StandInCall.fail;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okBoth;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;
import static com.jx885.lrjk.stubserver.StandInCall.page;

final class ContentRoutes {
    /** Where the customer-service page is served (the kefu config's url). */
    static final String KEFU_PAGE = "/h5/kefu.html";

    private ContentRoutes() {
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        JsonObject d = st.data;
        // config
        s.route(c -> ok(d.getAsJsonArray("dict")), "/lrjkapp/dataDict/list");
        s.route(c -> abTest(c, d), "/lrjkapp/abtest/v1/queryAbtestConfig");
        s.route(c -> version(c, d), "/qnmApp/app/appVersion/getAppVersionItemConfig");
        s.route(c -> ok(d.getAsJsonObject("bankUpdate")), "/lrjkapp/prompt/getContentUpdate");
        s.route(c -> ok(false), "/lrjkapp/device/isDisplayAd");
        // the app reads the SDK-init answer as a Boolean (GravityTrackUtil): false, no analytics SDK here
        s.route(c -> ok(false), "/lrjkapp/user/gravitationSdkInit");
        s.route(c -> ok(new JsonObject()), "/lrjkapp/app/api/certificate");
        s.route(c -> ok(d.getAsJsonArray("notices")), "/lrjkapp/thirdInfo/queryThirdInfo");
        s.route(c -> kefu(d), "/app/json/kefu.json");
        // home
        s.route(c -> ok(d.getAsJsonArray("banners")), "/lrjkapp/homePageBanner/obtainBannerList",
                "/lrjkapp/homePageBanner/carousel/list", "/lrjkapp/banner/getBanner", "/lrjkapp/proCourse/banners");
        // videos, courses, live
        s.route(c -> ok(bySubject(d.getAsJsonArray("videos"), c.num(0, "subject", "course"))),
                "/lrjkapp/video/queryVideoList", "/lrjkapp/skillVideo/querySkillVideo");
        s.route(c -> skillQuestions(c, st), "/lrjkapp/skillVideo/getSkillQuestion");
        s.route(c -> ok(vipVideos(d)), "/lrjkapp/vipCourseVideo/getVideoList");
        s.route(c -> ok(page(list(d.getAsJsonArray("courses")), c.num(1, "pageNum", "page", "current"),
                c.num(10, "pageSize", "size"))), "/lrjkapp/proCourse/queryPage");
        s.route(c -> course(c, d, false), "/lrjkapp/proCourse/querySubList");
        s.route(c -> course(c, d, true), "/lrjkapp/courseVideo/courseVideoAllInfo");
        s.route(c -> VipCourseRoutes.withVipCourse(course(c, d, true), c, st), "/lrjkapp/proCourse/queryUserCourse");
        s.route(c -> ok(d.getAsJsonArray("shortVideos")), "/lrjkapp/videoShort/queryShortVideoList");
        s.route(c -> ok(page(list(d.getAsJsonArray("liveRooms")), c.num(1, "pageNum", "pageNumber", "page"),
                c.num(10, "pageSize")).get("records")), "/lrjkapp/room/roomList", "/lrjkapp/room/liveVideoList");
        // cities
        s.route(c -> d.getAsJsonObject("ipCity"), "/lrjkapp/area/ipLocation");
        s.route(c -> ok(cities(d, true)), "/lrjkapp/area/queryPopularCity");
        s.route(c -> ok(cities(d, false)), "/lrjkapp/area/queryAllCity");
        // trackers and logs: stored, answered 200
        for (String path : new String[]{
                "/qnmApp/app/jkTrackingStatistics/add", "/qnmApp/app/jkTrackingStatistics/newAdd",
                "/qnmApp/app/buriedPoint/jkPageTrackingStatistics/add", "/qnmApp/app/banner/addBannerRecord",
                "/ad-aggregation-log/app/api/adlog/add",
                "/qnm-monitor/api/app/error/log/larkAlert", "/qnm-monitor/api/app/error/log/save",
                "/lrjk-analysis/questionRecord/addQuestionRecord", "/lrjk-analysis/eventLog/add",
                "/lrjkapp/record/exercisesRecord", "/lrjkapp/record/errorRecord",
                "/lrjkapp/gravityEngineRelate/clientInitReport", "/lrjkapp/payPage/saveRecord",
                "/lrjkapp/homePageBanner/recordBannerVideoData", "/lrjkapp/user-pop/user-click",
                "/lrjkapp/user-pop/user-exposure", "/lrjkapp/skillClick/recordSkillClick",
                "/lrjkapp/userPraticeLevel/saveUserLevel", "/lrjkapp/touTiaoAd/active", "/lrjkapp/user/reSsId",
                "/lrjkapp/vipCourseVideo/saveComment",
                "/lrjkIncrease/skill/skillRecord", "/lrjkIncrease/question/recordsTo100",
                "/lrjkIncrease/userCount/newUserClickAd"}) {
            s.route(c -> {
                st.log(c.path, c.body);
                return c.path.startsWith("/qnm") ? okResult(null) : ok(null);
            }, path);
        }
        s.route(c -> correct(c, st), "/lrjkapp/questionCorrect/createCorrectItem");
        s.route(c -> corrections(c, st), "/qnmApp/app/questionCorrect/queryUserCorrectList");
    }

    /** The customer-service config in the L envelope, its url the page below at this server's own address. */
    private static JsonElement kefu(JsonObject d) {
        JsonObject k = d.getAsJsonObject("kefu").deepCopy();
        k.addProperty("url", StandInServer.baseUrl() + KEFU_PAGE.substring(1));
        return ok(k);
    }

    /** GET the customer-service page: a plain HTML page naming the WeChat id and phone of the data. */
    static void pages(HttpServer http, JsonObject d) {
        http.createContext(KEFU_PAGE, ex -> {
            JsonObject k = d.getAsJsonObject("kefu");
            byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                    + "<h3>在线客服</h3><p>微信: " + k.get("wechat").getAsString() + "</p><p>电话: "
                    + k.get("phone").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            ex.close();
        });
    }

    /** {abId | testCode, userId}: {testContent} from the data, 0 for an unknown test. */
    private static JsonElement abTest(StandInCall c, JsonObject d) {
        String id = c.str("abId", "testCode", "abCode", "code");
        JsonObject ab = d.getAsJsonObject("abtest");
        JsonObject o = new JsonObject();
        o.addProperty("testCode", id);
        o.addProperty("testContent", id != null && ab.has(id) ? ab.get(id).getAsInt() : 0);
        return ok(o);
    }

    /** AppVersionVo {version, ...}: isUpdatePrompt when the data's version is newer than the caller's. */
    private static JsonElement version(StandInCall c, JsonObject d) {
        JsonObject latest = d.getAsJsonObject("appVersion").deepCopy();
        String mine = c.str("versionName", "version", "appVersion");
        boolean newer = mine != null && compare(latest.get("versionName").getAsString(), mine) > 0;
        latest.addProperty("isUpdatePrompt", newer);
        return okResult(latest);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonArray bySubject(JsonArray all, int subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (subject <= 0 || e.getAsJsonObject().get("subject").getAsInt() == subject) {
                out.add(e);
            }
        }
        return out;
    }

    /** {listId | id}: the bank questions of the skill video's subject (at most 10). */
    private static JsonElement skillQuestions(StandInCall c, StandInStore st) {
        String id = c.str("listId", "id", "videoId");
        for (JsonElement e : st.data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("id").getAsString().equals(id)) {
                List<JsonObject> qs = st.select(StandInStore.bankSubject(v.get("subject").getAsInt()), List.of(), -1);
                return ok(StandInStore.array(qs.subList(0, Math.min(10, qs.size()))));
            }
        }
        return fail(400, "视频不存在");
    }

    /** [{title, url}] of all subject videos. */
    private static JsonArray vipVideos(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("videos")) {
            JsonObject o = new JsonObject();
            o.add("id", e.getAsJsonObject().get("id"));
            o.add("title", e.getAsJsonObject().get("videoTitle"));
            o.add("url", e.getAsJsonObject().get("videoUrlOss"));
            o.add("cover", e.getAsJsonObject().get("videoCover"));
            out.add(o);
        }
        return out;
    }

    /**
     * ?courseId= / {courseId | id}: the course's chapters; with all = true the course with its chapters
     * as courseVideoList[{..., details:[chapters]}]. Without an id, the first course.
     */
    private static JsonElement course(StandInCall c, JsonObject d, boolean all) {
        String id = c.str("courseId", "id", "planId");
        JsonObject found = null;
        for (JsonElement e : d.getAsJsonArray("courses")) {
            if (found == null && (id == null || e.getAsJsonObject().get("id").getAsString().equals(id))) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            return fail(400, "课程不存在");
        }
        if (!all) {
            return ok(found.getAsJsonArray("chapters"));
        }
        JsonObject item = found.deepCopy();
        item.add("details", found.getAsJsonArray("chapters"));
        JsonArray courses = new JsonArray();
        courses.add(item);
        JsonObject o = new JsonObject();
        o.add("courseVideoList", courses);
        return ok(o);
    }

    private static JsonArray cities(JsonObject d, boolean popularOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("cities")) {
            if (!popularOnly || e.getAsJsonObject().get("popular").getAsBoolean()) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * QuestionError {...}: stored for the caller with id, createTime and operationResults 0 (not handled
     * yet), in the shape the list reads: type (questionError), content (remark), questionImage1..3
     * (imagePaths) and the question's own fields.
     */
    private static JsonElement correct(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        JsonObject o = c.obj().deepCopy();
        JsonObject q = st.questionByAnyId(c.str("questionIds"));
        if (q != null) {
            for (String key : new String[]{"title", "option1", "option2", "option3", "option4", "questionType",
                    "questionKey", "answerKey", "skillText", "officialExpl", "qimageUrl"}) {
                if (q.has(key)) {
                    o.add(key.equals("qimageUrl") ? "qImageUrl" : key, q.get(key));
                }
            }
        }
        o.add("type", o.get("questionError"));
        o.add("content", o.get("remark"));
        JsonArray images = o.has("imagePaths") && o.get("imagePaths").isJsonArray() ? o.getAsJsonArray("imagePaths") : new JsonArray();
        for (int i = 0; i < images.size() && i < 3; i++) {
            o.add("questionImage" + (i + 1), images.get(i));
        }
        o.addProperty("id", String.valueOf(st.nextId()));
        o.addProperty("operationResults", 0);
        o.addProperty("createTime", StandInStore.now());
        st.corrections.computeIfAbsent(u.id, k -> new ArrayList<>()).add(o);
        return ok(null);
    }

    /** ?pageNo&pageSize&userId[&operationResults]: the caller's corrections, as a page. */
    private static JsonElement corrections(StandInCall c, StandInStore st) {
        StandInStore.User u = c.user();
        if (u == null) {
            return StandInCall.notLoggedIn();
        }
        int wanted = c.num(-1, "operationResults");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : st.corrections.getOrDefault(u.id, List.of())) {
            if (wanted < 0 || o.get("operationResults").getAsInt() == wanted) {
                mine.add(o);
            }
        }
        return okBoth(page(mine, c.num(1, "pageNo"), c.num(10, "pageSize")));
    }
}
