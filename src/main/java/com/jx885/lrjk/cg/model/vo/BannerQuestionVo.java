package com.jx885.lrjk.cg.model.vo;

import java.util.ArrayList;
import java.util.List;

/** An entry of the question carousel on the VIP page. */
public class BannerQuestionVo {

    /** The carousel's entries; the app ships none of its own, so the list is empty. */
    public static List<BannerQuestionVo> getTestData() {
        // Returns a new empty list on each call, so callers may add to it.
        return new ArrayList<>();
    }
}
