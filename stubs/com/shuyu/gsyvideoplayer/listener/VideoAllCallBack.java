package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack. onPrepared and onAutoComplete carry the
 * library's names; the letters are the library's other playback and touch events under the
 * obfuscated names the app implements. Every call passes the url and (title, player).
 */
public interface VideoAllCallBack {
    void M(String url, Object... objects);
    void N(String url, Object... objects);
    void a(String url, Object... objects);
    void c(String url, Object... objects);
    void W(String url, Object... objects);
    void J(String url, Object... objects);
    void R(String url, Object... objects);
    void B(String url, Object... objects);
    void onAutoComplete(String url, Object... objects);
    void s(String url, Object... objects);
    void w(String url, Object... objects);
    void y(String url, Object... objects);
    void z(String url, Object... objects);
    void x(String url, Object... objects);
    void n(String url, Object... objects);
    void f(String url, Object... objects);
    void onPrepared(String url, Object... objects);
    void H(String url, Object... objects);
    void F(String url, Object... objects);
    void U(String url, Object... objects);
    void h(String url, Object... objects);
    void i(String url, Object... objects);
    void m(String url, Object... objects);
}
