/*
 * Holds isPermanent as an int flag and userOnDate as an unparsed String; neither has a setter.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatsUserExpireDto implements Serializable {
    private int isPermanent;
    private String userOnDate;

    public int getIsPermanent() {
        return isPermanent;
    }

    public String getUserOnDate() {
        return userOnDate;
    }
}
