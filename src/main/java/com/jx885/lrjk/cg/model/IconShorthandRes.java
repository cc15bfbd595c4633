/*
 * Pairs a classification id with its question total; it is read-only, so questionTotal is 0 and
 * classifyId null unless filled.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class IconShorthandRes implements Serializable {
    private String classifyId;
    private int questionTotal;

    public String getClassifyId() {
        return classifyId;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }
}
