/*
 * Holds a reply as an int code, a message and a ResultBean whose only field is qImageUrl.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class QueryImageUrlVo implements Serializable {
    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * result is null when never filled, so reading getResult().getQImageUrl() needs a null check
     * first.
     */
    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String qImageUrl;

        public String getQImageUrl() {
            return qImageUrl;
        }
    }
}
