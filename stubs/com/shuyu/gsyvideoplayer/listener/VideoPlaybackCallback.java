package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (every event with an empty body), under the
 * name and the readable event names the app's screens override. The player stand-in calls the
 * VideoAllCallBack methods; auto complete also passes on to the two other completion names, and
 * each obfuscated letter to one event in the library's order.
 */
public abstract class VideoPlaybackCallback implements VideoAllCallBack {

    public void onStartPrepared(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    /**
     * An override that skips super loses onPlaybackComplete and onPlayComplete, unlike the
     * library's empty callback.
     */
    public void onAutoComplete(String url, Object... objects) {
        onPlaybackComplete(url, objects);
        onPlayComplete(url, objects);
    }

    /** The same completion under the name some screens use. */
    public void onPlaybackComplete(String url, Object... objects) {
    }

    /** The same completion under another name some screens use. */
    public void onPlayComplete(String url, Object... objects) {
    }

    public void onPlayEnd(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onPlayTick(String url, Object... objects) {
    }

    public void onPlaybackEvent(String url, Object... objects) {
    }

    public void onPlayerEvent(String url, Object... objects) {
    }

    public void onVideoEvent(String url, Object... objects) {
    }

    @Override public void M(String url, Object... objects) { onStartPrepared(url, objects); }
    @Override public void N(String url, Object... objects) { onClickStartIcon(url, objects); }
    @Override public void a(String url, Object... objects) { onPlayError(url, objects); }
    @Override public void c(String url, Object... objects) { onEnterFullscreen(url, objects); }
    @Override public void W(String url, Object... objects) { onQuitFullscreen(url, objects); }
    @Override public void J(String url, Object... objects) { onPlayEnd(url, objects); }
    @Override public void R(String url, Object... objects) { onPlayTick(url, objects); }
    @Override public void B(String url, Object... objects) { onPlaybackEvent(url, objects); }
    @Override public void s(String url, Object... objects) { onPlayerEvent(url, objects); }
    @Override public void w(String url, Object... objects) { onVideoEvent(url, objects); }
    @Override public void y(String url, Object... objects) { }
    @Override public void z(String url, Object... objects) { }
    @Override public void x(String url, Object... objects) { }
    @Override public void n(String url, Object... objects) { }
    @Override public void f(String url, Object... objects) { }
    @Override public void H(String url, Object... objects) { }
    @Override public void F(String url, Object... objects) { }
    @Override public void U(String url, Object... objects) { }
    @Override public void h(String url, Object... objects) { }
    @Override public void i(String url, Object... objects) { }
    @Override public void m(String url, Object... objects) { }
}
