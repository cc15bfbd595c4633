/*
 * Holds a response envelope whose result is one ResultDTO record with prices, an unlock int, video
 * fields and counters. All access is plain get and set with no checks, so unset ints read 0,
 * doubles read 0.0 and references read null. The nested class is static, so it needs no outer
 * instance and is linked to an envelope only through setResult. Neither class overrides toString,
 * so printing one shows the class name and a hash code rather than field values.
 */
package com.jx885.lrjk.skit.beans;

public class PlaySkitBean {

    private boolean success;
    private String message;
    private int code;
    /**
     * Null until setResult is called. The getter returns the stored reference, so edits made
     * through it change this bean's result.
     */
    private ResultDTO result;
    private long timestamp;

    /**
     * Has the same fields as the episode records in the item list, but types video, videoCover,
     * updateBy and updateTime as Object instead of String.
     */
    public static class ResultDTO {
        private int chargeType;
        private String createBy;
        private String createTime;
        private int delFlag;
        private String description;
        private Object display;
        private Object displayPeople;
        private int duration;
        private Object fullPlay;
        private Object fullPlayPeople;
        private String id;
        private int onOffShelves;
        /**
         * Stored separately from sellingPrice with no derived discount, and reads 0.0 if never
         * set.
         */
        private double originalPrice;
        private Object play;
        private Object playPeople;
        private double sellingPrice;
        private int setNum;
        private String skitId;
        /**
         * Accepts any int and stays 0 when no setter is called, so a caller cannot tell an unset
         * value from an explicit 0.
         */
        private int unlock;
        private Object updateBy;
        private Object updateTime;
        /**
         * Typed Object, so a String and null both fit; converting it with String.valueOf turns
         * null into the text null.
         */
        private Object video;
        private Object videoCover;

        public int getChargeType() {
            return chargeType;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public String getDescription() {
            return description;
        }

        public Object getDisplay() {
            return display;
        }

        public Object getDisplayPeople() {
            return displayPeople;
        }

        public int getDuration() {
            return duration;
        }

        public Object getFullPlay() {
            return fullPlay;
        }

        public Object getFullPlayPeople() {
            return fullPlayPeople;
        }

        public String getId() {
            return id;
        }

        public int getOnOffShelves() {
            return onOffShelves;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public Object getPlay() {
            return play;
        }

        public Object getPlayPeople() {
            return playPeople;
        }

        public double getSellingPrice() {
            return sellingPrice;
        }

        public int getSetNum() {
            return setNum;
        }

        public String getSkitId() {
            return skitId;
        }

        public int getUnlock() {
            return unlock;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public Object getVideo() {
            return video;
        }

        public Object getVideoCover() {
            return videoCover;
        }

        public void setChargeType(int chargeType) {
            this.chargeType = chargeType;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplay(Object display) {
            this.display = display;
        }

        public void setDisplayPeople(Object displayPeople) {
            this.displayPeople = displayPeople;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFullPlay(Object fullPlay) {
            this.fullPlay = fullPlay;
        }

        public void setFullPlayPeople(Object fullPlayPeople) {
            this.fullPlayPeople = fullPlayPeople;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOnOffShelves(int onOffShelves) {
            this.onOffShelves = onOffShelves;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPlay(Object play) {
            this.play = play;
        }

        public void setPlayPeople(Object playPeople) {
            this.playPeople = playPeople;
        }

        public void setSellingPrice(double sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public void setSetNum(int setNum) {
            this.setNum = setNum;
        }

        public void setSkitId(String skitId) {
            this.skitId = skitId;
        }

        public void setUnlock(int unlock) {
            this.unlock = unlock;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setVideo(Object video) {
            this.video = video;
        }

        public void setVideoCover(Object videoCover) {
            this.videoCover = videoCover;
        }

    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDTO getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Reads false until setSuccess(true) is called, and is unrelated to code, which is set
     * separately.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
