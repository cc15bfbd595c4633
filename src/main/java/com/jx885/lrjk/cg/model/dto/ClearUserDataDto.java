/*
 * Holds five String values that are read back as they were filled: clientTime, code, error, userId
 * and version.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearUserDataDto implements Serializable {
    private String clientTime;
    private String code;
    private String error;
    private String userId;
    private String version;

    public String getClientTime() {
        return clientTime;
    }

    /**
     * code is a String, not a number, so checks against it must use String equality.
     */
    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }
}
