package com.jx885.lrjk.cg.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AliMinReq implements Serializable {
    /**
     * No setter, so only reflection-based parsing fills it; null when the answer omits it.
     */
    private String reqsn;

    public String getReqsn() {
        return reqsn;
    }
}
