package listener;

/**
 * What a web page tells the screen that shows it: page start, its title, a share request, the VIP
 * dialog and a video to play.
 */
public interface WebEventListener {

    void onPageStart(String url);

    void onTitle(String title);

    void onShare(String title, String content, String url, String imgUrl);

    void onShowVipDialog();

    void onPlayVideo(String url, String name);
}
