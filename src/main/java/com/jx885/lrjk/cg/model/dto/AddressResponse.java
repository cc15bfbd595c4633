package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AddressResponse implements Serializable {
    /**
     * Both values are Strings with no setter here, and either reads null when unset.
     */
    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
