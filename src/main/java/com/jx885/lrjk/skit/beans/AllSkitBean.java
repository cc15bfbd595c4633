/*
 * Holds one response envelope (success flag, message, code, timestamp) that wraps a ResultDTO
 * describing one item, with its child records in realDramaInfos and its image entries in stills.
 * Data goes in only through the setters and comes out through the getters. No method validates,
 * copies or derives anything, so a getter returns exactly what was set. The toString methods
 * chain: the outer one embeds result's toString, which embeds each list element's toString, giving
 * one nested string for logging. Unset primitives read as 0 or false, and unset references read as
 * null.
 */
package com.jx885.lrjk.skit.beans;

import java.util.List;

public class AllSkitBean {

    /**
     * Nothing ties this flag to code: success can be true while code holds any number, so a caller
     * has to read both to see the whole status.
     */
    private boolean success;
    private String message;
    private int code;
    /**
     * Stays null until setResult is called, and getResult returns that same reference, so changes
     * made through it show in this bean.
     */
    private ResultDTO result;
    /**
     * A long holds values past the int range, such as 3000000000, without overflow; this code does
     * not fix the unit of the value.
     */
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
     * Wraps String fields in single quotes and leaves the others bare, so a null message prints as
     * message='null' and a null result as result=null. Example: success true, message "ok", code
     * 200, no result and timestamp 5 give AllSkitBean{success=true, message='ok', code=200,
     * result=null, timestamp=5}.
     */
    public String toString() {
        return "AllSkitBean{success=" + success + ", message='" + message + "', code=" + code + ", result=" + this.result + ", timestamp=" + timestamp + "}";
    }

    /**
     * Static, so it can be created without an AllSkitBean. Counters such as payNum and allPayNum
     * are typed Object, so they keep whatever value the setter receives, a number or null, and
     * need a type check before any cast.
     */
    public static class ResultDTO {
        /**
         * Typed Object rather than a number, so reading it as a count needs an instanceof check or
         * cast, plus a null check.
         */
        private Object allPayNum;
        private int batchPayNum;
        private String cover;
        private String createBy;
        private String createTime;
        /**
         * Stored as a double, so arithmetic on prices carries binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double fullUnlockPrice;
        private String id;
        private String name;
        /**
         * An int with no named values in this code; any int is kept as given, and it reads 0 when
         * never set.
         */
        private int onOffShelves;
        private Object payNum;
        /**
         * Null until set. Once set, the same list object is kept, so later changes to that list
         * show through getRealDramaInfos.
         */
        private List<RealDramaInfosDTO> realDramaInfos;
        private int status;
        private String stillUrl;
        /**
         * Also null until set and kept by reference, like realDramaInfos.
         */
        private List<StillsDTO> stills;
        /**
         * A plain int with no link to realDramaInfos; nothing keeps it equal to that list's size.
         */
        private int totalNumEpisodes;
        private String updateBy;
        /**
         * Not computed from totalNumEpisodes or from either list; it holds only what setUpdateNum
         * was given.
         */
        private int updateNum;
        private String updateTime;

        public Object getAllPayNum() {
            return allPayNum;
        }

        public int getBatchPayNum() {
            return batchPayNum;
        }

