/*
 * Holds one card's id, title and lockOnDate. There is no constructor or setter, so each field
 * keeps its Java default (0 or null) unless filled from outside the class.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatCardDto implements Serializable {
    private int cardId;
    private String cardTitle;
    private String lockOnDate;

    public int getCardId() {
        return cardId;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getLockOnDate() {
        return lockOnDate;
    }
}
