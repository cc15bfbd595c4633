/*
 * A mutable query holder for car type, city number, classify id, classify type and course, each
 * with a getter and a setter. The int fields start at 0 and the strings at null, so a caller that
 * skips a setter leaves those defaults in place.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClassifyVo implements Serializable {
    private int carType;
    private String cityNo;
    private String classifyId;
    /**
     * classifyType is a String while carType and course are ints, so its values can only be
     * compared as text.
     */
    private String classifyType;
    private int course;

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }
}
