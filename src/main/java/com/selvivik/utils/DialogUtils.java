/*
 * Builds and shows the app's custom dialogs: a button alert, an item list, a bottom item list, an
 * input sheet and a loading dialog. Each show method returns null without showing anything when
 * the Activity is finishing. Otherwise it packs its arguments into a Bundle under fixed string
 * keys, passes the Bundle to the dialog's constructor, attaches the listener, shows the dialog and
 * returns it so the caller can dismiss it later. The showOk and showOkCancel shortcuts fill in
 * default labels and colours and then delegate to showAlert.
 */
package com.selvivik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.selvivik.R;
import com.selvivik.interfaces.AngDialogInterface;
import com.selvivik.widget.dialog.AlertItemDialog;
import com.selvivik.widget.dialog.AlertMsgDialog;
import com.selvivik.widget.dialog.DownInputDialog;
import com.selvivik.widget.dialog.DownItemDialog;
import com.selvivik.widget.dialog.LoadingDialog;

public class DialogUtils {

  /**
   * 弹出2 按钮的提示框
   *
   * @param activity
   * @param msg      消息体
   * @param listener 点击事件回调
   */
  public static Dialog showOkCancel(Activity activity, String title, String msg, AngDialogInterface.OnAlertClickListener listener) {
    // Cancel comes first and confirm second, and the colour array follows the same order: grey for
    // cancel and the base colour for confirm.
    return showAlert(activity, title, msg, new String[] { activity.getString(R.string.ang_cancel), activity.getString(R.string.ang_determine) }, new int[] { activity.getResources().getColor(R.color.ang_999999), activity.getResources().getColor(R.color.ang_color_base) }, listener);
  }

  /**
   * 弹出2 按钮的提示框
   *
   * @param activity
   * @param msg      消息体
   * @param listener 点击事件回调
   */
  public static Dialog showOkCancel(Activity activity, String title, String msg, String cancel, String ok, AngDialogInterface.OnAlertClickListener listener) {
    // Same layout and colours as the default version, but it uses the caller's own labels for the
    // cancel and confirm buttons.
    return showAlert(activity, title, msg, new String[] { cancel, ok }, new int[] { activity.getResources().getColor(R.color.ang_999999), activity.getResources().getColor(R.color.ang_color_base) }, listener);
  }

  /**
   * 弹出一个 按钮的提示框
   *
   * @param activity
   * @param msg      消息体
   * @param listener 点击事件回调
   */
  public static Dialog showOk(Activity activity, String title, String msg, AngDialogInterface.OnAlertClickListener listener) {
    return showAlert(activity, title, msg, new String[] { activity.getString(R.string.ang_determine) }, new int[] { activity.getResources().getColor(R.color.ang_color_base) }, listener);
  }

  /**
   * 弹出一个 按钮的提示框
   *
   * @param activity
   * @param msg      消息体
   * @param listener 点击事件回调
   */
  public static Dialog showOk(Activity activity, String title, String msg, String ok, AngDialogInterface.OnAlertClickListener listener) {
    return showAlert(activity, title, msg, new String[] { ok }, new int[] { activity.getResources().getColor(R.color.ang_color_base) }, listener);
  }

  /**
   * 自定义一个提醒对话框
   *
   * @param context
   * @param title    标题
   * @param msg      消息体
   * @param listener 点击事件回调
   */
  public static Dialog showAlert(Context context, String title, String msg, String[] buttons, int[] colors, AngDialogInterface.OnAlertClickListener listener) {

    // The Context must really be an Activity, or this cast throws. A finishing Activity should not
    // host a new window, so null is returned, and callers must handle that.
    if (((Activity) context).isFinishing()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("message", msg);
    // Labels and colours are paired by index, so button i uses colors[i]. Both arrays should have
    // the same length.
    bundle.putStringArray("string_array", buttons);
    bundle.putIntArray("int_array", colors);
    AlertMsgDialog dialog = new AlertMsgDialog(context, bundle);
    dialog.setOnAlertClickListener(listener);
    // A stray tap outside the alert does not close it, so it is answered through its buttons
    // instead.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    return dialog;
  }

  /**
   * 自定义一个选项列表
   *
   * @param context
   * @param title    标题
   * @param listener 点击事件回调
   */
  public static Dialog showAlertItem(Context context, String title, String[] items, AngDialogInterface.OnItemAlertClickListener listener) {

    if (((Activity) context).isFinishing()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putStringArray("string_array", items);
    AlertItemDialog dialog = new AlertItemDialog(context, bundle);
    dialog.setOnAlertItemClickListener(listener);
    dialog.show();
    return dialog;
  }

  /**
   * 自定义一个选项列表
   *
   * @param context
   * @param title    标题
   * @param listener 点击事件回调
   */
  public static Dialog showDownItem(Context context, String title, String[] items, int[] colors, AngDialogInterface.OnItemAlertClickListener listener) {

    if (((Activity) context).isFinishing()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putStringArray("string_array", items);
    // Unlike showAlertItem, this method also passes a colour array with the items, matched to them
    // by index.
    bundle.putIntArray("int_array", colors);
    DownItemDialog dialog = new DownItemDialog(context, bundle);
    dialog.setOnAlertItemClickListener(listener);
    dialog.show();
    return dialog;
  }

  /**
   * 自定义一个带输入框的对话框
   */
  public static Dialog showDownInput(Context context, String title, String hint, String content, int maxLength, int height, String type, boolean isNull, AngDialogInterface.OnInputAlertClickListener listener) {
    if (((Activity) context).isFinishing()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("hint", hint);
    bundle.putString("content", content);
    // The maxLength value is stored under the key number. The input type is passed as a string
    // rather than an int.
    bundle.putInt("number", maxLength);
    bundle.putInt("height", height);
    bundle.putString("input_type", type);
    bundle.putBoolean("is_null", isNull);
    DownInputDialog dialog = new DownInputDialog(context, bundle);
    dialog.setOnInputAlertClickListener(listener);
    dialog.show();
    return dialog;
  }

  /**
   * 自定义加载对话框
   */
  public static Dialog showLoading(Context context, String message, int resID, boolean out, boolean cance) {

    if (((Activity) context).isFinishing()) {
      return null;
    }
    Bundle bundle = new Bundle();
    bundle.putInt("resource_id", resID);
    bundle.putString("title", message);
    LoadingDialog dialog = new LoadingDialog(context, bundle);
    // The out flag decides whether a tap outside closes the loading dialog. The cance flag decides
    // whether it can be cancelled at all, for example with the back key. Passing false for both
    // keeps it on screen until the caller dismisses the returned Dialog.
    dialog.setCanceledOnTouchOutside(out);
    dialog.setCancelable(cance);
    dialog.show();
    return dialog;
  }

}
