/*
 * Holds a response envelope whose result is one ResultDTO record, with the same success, message,
 * code, result and timestamp layout as the other envelope beans here. Values go in through the
 * setters and come back unchanged through the getters, and no field is validated or derived.
 * Unlike the per-item record types, this ResultDTO types video, videoCover, chargeType, duration,
 * updateBy and updateTime as Object, so each keeps whatever object is assigned, including null.
 */
package com.jx885.lrjk.skit.beans;

public class LastestTrailerBean {

    private boolean success;
    private String message;
    private int code;
    /**
     * Stays null until setResult runs, and getResult returns that same object.
     */
    private ResultDTO result;
    private long timestamp;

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

    /**
     * Embeds result through string concatenation, so a null result prints as result=null instead
     * of throwing.
     */
    public String toString() {
        return "LastestTrailerBean{success=" + success + ", message='" + message + "', code=" + code + ", result=" + this.result + ", timestamp=" + timestamp + "}";
    }

    /**
     * Static, so it can be created without the outer bean. It carries skitName next to skitId,
     * plus autoplay and mute ints that the other result types here lack.
     */
    public static class ResultDTO {
        /**
         * autoplay and mute are plain ints with no range check, and each reads 0 when never set.
         */
        private int autoplay;
        private Object chargeType;
        private String createBy;
        private String createTime;
        private int delFlag;
        private String description;
        private Object display;
        private Object displayPeople;
        /**
         * Typed Object here while the episode record types use int, so reading it as a number
         * needs an instanceof check first.
         */
        private Object duration;
        private Object fullPlay;
        private Object fullPlayPeople;
        private String id;
        private int mute;
        private int onOffShelves;
        private Object play;
        private Object playPeople;
        private int setNum;
        private String skitId;
        private String skitName;
        private Object updateBy;
        private Object updateTime;
        /**
         * Typed Object, not String. Code that needs text must convert it, and String.valueOf on a
         * null field gives the four-letter text null.
         */
        private Object video;
        private Object videoCover;

        public int getAutoplay() {
            return autoplay;
        }

        public Object getChargeType() {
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

        public Object getDuration() {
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

        public int getMute() {
            return mute;
        }

        public int getOnOffShelves() {
            return onOffShelves;
        }

        public Object getPlay() {
            return play;
        }

        public Object getPlayPeople() {
            return playPeople;
        }

        public int getSetNum() {
            return setNum;
        }

        public String getSkitId() {
            return skitId;
        }

        public String getSkitName() {
            return skitName;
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

        public void setAutoplay(int autoplay) {
            this.autoplay = autoplay;
        }

        public void setChargeType(Object chargeType) {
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

        public void setDuration(Object duration) {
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

        public void setMute(int mute) {
            this.mute = mute;
        }

        public void setOnOffShelves(int onOffShelves) {
            this.onOffShelves = onOffShelves;
        }

        public void setPlay(Object play) {
            this.play = play;
        }

        public void setPlayPeople(Object playPeople) {
            this.playPeople = playPeople;
        }

        public void setSetNum(int setNum) {
            this.setNum = setNum;
        }

        public void setSkitId(String skitId) {
            this.skitId = skitId;
        }

        public void setSkitName(String skitName) {
            this.skitName = skitName;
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

        /**
         * Object-typed fields such as video, updateBy and duration print without quotes, while
         * String fields are quoted. For example, video=null next to skitName='null' shows which of
         * the two fields was typed Object.
         */
        public String toString() {
            return "ResultDTO{id='" + id + "', skitId='" + skitId + "', skitName='" + skitName + "', setNum=" + setNum + ", description='" + description + "', chargeType=" + chargeType + ", video=" + video + ", videoCover=" + videoCover + ", onOffShelves=" + onOffShelves + ", autoplay=" + autoplay + ", mute=" + mute + ", duration=" + duration + ", delFlag=" + delFlag + ", createBy='" + createBy + "', createTime='" + createTime + "', updateBy=" + updateBy + ", updateTime=" + updateTime + ", display=" + display + ", displayPeople=" + displayPeople + ", play=" + play + ", playPeople=" + playPeople + ", fullPlay=" + fullPlay + ", fullPlayPeople=" + fullPlayPeople + "}";
        }
    }
}
