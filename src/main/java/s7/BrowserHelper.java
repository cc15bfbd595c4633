package s7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jx885.lrjk.R;

import java.util.Map;
import java.util.WeakHashMap;

import app.common.DialogUtils;

/**
 * The screens' loading indicator: one loading dialog per activity, shown while a request or a
 * page switch runs and dismissed when it ends. Screens call it under several names (show/hide,
 * showLoading/hideLoading/dismissLoading, dismiss, handle, bindLayout).
 */
public class BrowserHelper {

    /**
     * One dialog per activity, keyed by the activity.
     */
    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static void showLoading(Context context) {
        // Only an activity can host the dialog. Other contexts and finishing activities get none.
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        if (activity.isFinishing()) return;
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.ang_loading),
                    R.layout.ang_view_dialog_loading_a, false, true);
            // When DialogUtils gives no dialog, nothing is stored and the next call tries again.
            if (dialog == null) return;
            dialogs.put(activity, dialog);
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissLoading(Context context) {
        // The entry is removed even when its dialog was already closed, so the next show makes a
        // new one.
        Dialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Activity activity) {
        showLoading(activity);
    }

    public static void hide(Activity activity) {
        dismissLoading(activity);
    }

    public static void hideLoading(Activity activity) {
        dismissLoading(activity);
    }

    public static void dismiss(Context context) {
        dismissLoading(context);
    }

    /** After a page jump: the jump's loading indicator goes away. */
    public static void handle(Activity activity) {
        dismissLoading(activity);
    }

    /** After the answer grid is laid out again: the loading indicator goes away. */
    public static void bindLayout(Activity activity) {
        dismissLoading(activity);
    }

    /** Before a page opens another screen: no loading dialog may stay open behind it. */
    public static void prepare(Context context) {
        // Closes every screen's dialog, not just the caller's. The context is not used.
        for (Dialog dialog : dialogs.values()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    public static void show(Context context) { if (context instanceof Activity) showLoading((Activity) context); }

    public static void open(Activity activity) { showLoading(activity); }

    /**
     * Same as prepare(): every loading dialog is closed.
     */
    public static void dismiss() { prepare(null); }

}
