package com.jx885.module.learn.storage;

import com.selvivik.utils.PreferenceUtils;

/** Learn-module settings handed down from the server's static parameters. */
public class ModulePreferences {

    /** The same key the free-count check of the question pages reads. */
    static final String KEY_FREE_COUNT = "module_learn_free_count";

    public static void setLearnMaxFreeCount(int count) {
        // getLaveFreeCount reads this value through getLearnMaxFreeCount, so a new value changes
        // the remaining count at once.
        PreferenceUtils.putInt(KEY_FREE_COUNT, count);
    }

    /** How many questions may be answered free; 10 until the server sends a value. */
    public static int getLearnMaxFreeCount() {
        return PreferenceUtils.getInt(KEY_FREE_COUNT, 10);
    }

    public static void setOpenCountFree(boolean open) {
        PreferenceUtils.putBoolean("module_learn_open_count_free", open);
    }

    public static boolean isOpenCountFree() {
        // Counting free questions is on until the server turns it off.
        return PreferenceUtils.getBoolean("module_learn_open_count_free", true);
    }

    public static void setServerLearnFreeCount(String count) {
        PreferenceUtils.putString("module_learn_server_free_count", count);
    }

    /** Set once the user watched a reward ad for 10 more skill questions. */
    public static void setSkill10ByReward(boolean got) {
        // Stays set until false is written; nothing here clears it.
        PreferenceUtils.putBoolean("module_learn_skill10_by_reward", got);
    }

    public static boolean isGetSkill10ByReward() {
        return PreferenceUtils.getBoolean("module_learn_skill10_by_reward", false);
    }

    public static void setVipPageType(int vipPageType) {
        PreferenceUtils.putInt("module_learn_vip_page_type", vipPageType);
    }
}
