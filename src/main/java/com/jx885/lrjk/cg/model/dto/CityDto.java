/*
 * Holds one city's name, number and first letter.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class CityDto implements Serializable {
    private String cityName;
    private String cityNo;
    private String firstLetter;

    public String getCityName() {
        return cityName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * firstLetter is the only field with a setter, so callers can fill or replace it after the
     * object is loaded, while cityName and cityNo stay as read.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
