/*
 * Supplies the title, description, link and logo used for sharing, each with a default from a
 * field initializer. The logo and link getters turn a relative value into a full address through
 * ServerConfig, while an empty value or one starting with http comes back as stored.
 */
package com.jx885.lrjk.http.model;

import android.text.TextUtils;

import java.io.Serializable;

import config.ServerConfig;

public class BeanStaticParamShare implements Serializable {

    /**
     * 代理分享，URL前缀
     */
    public static final String SHARE_COACH_URL = "axjk/webProject/applyProxy?p=";

    /**
     * 分享标题
     */
    private String title = "学车必用：学习科一科四技巧";
    /**
     * 分享描述
     */
    private String description = "一次过关，快速拿证！3000万学员都在用，3小时过理论。";

    /**
     * H5分享地址，非http开头时经ServerConfig.buildUrl()补全
     */
    private String webShareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage";

    /**
     * logo
     */
    private String logo = "lrjk/image/share_logo_256.png" + "?time=" + System.currentTimeMillis();

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        // The default logo carries a timestamp taken when the instance was created, so it stays
        // fixed for that instance; a relative value is prefixed directly with
        // ServerConfig.getResourceUrl().
        if (!TextUtils.isEmpty(logo) && !logo.startsWith("http")) {
            return ServerConfig.getResourceUrl() + logo;
        }
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getWebShareUrl(int videoId) {
        if (!TextUtils.isEmpty(webShareUrl) && !webShareUrl.startsWith("http")) {
            // videoId is added only to relative links and only when positive: "share/page" with 7
            // becomes buildUrl("share/page") + "?videoId=7", while the default absolute link
            // ignores videoId.
            if (videoId > 0) {
                return ServerConfig.buildUrl(webShareUrl) + "?videoId=" + videoId;
            } else {
                return ServerConfig.buildUrl(webShareUrl);
            }
        }
        return webShareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebShareUrl(String webShareUrl) {
        this.webShareUrl = webShareUrl;
    }

    public BeanStaticParamShare(String title, String description, String webShareUrl, String logo) {
        this.title = title;
        this.description = description;
        this.webShareUrl = webShareUrl;
        this.logo = logo;
    }

    public BeanStaticParamShare() {

    }
}
