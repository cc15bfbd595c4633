/*
 * Stands in for the user-record part of the app's own backend, which cannot be had here: answers
 * submitted, the error book and collections (counts, lists, removals, distribution by classify),
 * exam records and the pass-rate prediction computed from them.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jx885.lrjk.stubserver.StandInCall.notLoggedIn;
import static com.jx885.lrjk.stubserver.StandInCall.ok;
import static com.jx885.lrjk.stubserver.StandInCall.page;
import static com.jx885.lrjk.stubserver.StandInStore.array;

final class RecordRoutes {
    private static final String[] QUESTION = {"questionId", "content", "jkbdId", "lastId", "id"};
    private static final String[] QUESTION2 = {"questionId2", "answer", "idNew"};
    /** Mark type: 0 = error book, 1 = collections. ECcount sends it as "type" (or "count"). */
    private static final String[] TYPE = {"type", "count", "queryType"};

    interface UserRoute {
        JsonElement handle(StandInCall c, StandInStore st, StandInStore.User u);
    }

    private RecordRoutes() {
    }

    private static StandInServer.Route withUser(StandInStore st, UserRoute r) {
        return c -> {
            StandInStore.User u = c.user();
            return u == null ? notLoggedIn() : r.handle(c, st, u);
        };
    }

    static void register(StandInServer s) {
        StandInStore st = s.store;
        s.route(withUser(st, RecordRoutes::answer), "/lrjkapp/recordCollect/saveQuestionRecord");
        s.route(withUser(st, RecordRoutes::addMark), "/lrjkapp/errorCollect/saveQuestion", "/lrjkapp/record/collectRecord");
        s.route(withUser(st, RecordRoutes::addMarks), "/lrjkapp/errorCollect/saveQuestions");
        s.route(withUser(st, RecordRoutes::removeMark), "/lrjkapp/errorCollect/removeQuestion",
                "/lrjkapp/recordCollect/removeQuestion", "/lrjkapp/record/removeQuestion");
        s.route(withUser(st, RecordRoutes::removeAll), "/lrjkapp/errorCollect/removeQuestionByCarTypeAndSubject",
                "/lrjkapp/recordCollect/removeAllQuestion");
        s.route(withUser(st, (c, x, u) -> ok(String.valueOf(x.marks(u.id, c.num(0, TYPE), c.num(0, "subject")).size()))),
                "/lrjkapp/errorCollect/queryCount");
        s.route(withUser(st, (c, x, u) -> ok(array(questions(x, x.marks(u.id, c.num(0, TYPE), c.num(0, "subject")))))),
                "/lrjkapp/errorCollect/queryQuestion", "/lrjkapp/record/queryECQuestion",
                "/lrjkapp/errorCollect/queryCunrrentQuestion");
        s.route(withUser(st, (c, x, u) -> ok(array(entries(x.marks(u.id, c.num(0, TYPE), c.num(0, "subject")))))),
                "/lrjkapp/record/queryECInfo");
        s.route(withUser(st, RecordRoutes::allMarks), "/lrjkapp/errorCollect/queryList");
        s.route(withUser(st, RecordRoutes::answered), "/lrjkapp/recordCollect/queryRecordCollectList");
        s.route(withUser(st, RecordRoutes::detail), "/lrjkapp/errorCollect/queryQuestionDetail",
                "/lrjkapp/recordCollect/queryCount");
        s.route(withUser(st, RecordRoutes::distribution), "/lrjkapp/errorCollect/queryQuestionDistribution",
                "/lrjkapp/recordCollect/queryQuestionDistribution");
        s.route(withUser(st, RecordRoutes::distributionQuestions), "/lrjkapp/errorCollect/queryDistributionQuestion");
        s.route(withUser(st, RecordRoutes::saveExam), "/lrjkapp/modelTestRecord/uploadRecord");
        s.route(withUser(st, RecordRoutes::listExams), "/lrjkapp/modelTestRecord/queryRecord");
        s.route(withUser(st, RecordRoutes::deleteExam), "/lrjkapp/modelTestRecord/deleteSimulationItem");
        s.route(withUser(st, RecordRoutes::passRate), "/lrjkapp/modelTestRecord/passRatePrediction");
    }

    private static JsonObject findQuestion(StandInCall c, StandInStore st) {
        JsonObject q = st.questionByAnyId(c.str(QUESTION));
        return q != null ? q : st.questionByAnyId(c.str(QUESTION2));
    }

    /** Body {questionId, questionId2, choose, isRight, carType, subject}: stores the answer; a wrong one goes into the error book. */
    private static JsonElement answer(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject q = findQuestion(c, st);
        if (q == null) {
            return StandInCall.fail(400, "试题不存在");
        }
        int id = StandInStore.idOf(q);
        JsonObject a = new JsonObject();
        a.addProperty("questionId", id);
        a.add("questionId2", q.get("id"));
        a.addProperty("choose", c.num(0, "choose"));
        a.addProperty("isRight", c.num(0, "isRight"));
        a.add("classifyId", q.get("classifyId"));
        a.add("subject", q.get("subject"));
        a.addProperty("createTime", StandInStore.now());
        st.answers.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(id, a);
        if (c.num(0, "isRight") == 0) {
            st.addMark(u.id, id, 0);
        }
        return ok(null);
    }

    /** ECAdd {carType, subject, type, questionId, questionId2}. */
    private static JsonElement addMark(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject q = findQuestion(c, st);
        if (q == null) {
            return StandInCall.fail(400, "试题不存在");
        }
        st.addMark(u.id, StandInStore.idOf(q), c.num(0, "type"));
        return ok(null);
    }

    /** A list of ECAdd, or a list of question ids (wrong answers: error book). */
    private static JsonElement addMarks(StandInCall c, StandInStore st, StandInStore.User u) {
        int added = 0;
        if (c.body.isJsonArray()) {
            for (JsonElement e : c.body.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    JsonObject q = st.questionByAnyId(e.getAsString());
                    if (q != null && st.addMark(u.id, StandInStore.idOf(q), 0)) {
                        added++;
                    }
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                JsonObject q = null;
                for (String k : QUESTION) {
                    if (q == null && o.has(k) && !o.get(k).isJsonNull()) {
                        q = st.questionByAnyId(o.get(k).getAsString());
                    }
                }
                int type = o.has("type") ? o.get("type").getAsInt() : 0;
                if (q != null && st.addMark(u.id, StandInStore.idOf(q), type)) {
                    added++;
                }
            }
        }
        return ok(added);
    }

    /** ECRemove {questionId | lastId, type, carType, subject}; ECRemoveAll {type} (no question): all of the type. */
    private static JsonElement removeMark(StandInCall c, StandInStore st, StandInStore.User u) {
        if (c.field(QUESTION) == null && c.field(QUESTION2) == null) {
            return removeAll(c, st, u);
        }
        JsonObject q = findQuestion(c, st);
        boolean removed = q != null && st.removeMark(u.id, StandInStore.idOf(q), c.num(0, "type"));
        return ok(removed);
    }

    private static JsonElement removeAll(StandInCall c, StandInStore st, StandInStore.User u) {
        int type = c.path.startsWith("/lrjkapp/recordCollect") ? c.num(1, "type") : c.num(0, "type");
        List<StandInStore.Mark> gone = st.marks(u.id, type, c.num(0, "subject"));
        st.marksOf(u.id).removeAll(gone);
        return ok(gone.size());
    }

    private static List<JsonObject> questions(StandInStore st, List<StandInStore.Mark> marks) {
        List<JsonObject> out = new ArrayList<>();
        for (StandInStore.Mark m : marks) {
            JsonObject q = st.question(m.questionId).deepCopy();
            q.addProperty("errorTimes", m.times);
            q.addProperty("markType", m.type);
            out.add(q);
        }
        return out;
    }

    private static List<JsonObject> entries(List<StandInStore.Mark> marks) {
        List<JsonObject> out = new ArrayList<>();
        for (StandInStore.Mark m : marks) {
            JsonObject o = new JsonObject();
            o.addProperty("questionId", m.questionId);
            o.addProperty("type", m.type);
            o.addProperty("subject", m.subject);
            o.addProperty("times", m.times);
            o.addProperty("createTime", m.createTime);
            out.add(o);
        }
        return out;
    }

    /** ECInfo {carType, subject}: error and collected entries of the subject. */
    private static JsonElement allMarks(StandInCall c, StandInStore st, StandInStore.User u) {
        List<StandInStore.Mark> all = new ArrayList<>(st.marks(u.id, 0, c.num(0, "subject")));
        all.addAll(st.marks(u.id, 1, c.num(0, "subject")));
        return ok(array(entries(all)));
    }

    /** {userId, subject, carType, classifyIds}: the caller's stored answers, limited to the classifies. */
    private static JsonElement answered(StandInCall c, StandInStore st, StandInStore.User u) {
        List<String> classes = c.list(BankRoutes.CLASSIFY_IDS);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.answers.getOrDefault(u.id, Map.of()).values()) {
            if (classes.isEmpty() || classes.contains(a.get("classifyId").getAsString())) {
                out.add(a);
            }
        }
        return ok(array(out));
    }

    /** {subject, carType, type}: counts of the error book and collections. */
    private static JsonElement detail(StandInCall c, StandInStore st, StandInStore.User u) {
        int subject = c.num(0, "subject");
        String today = StandInStore.now().substring(0, 10);
        int todayErrors = 0;
        for (StandInStore.Mark m : st.marks(u.id, 0, subject)) {
            if (m.createTime.startsWith(today)) {
                todayErrors++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("errorCount", st.marks(u.id, 0, subject).size());
        o.addProperty("collectCount", st.marks(u.id, 1, subject).size());
        o.addProperty("todayErrorCount", todayErrors);
        o.addProperty("answerCount", st.answers.getOrDefault(u.id, Map.of()).size());
        // the names the error-book page reads (ErrColShowBean): the count and today's count of
        // the asked type (0 wrong, 1 collected)
        int type = c.num(0, "type");
        int todayOfType = 0;
        for (StandInStore.Mark m : st.marks(u.id, type, subject)) {
            if (m.createTime.startsWith(today)) {
                todayOfType++;
            }
        }
        o.addProperty("totalQuestionNum", st.marks(u.id, type, subject).size());
        o.addProperty("todayQuestionNum", todayOfType);
        return ok(o);
    }

    /**
     * {subject, carType, type}: the marks of the type grouped by classify, as one group whose
     * childrenList holds {classifyId, classifyName, count, questionIds "id,id"} (ErrColClassificationBean).
     */
    private static JsonElement distribution(StandInCall c, StandInStore st, StandInStore.User u) {
        Map<String, JsonArray> byClassify = new LinkedHashMap<>();
        for (StandInStore.Mark m : st.marks(u.id, c.num(0, "type"), c.num(0, "subject"))) {
            String cid = st.question(m.questionId).get("classifyId").getAsString();
            byClassify.computeIfAbsent(cid, k -> new JsonArray()).add(m.questionId);
        }
        Map<String, String> names = new HashMap<>();
        for (JsonElement e : st.data.getAsJsonArray("classifies")) {
            names.put(e.getAsJsonObject().get("classifyId").getAsString(), e.getAsJsonObject().get("classifyName").getAsString());
        }
        JsonArray out = new JsonArray();
        byClassify.forEach((cid, ids) -> {
            JsonObject o = new JsonObject();
            o.addProperty("classifyId", cid);
            o.addProperty("classifyName", names.get(cid));
            o.addProperty("count", ids.size());
            StringBuilder joined = new StringBuilder();
            ids.forEach(id -> joined.append(joined.length() == 0 ? "" : ",").append(id.getAsString()));
            o.addProperty("questionIds", joined.toString());
            out.add(o);
        });
        JsonObject group = new JsonObject();
        group.add("childrenList", out);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return ok(groups);
    }

    /** {subject, carType, classifyIds, questionIds, pageNum, pageSize}: a page of error-book questions in the classifies. */
    private static JsonElement distributionQuestions(StandInCall c, StandInStore st, StandInStore.User u) {
        List<String> classes = c.list(BankRoutes.CLASSIFY_IDS);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : questions(st, st.marks(u.id, 0, c.num(0, "subject")))) {
            if (classes.isEmpty() || classes.contains(q.get("classifyId").getAsString())) {
                list.add(q);
            }
        }
        return ok(page(list, c.num(1, "pageNum"), c.num(30, "pageSize")));
    }

    /** The app's exam record {score, costTime, subject, questionIds, answerRight, answerError, ...}: stored with id and createTime. */
    private static JsonElement saveExam(StandInCall c, StandInStore st, StandInStore.User u) {
        JsonObject r = c.obj().deepCopy();
        if (!r.has("score")) {
            return StandInCall.fail(400, "缺少成绩");
        }
        r.addProperty("id", String.valueOf(st.nextId()));
        r.addProperty("userId", u.id);
        r.addProperty("createTime", StandInStore.now());
        st.examRecords.computeIfAbsent(u.id, k -> new ArrayList<>()).add(r);
        return ok(r.get("id").getAsString());
    }

    private static List<JsonObject> exams(StandInStore st, StandInStore.User u, int subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.examRecords.getOrDefault(u.id, List.of())) {
            if (subject <= 0 || !r.has("subject") || r.get("subject").getAsInt() == subject) {
                out.add(r);
            }
        }
        return out;
    }

    /** {subject}: the caller's exam records, newest first. */
    private static JsonElement listExams(StandInCall c, StandInStore st, StandInStore.User u) {
        List<JsonObject> list = exams(st, u, c.num(0, "subject", "kmType"));
        java.util.Collections.reverse(list);
        return ok(array(list));
    }

    /** {id, userId}. */
    private static JsonElement deleteExam(StandInCall c, StandInStore st, StandInStore.User u) {
        String id = c.str("id", "modeltestId", "recordId");
        boolean removed = st.examRecords.getOrDefault(u.id, new ArrayList<>())
                .removeIf(r -> r.get("id").getAsString().equals(id));
        return removed ? ok(null) : StandInCall.fail(400, "记录不存在");
    }

    /**
     * GET ?subject=: {code, body:int}. From the last (up to) 10 exams of the subject: half the
     * average score plus half the share that passed (90 or more), in percent, at most 99; 0 without exams.
     */
    private static JsonElement passRate(StandInCall c, StandInStore st, StandInStore.User u) {
        List<JsonObject> list = exams(st, u, c.num(0, "subject"));
        List<JsonObject> last = list.subList(Math.max(0, list.size() - 10), list.size());
        int rate = 0;
        if (!last.isEmpty()) {
            double sum = 0;
            int passed = 0;
            for (JsonObject r : last) {
                double score = r.get("score").getAsDouble();
                sum += score;
                if (score >= 90) {
                    passed++;
                }
            }
            rate = (int) Math.round(0.5 * sum / last.size() + 50.0 * passed / last.size());
            rate = Math.min(rate, 99);
        }
        return ok(rate);
    }
}
