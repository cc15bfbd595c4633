package storage;

/** Toast calls as the screens name them, shown through the app's ToastUtils2 helpers. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showShort(String msg) {
        app.common.ToastUtils2.showShort(msg);
    }

    public static void show(String msg) {
        app.common.ToastUtils2.showShort(msg);
    }

    public static void showText(String msg) {
        app.storage.ToastUtils2.showText(msg);
    }

    public static void showWarning(String msg) {
        app.storage.ToastUtils2.showWarning(msg);
    }
}
