package listener;

/** What a web page does that its screen handles; each default passes on to the other name. */
public interface WebEventListener {

    /**
     * onPageStarted passes to onPageStart, and onTitleChanged passes to onTitle, so a screen may
     * override either name of each.
     */
    default void onPageStarted(String url) {
        onPageStart(url);
    }

    default void onPageStart(String url) {
    }

    /**
     * The remaining callbacks do nothing unless overridden.
     */
    default void onPageFinished(String title, String url) {
    }

    default void onTitleChanged(String title) {
        onTitle(title);
    }

    default void onTitle(String title) {
    }

    default void onWebError(String code, String msg, String url, String title) {
    }

    default void onWebClosed() {
    }

    default void onShare(String title, String content, String url, String imgUrl) {
    }

    default void onShowVipDialog() {
    }

    default void onPlayVideo(String title, String url) {
    }
}
