package prefs;

import app.storage.MmkvProvider;

/**
 * Whether the user has earned the mock-exam "passed" mark (the record statistics set it from the
 * streak of high scores); the exam-ready page shows the mark when it is set.
 */
public class ExamPassPrefs {

    private static final String KEY = "key_mmkv_exam_passed";

    public static boolean isPassed() {
        // An unset key reads as false, so the mark stays off until setPassed(true) stores it.
        return MmkvProvider.getMmkv().decodeBool(KEY, false);
    }

    public static void setPassed(boolean passed) {
        MmkvProvider.getMmkv().encode(KEY, passed);
    }
}
