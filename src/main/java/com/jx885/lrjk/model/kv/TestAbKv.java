package com.jx885.lrjk.model.kv;

import java.util.Calendar;

import app.storage.MmkvProvider;

/**
 * A/B test groups the server gave this user, kept by test code; a group value of 1 turns the
 * tested page on.
 */
public class TestAbKv {

    static final String NEW_LEARN_BEGIN_PAGE = "JQLTQSY202503";
    static final String SKILL_END_NEW_PAGE = "JQLTJSY202503";
    static final String SKILL_END_POP_DIALOG = "JQLTJSTC202503";

    public static void setGroup(String code, int value) {
        // The key is "key_ab_" plus the code, so each test keeps its own slot.
        MmkvProvider.getMmkv().encode("key_ab_" + code, value);
    }

    /** The group stored for a test code, -1 when none is known. */
    public static int getContentByCode(String code) {
        // The -1 default keeps an unknown group apart from any group value that was stored.
        return MmkvProvider.getMmkv().decodeInt("key_ab_" + code, -1);
    }

    public static void setShowNewLearnBeginPage(int value) {
        setGroup(NEW_LEARN_BEGIN_PAGE, value);
    }

    public static boolean isShowNewLearnBeginPage() {
        // Only group 1 turns the page on; -1, 0 or any other value keeps the old page.
        return getContentByCode(NEW_LEARN_BEGIN_PAGE) == 1;
    }

    public static void setShowSkillEndNewPage(int value) {
        setGroup(SKILL_END_NEW_PAGE, value);
    }

    public static boolean isShowSkillEndNewPage() {
        return getContentByCode(SKILL_END_NEW_PAGE) == 1;
    }

    public static void setSkillEndPopDialog(int value) {
        setGroup(SKILL_END_POP_DIALOG, value);
    }

    public static boolean isShowSkillEndPopDialog() {
        return getContentByCode(SKILL_END_POP_DIALOG) == 1;
    }

    public static void setLastTimeShowSkillEndPopDialog(long time) {
        MmkvProvider.getMmkv().encode("key_ab_skill_end_pop_last_time", time);
    }

    /** The skill-end popup shows at most once a day: true when it was not shown yet today. */
    public static boolean isShowSkillEndPopDialogLastTime() {
        // 0 when never shown, which is before any midnight, so the first check returns true.
        long last = MmkvProvider.getMmkv().decodeLong("key_ab_skill_end_pop_last_time", 0L);
        Calendar today = Calendar.getInstance();
        // Start of today in the device's zone, so a showing at 23:59 no longer blocks once
        // midnight passes.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Only reads; the caller must record the showing through setLastTimeShowSkillEndPopDialog,
        // or the popup stays allowed all day.
        return last < today.getTimeInMillis();
    }
}
