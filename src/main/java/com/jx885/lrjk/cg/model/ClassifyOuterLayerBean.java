/*
 * Holds a code, a message and a list of classification entries, each an id with its display name.
 * There are getters only, so unfilled fields stay null or 0.
 */
package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClassifyOuterLayerBean implements Serializable {
    private int code;
    private String message;
    private List<OuterLayerDTO> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OuterLayerDTO> getResult() {
        return result;
    }

    /**
     * One classification entry; either field may be null when the data lacks it.
     */
    public static class OuterLayerDTO implements Serializable {
        private String classifyId;
        private String classifyName;

        public String getClassifyId() {
            return classifyId;
        }

        public String getClassifyName() {
            return classifyName;
        }
    }
}
