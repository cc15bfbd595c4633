package n8;

/** What a web page asks the app to do: open another page, or open the VIP purchase. */
public interface WebAssignListener {

    /**
     * The screen hosting the page implements both; neither has a default.
     */
    void openPage(String url);

    void openVip();
}
