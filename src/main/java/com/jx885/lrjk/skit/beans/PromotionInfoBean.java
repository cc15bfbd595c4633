/*
 * Bundles a promotion type string, a skitId, a videoId and a video type int into one object built
 * in a single constructor call. The constants supply the type strings and video type values, but
 * nothing checks that the constructor or setters receive one of them. toString prints all four
 * fields.
 */
package com.jx885.lrjk.skit.beans;

/**
 * 视频推广信息，封装了播放投放的一些信息 以及看完的
 */
public class PromotionInfoBean {
    /**
     * 展示
     */
    public static final String DISPLAY = "display";
    /**
     * 播放
     */
    public static final String PLAY = "play";
    /**
     * 全片播放
     */
    public static final String FULL_PLAY = "fullPlay";
    /**
     * 不感兴趣
     */
    public static final String NOT_INTERESTED = "not_interested";

    /**
     * 视频'挂'在顶部,用于展示推广
     */
    public static final String VIDEO_TOP = "video_top";
    /**
     * 视频'挂'中间,用于展示推广
     */
    public static final String VIDEO_CENTER = "video_center";
    /**
     * 视频'挂'在下部,用于展示推广
     */
    public static final String VIDEO_DOWN = "video_down";
    /**
     * 视频类型
     */
    public static final int VIDEO_TYPE_1 = 1;
    /**
     * The second of only two defined video type values; the field still accepts any other int.
     */
    public static final int VIDEO_TYPE_2 = 2;

    /**
     * Not checked against the constants above, so an unknown string or null is stored as given.
     */
    private String promotionType; // 投放方式，详见上面
    private String skitId;
    private String videoId;
    /**
     * 视频类型，取值见 VIDEO_TYPE_1、VIDEO_TYPE_2
     */
    private int videoType;

    /**
     * The only constructor, so every instance starts with these four values, each stored without a
     * check.
     */
    public PromotionInfoBean(String promotionType, String skitId, String videoId, int videoType) {
        this.promotionType = promotionType;
        this.skitId = skitId;
        this.videoId = videoId;
        this.videoType = videoType;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getSkitId() {
        return skitId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setSkitId(String skitId) {
        this.skitId = skitId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Quotes the three strings and leaves videoType bare, for example
        // PromotionInfoBean{promotionType='play', skitId='s1', videoId='v1', videoType=1}.
        return "PromotionInfoBean{" +
                "promotionType='" + promotionType + '\'' +
                ", skitId='" + skitId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoType=" + videoType +
                '}';
    }
}
