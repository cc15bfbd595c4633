package n8;

/**
 * What a page in the app's web view asks of the app: open one of the app's own screens (by class
 * name) or the VIP page.
 */
public interface WebAssignListener {

    void openPage(String url);

    void openVip();
}
