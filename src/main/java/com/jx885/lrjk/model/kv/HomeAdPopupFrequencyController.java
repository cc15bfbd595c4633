package com.jx885.lrjk.model.kv;

import app.storage.MmkvProvider;

/** Counts the home-page ad popups shown; the test panel resets the count. */
public class HomeAdPopupFrequencyController {

    public static void clearShowCount() {
        // Removes the key outright instead of writing 0.
        MmkvProvider.getMmkv().remove("key_home_ad_popup_show_count");
    }
}
