/*
 * Pairs a title with an info text; both are fixed by the constructor, as the class has no setters.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class QusetionVo implements Serializable {
    private String info;
    private String title;

    /**
     * Takes the title first, then the info.
     */
    public QusetionVo(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }
}
