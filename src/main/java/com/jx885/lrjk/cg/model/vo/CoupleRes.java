/*
 * Holds a coupon record next to an int spQuestion. The coupon carries an activity id, a long
 * distribution id, a stage, an expiry time as text and a face value as a double. Every field is
 * read-only, and couponVo is null if never set.
 */
package com.jx885.lrjk.cg.model.vo;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class CoupleRes implements Serializable {
    private CouponVoBean couponVo;
    private int spQuestion;

    public CouponVoBean getCouponVo() {
        return couponVo;
    }

    public int getSpQuestion() {
        return spQuestion;
    }

    public static class CouponVoBean implements Serializable {
        private String activityId;
        private long couponDisId;
        private int couponStage;
        /**
         * expireTime is a String, so any date comparison needs the caller to parse it.
         */
        private String expireTime;
        private double faceValue;

        public String getActivityId() {
            return activityId;
        }

        public long getCouponDisId() {
            return couponDisId;
        }

        public int getCouponStage() {
            return couponStage;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public double getFaceValue() {
            return faceValue;
        }
    }
}
