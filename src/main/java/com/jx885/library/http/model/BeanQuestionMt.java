/*
 * Plain mutable holder pairing an int id with a string value through getters and setters.
 */
package com.jx885.library.http.model;

public class BeanQuestionMt {

    private int id_;
    private String mt_;

    public int getId_() {
        return id_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public String getMt_() {
        return mt_;
    }

    public void setMt_(String mt_) {
        this.mt_ = mt_;
    }
}
