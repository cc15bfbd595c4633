/*
 * Adds this app's keys to the module's user preferences: an exam-record flag for each subject, the
 * user ID read through DevSettings, and a saved collect-list question ID.
 */
package com.jx885.lrjk.storage;

import com.jx885.library.storage.DevSettings;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.loginandpay.storage.ModuleUserPreferences;

public class UserPreferences extends ModuleUserPreferences {

    public static void setLocExamRecordAlready(boolean bool) {
        // The key ends with the current subject type, so each subject keeps its own flag; e.g.
        // subject 4 uses loc_exam_record_already_4.
        sPref.setBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), bool);
    }

    public static boolean isLocExamRecordAlready() {
        return sPref.getBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), false);
    }

    public static String getUserId() {
        return DevSettings.getUserId();
    }

    /** The question the user last collected, kept so the collect list can open at it. */
    public static void saveCollectPosition(int questionId) {
        sPref.setIntValue("collect_position", questionId);
    }
}
