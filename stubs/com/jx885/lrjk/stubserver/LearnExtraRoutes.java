/*
 * Stands in for the parts of the app's own backend that the learning screens call and the other
 * route files do not serve, which cannot be had here: the pop-up configuration the practice
 * result pages read (the "add the teacher" pop-up shown when leaving them). Made-up data.
 */
package com.jx885.lrjk.stubserver;

import com.google.gson.JsonObject;

import static com.jx885.lrjk.stubserver.StandInCall.ok;

final class LearnExtraRoutes {
    private LearnExtraRoutes() {
    }

    static void register(StandInServer s) {
        s.route(LearnExtraRoutes::popConfig, "/lrjkapp/pop/get-config-app-pop");
    }

    /**
     * GET ?popType=: PopInfoDto {active, popContent, allowUsers (0 everyone, 1 members without VIP,
     * 2 VIP members)}. Type 2 is the result pages' pop-up; other types have none configured.
     */
    private static JsonObject popConfig(StandInCall c) {
        JsonObject o = new JsonObject();
        boolean resultPage = c.num(0, "popType") == 2;
        o.addProperty("active", resultPage);
        o.addProperty("popContent", resultPage ? "添加老师，领取科目一考前技巧资料" : "");
        o.addProperty("allowUsers", 1);
        return ok(o);
    }
}
