package cn.sharesdk.wechat.moments;

/** Stand-in for ShareSDK's WeChat Moments platform (its name only). */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
