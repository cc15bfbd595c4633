package com.jx885.lrjk.storage;

import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.loginandpay.storage.ModuleUserPreferences;

public class UserPreferences extends ModuleUserPreferences {

    public static void setLocExamRecordAlready(boolean bool) {
        // The key includes the current subject, so each subject keeps its own flag; changing the
        // subject changes which flag is read.
        sPref.setBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), bool);
    }

    public static boolean isLocExamRecordAlready() {
        return sPref.getBooleanValue("loc_exam_record_already_" + LearnPreferences.getLearnKMType(), false);
    }

}
