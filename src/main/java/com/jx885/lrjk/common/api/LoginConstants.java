package com.jx885.lrjk.common.api;

/** The server call a one-key (carrier token) sign-in goes to: log in, or bind a new phone. */
public final class LoginConstants {

    private LoginConstants() {
    }

    /**
     * Paths only, no host; both share the same prefix and differ only in the last part.
     */
    public static final String ONE_KEY_LOGIN = "/lrjkapp/user/loginByAliAuth";
    public static final String ONE_KEY_BIND = "/lrjkapp/user/bindByAliAuth";
}
