package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.selvivik.R;

import app.dialog.BottomListDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.ListAlertDialog;
import app.dialog.MessageAlertDialog;

import listener.DialogListener;
import listener.ItemClickListener;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     *
     * @param context         context
     * @param title           标题
     * @param message         内容
     * @param strings         要显示的字符向量， size >= 1
     * @param colorResourceId 颜色id，数量要和strings的size一致
     * @param contentColorResourceId 内容颜色
     * @param canceledOnTouchOutside 是否在外部的地方可以点击消失
     * @param listener        dialog button监听事件
     * @return Dialog
     */
    public static Dialog showMessageDialog(Context context, String title, String message, String[] strings,
                                           int[] colorResourceId, int contentColorResourceId, boolean canceledOnTouchOutside,
                                           DialogListener listener) {
        // The context must be an Activity, or the cast throws ClassCastException. A finishing
        // Activity gets no dialog, and the caller receives null.
        if (((Activity) context).isFinishing()) {
            //do not show message if context is finishing
            return null;
        }
        // The same key names are reused across these helpers. "title", "string_array" and
        // "int_array" mean the same slots in each bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        // Buttons and colors pair by index, so colorResourceId needs one entry per string.
        bundle.putStringArray("string_array", strings);
        bundle.putIntArray("int_array", colorResourceId);
        // Callers in this class pass color values resolved through getColor(), not resource IDs,
        // despite the parameter names.
        bundle.putInt("content_color", contentColorResourceId);
        MessageAlertDialog mad = new MessageAlertDialog(context, bundle);
        // The listener and the outside-touch flag are set before show(), so they apply from the
        // moment the dialog is visible.
        mad.setListener(listener);
        mad.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mad.show();
        return mad;
    }


    public static Dialog showDefaultMessageDialog(Context context, String title, String message, String[] strings,
                                                  int[] colorResourceId, DialogListener listener) {
        // The content color is resolved here, so callers of this helper cannot choose it.
        int colorResId = ContextCompat.getColor(context, R.color.ang_333333);
        // Default dialogs never close on an outside touch.
        return showMessageDialog(context, title, message, strings, colorResourceId, colorResId,
                false, listener);
    }

    /**
     * @param context         context
     * @param title           标题
     * @param strings         要显示的字符向量， size >= 1
     * @param listener        dialog button监听事件
     * @return Dialog
     */
    public static Dialog showListDialog(Context context, String title, String[] strings, ItemClickListener listener) {
        // Same guard: the context must be an Activity, and a finishing one returns null.
        if (((Activity) context).isFinishing()) {
            //do not show message if context is finishing
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArray("string_array", strings);
        ListAlertDialog dialog = new ListAlertDialog(context, bundle);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 底部按钮点击弹框
     * @param context         context
     * @param title           标题
     * @param strings         要显示的字符向量， size >= 1
     * @param images          图片
     * @param listener        dialog button监听事件
     * @return Dialog
     */
    public static Dialog showSelectDialog(Context context, String title, String[] strings,int[] images, ItemClickListener listener) {
        // Same guard: the context must be an Activity, and a finishing one returns null.
        if (((Activity) context).isFinishing()) {
            //do not show message if context is finishing
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArray("string_array", strings);
        // Here "int_array" carries image IDs, one per string, not colors.
        bundle.putIntArray("int_array", images);
        BottomListDialog dialog = new BottomListDialog(context, bundle);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示加载对话框
     * @param context         context
     * @param title           标题
     * @param resourceId      图标id
     * @param canceledOnTouchOutside 是否能屏幕外面触摸取消
     * @param cancelable      点后退键能否取消
     * @return Dialog
     */
    public static Dialog showLoadingDialog(Context context, String title, int resourceId,
                                           boolean canceledOnTouchOutside, boolean cancelable) {
        // The context must be an Activity, and a finishing one gets no loading dialog and returns
        // null.
        if (((Activity) context).isFinishing()) {
            //you don't have to show dialog
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", resourceId);
        bundle.putString("title", title);
        Dialog customAlertDialog = new CustomAlertDialog(context, bundle);
        // Both flags are set before show(). With cancelable false, the back key cannot dismiss the
        // dialog.
        customAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        customAlertDialog.setCancelable(cancelable);
        customAlertDialog.show();
        return customAlertDialog;
    }


    /**
     * 弹出确认对话框
     * @param activity activity
     * @param title    标题
     * @param message  内容
     * @param listener dialog button监听事件
     * @return 展示的dialog
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message,
                                           DialogListener listener) {
        // Single button. Its one-entry color array matches the one-entry string array.
        return DialogUtils.showDefaultMessageDialog(activity, title, message,
                new String[]{activity.getString(R.string.ang_determine)},
                new int[]{activity.getResources().getColor(R.color.ang_color_base)}, listener);
    }

    /**
     * 颜色的两个选项的对话框
     * @param activity                    Activity
     * @param title                       标题
     * @param message                     内容
     * @param cancelText                  第一个string
     * @param confirmText                 第二个string
     * @param contentColorResourceId      内容颜色
     * @param canceledOnTouchOutside      外部点击是否取消
     * @param listener                    监听器
     * @return 展示的dialog
     */
    public static Dialog showColorChoiceDialog(Activity activity, String title, String message, String cancelText,
                                               String confirmText, int contentColorResourceId, boolean canceledOnTouchOutside, DialogListener listener) {
        // Unlike showTwoButtonDialog(), the caller chooses the content color and whether an
        // outside touch cancels. The first button uses ang_999999 and the second ang_color_base.
        return showMessageDialog(activity, title, message, new String[]{cancelText, confirmText},
                new int[]{activity.getResources().getColor(R.color
                        .ang_999999), activity.getResources().getColor(R.color.ang_color_base)},
                contentColorResourceId, canceledOnTouchOutside, listener);
    }

    /**
     * 两个按钮的对话框
     * @param activity Activity
     * @param title    标题
     * @param message  内容
     * @param cancelText  第一个string
     * @param confirmText 第二个string
     * @param listener 监听器
     * @return 展示的dialog
     */
    public static Dialog showTwoButtonDialog(Activity activity, String title, String message, String cancelText,
                                             String confirmText, DialogListener listener) {
        // The default content color is used, and an outside touch does not cancel.
        return showDefaultMessageDialog(activity, title, message,
                new String[]{cancelText, confirmText},
                new int[]{activity.getResources().getColor(R.color.ang_999999), activity.getResources().
                        getColor(R.color.ang_color_base)}, listener);
    }

    /**
     * 展示下面是取消和确认按钮的对话框
     * @param activity activity
     * @param title    标题
     * @param message  内容
     * @param listener 监听器
     * @return 展示的dialog
     */
    public static Dialog showCancelConfirmDialog(Activity activity, String title, String message,
                                                 DialogListener listener) {
        // Cancel is first and confirm is second. Listeners that act on button position depend on
        // this order.
        return showDefaultMessageDialog(activity, title, message,
                new String[]{activity.getString(R.string.ang_cancel), activity.getString(R.string.ang_determine)},
                new int[]{activity.getResources().getColor(R.color.ang_999999), activity.getResources().
                        getColor(R.color.ang_color_base)}, listener);
    }

    // Forms other screens call; each passes on to the helper above that shows the same dialog.

    public static Dialog createLoadingDialog(Context context, String title, int resourceId,
                                             boolean canceledOnTouchOutside, boolean cancelable) {
        return showLoadingDialog(context, title, resourceId, canceledOnTouchOutside, cancelable);
    }

    public static Dialog showMenuDialog(Context context, String title, String[] strings, int[] colors, ItemClickListener listener) {
        return showSelectDialog(context, title, strings, colors, listener);
    }

    public static Dialog showDialog(Activity activity, String title, String message, DialogListener listener) {
        return showDefaultMessageDialog(activity, title, message, new String[]{"取消", "确定"},
                new int[]{ContextCompat.getColor(activity, R.color.ang_333333), ContextCompat.getColor(activity, R.color.ang_333333)},
                listener);
    }
}
