package com.jx885.module.learn.common;

import com.jx885.module.learn.storage.LearnPreferences;

import app.channel.ClassifyKind;

/**
 * Question-set helpers of the practice page.
 */
public class LearnUtil {

    /**
     * Classify ids of the must-learn (streamlined) set for the stored car type and subject; the
     * practice page switches to them in its must-learn mode.
     */
    public static String[] getMustLearnIds() {
        // The id depends on both stored settings, so fetch it again after either changes. The
        // array always holds exactly one id.
        int id = ClassifyKind.getMustClassifyId(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        return new String[]{String.valueOf(id)};
    }
}
