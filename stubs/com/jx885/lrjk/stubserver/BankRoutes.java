/*
 * Stands in for the question-bank part of the app's own backend, which cannot be had here: id lists,
 * question pages, counts by classify / type / city, classify lists and sign icons, chapters, and
 * exam papers (100 questions; 50 for the new-rules paper, subject 5), all from StandInData's
 * made-up questions.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.okResult;
import static com.jx885.lrjk.stubserver.StandInCall.page;
import static com.jx885.lrjk.stubserver.StandInStore.array;

final class BankRoutes {
    static final String[] CLASSIFY_IDS = {"classifyIds", "banksIds", "ids", "classifyId"};

    private BankRoutes() {
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        s.route(c -> ids(c, st), "/lrjkapp/classifyQuestion/queryQuestionIdsWithNewRuleFlag");
        s.route(c -> questionPage(c, st), "/lrjkapp/classifyQuestion/queryQuestion",
                "/lrjkapp/classifyQuestion/abtest/queryPageQuestionByClassifyId", "/lrjkapp/classify/queryQuestions",
                "/lrjkapp/classifyQuestion/querySubject3Question");
        s.route(c -> count(c, st), "/lrjkapp/classify/queryClassify", "/common/classify/queryClassify");
        s.route(c -> typeCount(c, st), "/lrjkapp/classify/queryTypeCount");
        s.route(c -> cityCount(c, st), "/lrjkapp/classify/queryCityQuestionNumber");
        s.route(c -> okResult(groups(st, subjectOf(c))), "/qnmApp/app/questionClassify/queryClassify");
        s.route(c -> classifyInfo(c, st), "/qnmApp/app/questionClassify/queryClassifyInfoList");
        s.route(c -> icon(c, st), "/qnmApp/app/questionClassify/queryIconShorthand");
        s.route(c -> exam(c, st), "/lrjkapp/mock/cityMock");
        s.route(c -> byIds(c, st), "/lrjkapp/middle/courseQuestion");
        s.route(c -> skillSearch(c, st), "/lrjkapp/questionManage/getQuestionsBySkillText");
        s.route(c -> ok(array(st.select(0, c.list("chapterId", "classifyId"), -1))), "/lrjkapp/chapter/getChapterQuestion");
    }

    /** The subject a request names (course / subject / kmType), mapped onto the bank's subjects 1 and 4. */
    static int subjectOf(StandInCall c) {
        return StandInStore.bankSubject(c.num(1, "course", "subject", "kmType"));
    }

    /** Body {classifyIds, type?}: [{jkbdId, newRuleFlag, id}] in bank order. */
    private static JsonElement ids(StandInCall c, StandInStore st) {
        JsonArray out = new JsonArray();
        for (JsonObject q : st.select(subjectOf(c), c.list(CLASSIFY_IDS), c.num(-1, "type", "questionType"))) {
            JsonObject o = new JsonObject();
            o.add("jkbdId", q.get("jkbdId"));
            o.add("id", q.get("id"));
            o.add("newRuleFlag", q.get("newRuleFlag"));
            o.add("questionType", q.get("questionType"));
            out.add(o);
        }
        return ok(out);
    }

    /**
     * Body {classifyIds, pageNum, pageSize, questionType} (also read in the caller's argument order
     * {subject: question type, ksmk: page, type: page size, ids}); questionIds narrows to those ids.
     */
    private static JsonElement questionPage(StandInCall c, StandInStore st) {
        int current;
        int size;
        int type;
        if (c.field("ksmk") != null) {
            current = c.num(1, "ksmk");
            size = c.num(30, "pageSize", "type");
            type = c.num(3, "questionType", "subject");
        } else {
            current = c.num(1, "pageNum", "page", "pageNo", "current");
            size = c.num(30, "pageSize", "size");
            type = c.num(3, "questionType", "txType", "type");
        }
        List<JsonObject> list = st.select(subjectOf(c), c.list(CLASSIFY_IDS), type);
        List<String> only = c.list("questionIds", "jkbdIds");
        if (!only.isEmpty()) {
            list.removeIf(q -> !only.contains(q.get("jkbdId").getAsString()));
        }
        return ok(page(list, current, size));
    }

    /**
     * Question count of the subject (or of the classifyIds sent): the classify ids, the totals, and
     * index = how many of them the caller has answered (where practice goes on).
     */
    private static JsonElement count(StandInCall c, StandInStore st) {
        int subject = subjectOf(c);
        List<String> ids = c.list(CLASSIFY_IDS);
        if (ids.isEmpty()) {
            for (JsonElement e : classifyList(st, subject)) {
                if (!StandInStore.isApart(st.data, e.getAsJsonObject().get("classifyId").getAsString())) {
                    ids.add(e.getAsJsonObject().get("classifyId").getAsString());
                }
            }
        }
        List<JsonObject> qs = st.select(subject, ids, -1);
        int answered = 0;
        StandInStore.User u = c.user();
        if (u != null) {
            for (JsonObject q : qs) {
                if (st.answers.getOrDefault(u.id, java.util.Map.of()).containsKey(StandInStore.idOf(q))) {
                    answered++;
                }
            }
        }
        JsonObject o = new JsonObject();
        JsonArray idArray = new JsonArray();
        ids.forEach(idArray::add);
        o.add("classifyIds", idArray);
        // the bank's number, an int as the callers read it (BankClassfyIDDto.classifyNo → "classify_id")
        o.addProperty("classifyNo", subject);
        o.addProperty("allQuestionNum", qs.size());
        o.addProperty("locQuestionNum", 0);
        o.addProperty("questionCount", qs.size());
        o.addProperty("index", Math.min(answered, Math.max(qs.size() - 1, 0)));
        return ok(o);
    }

    private static JsonElement typeCount(StandInCall c, StandInStore st) {
        JsonArray out = new JsonArray();
        int subject = StandInStore.bankSubject(c.num(1, "subject", "course"));
        for (int type = 0; type <= 2; type++) {
            JsonObject o = new JsonObject();
            int n = st.select(subject, c.list(CLASSIFY_IDS), type).size();
            o.addProperty("type", type);
            o.addProperty("questionType", type);
            o.addProperty("questionCount", n);
            o.addProperty("count", n);
            out.add(o);
        }
        return ok(out);
    }

    /** [{course, questionCount, cityquestionCount}] for subjects 1 and 4; the made-up bank has no city questions. */
    private static JsonElement cityCount(StandInCall c, StandInStore st) {
        JsonArray out = new JsonArray();
        for (int course : new int[]{1, 4}) {
            JsonObject o = new JsonObject();
            o.addProperty("course", course);
            o.addProperty("questionCount", st.select(course, List.of(), -1).size());
            o.addProperty("cityquestionCount", 0);
            out.add(o);
        }
        return ok(out);
    }

    static JsonArray classifyList(StandInStore st, int subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("classifies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("subject").getAsInt() != StandInStore.bankSubject(subject)) {
                continue;
            }
            JsonObject o = c.deepCopy();
            int total = st.select(0, List.of(c.get("classifyId").getAsString()), -1).size();
            o.addProperty("questionTotal", total);
            o.addProperty("questionCount", total);
            o.addProperty("id", c.get("classifyId").getAsString());
            o.addProperty("title", c.get("classifyName").getAsString());
            out.add(o);
        }
        return out;
    }

    /** The outer classify layer of a subject: its groups with their question totals. */
    static JsonArray groups(StandInStore st, int subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("subject").getAsInt() == StandInStore.bankSubject(subject)) {
                JsonObject o = g.deepCopy();
                o.addProperty("questionTotal", st.select(0, List.of(g.get("classifyId").getAsString()), -1).size());
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Body {carType, course, classifyId, classifyType, cityNo}: [group {classifyId, classifyName,
     * childrenList[{classifyId, classifyName, questionTotal}]}] for the group named (all groups when none
     * matches); a group without members is its own only child.
     */
    private static JsonElement classifyInfo(StandInCall c, StandInStore st) {
        JsonArray all = groups(st, subjectOf(c));
        JsonArray classes = classifyList(st, subjectOf(c));
        String id = c.str("classifyId");
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonArray children = new JsonArray();
            if (g.has("members")) {
                for (JsonElement x : classes) {
                    if (g.getAsJsonArray("members").contains(x.getAsJsonObject().get("classifyId"))) {
                        children.add(x);
                    }
                }
            } else {
                children.add(e.getAsJsonObject());
            }
            g.add("childrenList", children);
            if (g.get("classifyId").getAsString().equals(id)) {
                JsonArray one = new JsonArray();
                one.add(g);
                return okResult(one);
            }
            out.add(g);
        }
        return okResult(out);
    }

    /** Body {classifyName, carType, course, cityNo}: {classifyId, questionTotal} of the classify named. */
    private static JsonElement icon(StandInCall c, StandInStore st) {
        String name = c.str("classifyName");
        JsonObject o = new JsonObject();
        o.add("classifyId", null);
        o.addProperty("questionTotal", 0);
        for (JsonElement e : classifyList(st, subjectOf(c))) {
            JsonObject x = e.getAsJsonObject();
            if (name != null && x.get("classifyName").getAsString().contains(name)) {
                o.add("classifyId", x.get("classifyId"));
                o.add("questionTotal", x.get("questionTotal"));
            }
        }
        return okResult(o);
    }

    /** Body {carType, subject, cityId}: a shuffled paper of examPaperSize, or newRulePaperSize for subject 5. */
    private static JsonElement exam(StandInCall c, StandInStore st) {
        int asked = c.num(1, "subject", "course");
        boolean newRules = asked == 5;
        int size = st.data.get(newRules ? "newRulePaperSize" : "examPaperSize").getAsInt();
        List<JsonObject> pool = st.select(StandInStore.bankSubject(asked), List.of(), -1);
        Collections.shuffle(pool, new Random());
        if (newRules) {
            pool.sort((a, b) -> b.get("newRuleFlag").getAsString().compareTo(a.get("newRuleFlag").getAsString()));
        }
        return ok(array(pool.subList(0, Math.min(size, pool.size()))));
    }

    /** ?carType&course&skillText: the subject's questions whose skill text or title holds the words. */
    private static JsonElement skillSearch(StandInCall c, StandInStore st) {
        String words = c.str("skillText", "keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : st.select(subjectOf(c), List.of(), -1)) {
            String text = q.get("skillText").getAsString() + q.get("title").getAsString();
            if (words != null && !words.isBlank() && text.contains(words.trim()) && out.size() < 30) {
                out.add(q);
            }
        }
        return ok(array(out));
    }

    /** Body {questionIds | ids | id}, or a JSON list of ids: the questions named, by jkbdId or id. */
    private static JsonElement byIds(StandInCall c, StandInStore st) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (c.body.isJsonArray()) {
            c.body.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        } else {
            ids.addAll(c.list("questionIds", "ids", "id", "questionId"));
        }
        for (String id : ids) {
            JsonObject q = st.questionByAnyId(id);
            if (q != null) {
                out.add(q);
            }
        }
        return ok(array(out));
    }
}
