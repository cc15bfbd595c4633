package ui;

/** A screen that can show and hide its loading dialog. */
public interface LoadingView {

    void showLoading();

    void dismissLoading();

    default void hideLoading() {
        dismissLoading();
    }
}
