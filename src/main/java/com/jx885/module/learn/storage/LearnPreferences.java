package com.jx885.module.learn.storage;

import com.jx885.module.learn.common.EnumCarType;
import com.selvivik.utils.PreferenceUtils;

/**
 * Settings of the question pages. The car type shares its key with the rest of the app
 * ("key_sp_car_type" 1-4), so a choice made on any screen is seen here. The question pages' subject
 * (1/4/5) has its own key: the screens that pick a subject write both it and the app's
 * "key_sp_car_subject", which also takes the video-only subjects 2 and 3 (the question subject is
 * then 4).
 */
public class LearnPreferences {

    /**
     * getFreeQuestionSize counts the entries of the string set kept under this key.
     */
    private static final String FREE_IDS = "FreeCountQuestionIds";

    // ---- car type and subject ----

    /** 0 car, 1 bus, 2 truck, 3 motor (EnumCarType order). */
    public static int getLearnCarType() {
        // Stored 1-based with a default of 1 (car). For example, a stored 3 gives 2 (truck). A
        // stored 0 gives -1.
        return PreferenceUtils.getInt("key_sp_car_type", 1) - 1;
    }

    public static void setLearnCarType(EnumCarType carType) {
        PreferenceUtils.putInt("key_sp_car_type", carType.ordinal() + 1);
    }

    public static EnumCarType getLearnCarTypeEnum() {
        int type = getLearnCarType();
        EnumCarType[] values = EnumCarType.values();
        // Any value outside 0 to 3, such as a stored 0 or 7, falls back to car instead of indexing
        // past the array.
        return type >= 0 && type < values.length ? values[type] : EnumCarType.car;
    }

    public static String getLearnCarTypeToString2() {
        switch (getLearnCarTypeEnum()) {
            case bus:
                return "客车";
            case truck:
                return "货车";
            case motor:
                return "摩托车";
            default:
                return "小车";
        }
    }

    /** Subject: 1, 4, or 5 (full-marks study). */
    public static int getLearnKMType() {
        // Defaults to subject 1 when nothing has been saved.
        return PreferenceUtils.getInt("module_learn_km_type", 1);
    }

    public static void setLearnKMType(int kmType) {
        PreferenceUtils.putInt("module_learn_km_type", kmType);
    }

    /**
     * Takes the subject as an argument rather than reading it, and only 5 counts as full-marks
     * study.
     */
    public static boolean getLearnKMTypeIsManfen(int kmType) {
        return kmType == 5;
    }

    // ---- free questions ----

    public static boolean isInFreeQuestionIds(int id) {
        return PreferenceUtils.isInFreeQuestionIds(id);
    }

    /** Marks a question as answered free; true when it was not counted before. */
    public static boolean addFreeQuestionIds(int id) {
        return PreferenceUtils.addFreeQuestionIds(id);
    }

    public static int getFreeQuestionSize() {
        return PreferenceUtils.getStringSet(FREE_IDS).size();
    }

    /** Free questions left: the learn module's allowance less those already answered. */
    public static int getLaveFreeCount() {
        int used = getFreeQuestionSize();
        int max = ModulePreferences.getLearnMaxFreeCount();
        // Never negative. For example, an allowance of 10 with 7 used gives 3, and with 12 used
        // gives 0.
        return used > max ? 0 : max - used;
    }

    public static int getLastFreeCount(String userId) {
        // The key is kept per user, and a user with no stored value gets 0.
        return PreferenceUtils.getInt("last_free_count_" + userId, 0);
    }

    public static void setLastFreeCount(String userId, int count) {
        PreferenceUtils.putInt("last_free_count_" + userId, count);
    }

    // ---- page settings ----

    /** 0 day, 1 eye care, 2 night. */
    public static int getLearnTheme() {
        return PreferenceUtils.getInt("learn_theme", 0);
    }

    public static void setLearnTheme(int theme) {
        PreferenceUtils.putInt("learn_theme", theme);
    }

    /** -1 small, 0 normal, 1 large, 2 extra large. */
    public static int getFontSize() {
        return PreferenceUtils.getInt("learn_font_size", 0);
    }

    public static void setFontSize(int size) {
        PreferenceUtils.putInt("learn_font_size", size);
    }

    public static boolean isAutoNext() {
        return PreferenceUtils.getBoolean("learn_auto_next", true);
    }

    public static void setAutoNext(boolean autoNext) {
        PreferenceUtils.putBoolean("learn_auto_next", autoNext);
    }

    public static boolean isPlayVoice() {
        return PreferenceUtils.getBoolean("learn_play_voice", true);
    }

    public static void setPlayVoice(boolean play) {
        PreferenceUtils.putBoolean("learn_play_voice", play);
    }

    public static boolean isAnswerErrPushAudio() {
        return PreferenceUtils.getBoolean("learn_answer_err_push_audio", false);
    }

    public static void setAnswerErrPushAudio(boolean push) {
        PreferenceUtils.putBoolean("learn_answer_err_push_audio", push);
    }

    public static boolean isSupportVoice() {
        return PreferenceUtils.getBoolean("learn_support_voice", true);
    }

    /** Correct answers after which a question leaves the error book; -1 removes by hand only. */
    public static int getRemoveErrorNumber() {
        // Defaults to 3 correct answers.
        return PreferenceUtils.getInt("learn_remove_error_number", 3);
    }

    public static void setRemoveErrorNumber(int number) {
        PreferenceUtils.putInt("learn_remove_error_number", number);
    }

    /** The skill hint shows until it has been shown once. */
    public static boolean isShowSkillHint() {
        // The stored flag is inverted: true means the hint was already shown, so it is hidden.
        return !PreferenceUtils.getBoolean("learn_skill_hint_shown", false);
    }

    public static void setShowSkillHint() {
        PreferenceUtils.putBoolean("learn_skill_hint_shown", true);
    }

    /**
     * Clears the flag, so the hint shows again.
     */
    public static void resetShowSkillHint() {
        PreferenceUtils.putBoolean("learn_skill_hint_shown", false);
    }
}
