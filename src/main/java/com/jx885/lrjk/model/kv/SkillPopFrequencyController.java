package com.jx885.lrjk.model.kv;

/** The open-VIP popup of the skill page, when the free skills are used up, shows once a day. */
public class SkillPopFrequencyController {

    public static boolean shouldShowPopup() {
        // Its own key, so this popup and the VIP-page popup each show once a day independently.
        return PopupFrequencyController.firstTimeToday("key_skill_popup_frequency_day");
    }
}
