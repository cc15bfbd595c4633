/*
 * Lists share categories, each paired with a Chinese display title that getTitle returns and
 * setTitle can replace.
 */
package com.jx885.library.util;

public enum EnumShareFlag {
    ARTICLE("文章"),
    AW("奖状"),
    GR("毕业祝福"),
    EN("入学通知"),
    LRJK("懒人驾考"),
    VR("考场"),
    CC("微名片"),
    APP("App推荐"),
    OTHER("其它");

    private String title;

    EnumShareFlag(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An enum constant is a single shared instance, so a new title is seen by every caller for the
     * rest of the process.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
