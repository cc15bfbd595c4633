/*
 * Stands in for the part of the app's own backend that answers the VIP course page (课程信息查询,
 * /lrjkapp/proCourse/queryUserCourse) in the shape that page reads: beside the course list the
 * answer carries the course as {synopsis, playPage, freeTime, enable, directoryList[...]}.
 * Each chapter is one directory with one section spanning its video; a chapter's video address is
 * withheld (empty) unless it is the free first one or the user owns the course's product.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class VipCourseRoutes {

    private VipCourseRoutes() {
    }

    /** Adds the course page's fields to a successful course answer; other answers pass unchanged. */
    static JsonElement withVipCourse(JsonElement answer, StandInCall c, StandInStore st) {
        JsonElement body = answer.getAsJsonObject().get("body");
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("courseVideoList")) {
            return answer;
        }
        JsonObject out = body.getAsJsonObject();
        JsonObject course = out.getAsJsonArray("courseVideoList").get(0).getAsJsonObject();
        int enable = owns(c, st, course.get("commodityId").getAsString()) ? 1 : 0;
        out.addProperty("synopsis", course.get("title").getAsString());
        out.addProperty("playPage", course.get("cover").getAsString());
        out.addProperty("freeTime", course.get("freeTime").getAsString());
        out.addProperty("enable", enable);
        JsonArray directories = new JsonArray();
        int sort = 0;
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            int seconds = chapter.get("duration").getAsInt();
            JsonObject detail = new JsonObject();
            detail.addProperty("chapterName", chapter.get("title").getAsString());
            detail.addProperty("detailSort", "1");
            detail.addProperty("directoryId", chapter.get("id").getAsString());
            detail.addProperty("startTime", "00:00:00");
            detail.addProperty("endTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject directory = new JsonObject();
            directory.addProperty("subjectName", chapter.get("title").getAsString());
            directory.addProperty("subjectSort", sort);
            directory.addProperty("duration", (seconds / 60) + "分钟");
            directory.addProperty("videoUrl", sort == 0 || enable == 1 ? chapter.get("videoUrl").getAsString() : "");
            directory.add("detailList", details);
            directories.add(directory);
            sort++;
        }
        out.add("directoryList", directories);
        return answer;
    }

    private static boolean owns(StandInCall c, StandInStore st, String productId) {
        StandInStore.User u = c.user();
        if (u == null) {
            return false;
        }
        for (JsonObject v : st.vipsOf(u.id)) {
            if (v.get("enable").getAsInt() == 1 && productId.equals(v.get("vipId").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