        public String getCover() {
            return cover;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getFullUnlockPrice() {
            return fullUnlockPrice;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOnOffShelves() {
            return onOffShelves;
        }

        public Object getPayNum() {
            return payNum;
        }

        /**
         * Returns the stored list itself or null, so code that iterates it needs a null check
         * first.
         */
        public List<RealDramaInfosDTO> getRealDramaInfos() {
            return realDramaInfos;
        }

        public int getStatus() {
            return status;
        }

        public String getStillUrl() {
            return stillUrl;
        }

        public List<StillsDTO> getStills() {
            return stills;
        }

        public int getTotalNumEpisodes() {
            return totalNumEpisodes;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public int getUpdateNum() {
            return updateNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setAllPayNum(Object allPayNum) {
            this.allPayNum = allPayNum;
        }

        public void setBatchPayNum(int batchPayNum) {
            this.batchPayNum = batchPayNum;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFullUnlockPrice(double fullUnlockPrice) {
            this.fullUnlockPrice = fullUnlockPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnOffShelves(int onOffShelves) {
            this.onOffShelves = onOffShelves;
        }

        public void setPayNum(Object payNum) {
            this.payNum = payNum;
        }

        public void setRealDramaInfos(List<RealDramaInfosDTO> realDramaInfos) {
            this.realDramaInfos = realDramaInfos;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStillUrl(String stillUrl) {
            this.stillUrl = stillUrl;
        }

        public void setStills(List<StillsDTO> stills) {
            this.stills = stills;
        }

        public void setTotalNumEpisodes(int totalNumEpisodes) {
            this.totalNumEpisodes = totalNumEpisodes;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateNum(int updateNum) {
            this.updateNum = updateNum;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Prints fields in a different order from their declaration, with id and name first. The
         * two lists print through List.toString, which calls each element's own toString, for
         * example stills=[StillsDTO{id='a', skitId='b', stills='c'}]. A null list prints as
         * stills=null.
         */
        public String toString() {
            return "ResultDTO{id='" + id + "', name='" + name + "', totalNumEpisodes=" + totalNumEpisodes + ", batchPayNum=" + batchPayNum + ", fullUnlockPrice=" + fullUnlockPrice + ", cover='" + cover + "', status=" + status + ", onOffShelves=" + onOffShelves + ", createBy='" + createBy + "', createTime='" + createTime + "', updateBy='" + updateBy + "', updateTime='" + updateTime + "', stillUrl='" + stillUrl + "', stills=" + stills + ", updateNum=" + updateNum + ", payNum=" + payNum + ", allPayNum=" + allPayNum + ", realDramaInfos=" + realDramaInfos + "}";
        }

        /**
         * One element of realDramaInfos, carrying setNum, prices, video strings and counters. Its
         * skitId is never checked against the enclosing ResultDTO's id.
         */
        public static class RealDramaInfosDTO {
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
             * Set separately from sellingPrice; this class computes no discount or other relation
             * between the two prices.
             */
            private double originalPrice;
            /**
             * The counters play, display and fullPlay and their People counterparts are typed
             * Object, so each keeps the raw value assigned, such as an Integer or null.
             */
            private Object play;
            private Object playPeople;
            private double sellingPrice;
            private int setNum;
            private String skitId;
            /**
             * A plain int flag with no range check; any int is kept, and an unset value reads as
             * 0.
             */
            private int unlock;
            private String updateBy;
            private String updateTime;
            private String video;
            private String videoCover;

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

            public String getUpdateBy() {
                return updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getVideo() {
                return video;
            }

            public String getVideoCover() {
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

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }

            /**
             * Like the parent's toString, this quotes String fields and leaves numbers and Object
             * counters bare, so a null counter prints as play=null.
             */
            public String toString() {
                return "RealDramaInfosDTO{id='" + id + "', skitId='" + skitId + "', setNum=" + setNum + ", description='" + description + "', chargeType=" + chargeType + ", originalPrice=" + originalPrice + ", sellingPrice=" + sellingPrice + ", video='" + video + "', videoCover='" + videoCover + "', onOffShelves=" + onOffShelves + ", duration=" + duration + ", delFlag=" + delFlag + ", createBy='" + createBy + "', createTime='" + createTime + "', updateBy='" + updateBy + "', updateTime='" + updateTime + "', display=" + display + ", displayPeople=" + displayPeople + ", play=" + play + ", playPeople=" + playPeople + ", fullPlay=" + fullPlay + ", fullPlayPeople=" + fullPlayPeople + ", unlock=" + unlock + "}";
            }
        }

        /**
         * One element of the parent's stills list; its own stills field is a single String, not a
         * list, despite the shared name.
         */
        public static class StillsDTO {
            private String id;
            private String skitId;
            private String stills;

            public String getId() {
                return id;
            }

            public String getSkitId() {
                return skitId;
            }

            public String getStills() {
                return stills;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSkitId(String skitId) {
                this.skitId = skitId;
            }

            public void setStills(String stills) {
                this.stills = stills;
            }

            public String toString() {
                return "StillsDTO{id='" + id + "', skitId='" + skitId + "', stills='" + stills + "'}";
            }
        }
    }
}
