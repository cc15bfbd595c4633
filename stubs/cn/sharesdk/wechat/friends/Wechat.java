package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's WeChat platform (its name only). */
public class Wechat {
    public static final String NAME = "Wechat";
}
