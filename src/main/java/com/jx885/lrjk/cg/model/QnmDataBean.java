/*
 * Carries a code, a message and a boolean result; result reads false whenever it was not filled,
 * which is Java's default.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class QnmDataBean implements Serializable {
    private int code;
    private String message;
    private boolean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
