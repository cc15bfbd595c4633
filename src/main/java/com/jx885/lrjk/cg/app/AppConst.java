package com.jx885.lrjk.cg.app;

import app.helper.AgreementUrls;

/** Addresses the login-rule dialogs and the share action use. */
public final class AppConst {

    private AppConst() {
    }

    /** 隐私政策 */
    public static final String URL_YSZC = AgreementUrls.PRIVACY_URL;
    /** 用户服务协议 */
    public static final String URL_YHXY = AgreementUrls.USER_AGREEMENT_URL;
    /** The app's download page, sent when sharing the app. */
    public static final String SHARE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage";
}
