/*
 * Base for the app's FragmentActivity screens: onCreate runs a fixed chain of overridable hooks,
 * registers the screen in ActivityRegistry and keeps an InputMethodManager for hiding the
 * keyboard. The keyboard is hidden on pause and when a touch lands outside the focused EditText. A
 * single loading dialog is shown and dismissed through the LoadingView methods, and clicks pass
 * through Tracker, LoginChecker and GravityEngine tracking before reaching onBaseClick.
 */
package com.selvivik;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;

import ui.LoadingView;

import app.common.ActivityRegistry;
import app.common.DialogUtils;
import app.common.LoginChecker;
import app.common.Prefs;
import app.common.SoundPlayer;
import app.common.StatusBarUtils;

public abstract class BaseActivity
        extends FragmentActivity
        implements View.OnClickListener, LoadingView {
    protected Dialog loadingDialog;

    private InputMethodManager inputMethodManager;

    private boolean hidingKeyboard = false;

    public FragmentActivity activity;

    private boolean soundEnabled = true;

    /**
     * Plays the default sound only when the key_sp_sound_switch preference reads true, with true
     * passed as the second argument.
     */
    protected void playClickSoundIfEnabled() {
        if (Prefs.getBoolean2("key_sp_sound_switch", true)) {
            SoundPlayer.playDefaultSound();
        }
    }

    public void hideSoftInput() {
        try {
            // With no focused view, or after onDestroy has cleared inputMethodManager, this throws
            // and the catch makes the call do nothing.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * Both the touch and getLocationInWindow use window coordinates; bounds are exclusive, so an
     * EditText at (100,200) sized 300x50 counts a touch at (50,220) or exactly at x=100 as
     * outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] coordinate = new int[]{0, 0};
            view.getLocationInWindow(coordinate);
            int top = coordinate[1];
            int bottom = top + view.getHeight();
            int left = coordinate[0];
            int right = left + view.getWidth();
            return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard; it then goes to the normal activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
//             监听是否点击在了输入框外部，如果是的话，就收起键盘
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so subclass cleanup sees the activity already finishing.
        onFinished();
    }

    protected void onFinished() {

    }

    @Override
    public void dismissLoading() {
        // activity is null until onCreate sets it, in which case the finishing check is skipped.
        if (null != activity && activity.isFinishing()) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (null != activity && activity.isFinishing()) {
            return;
        }
        // Returns while a dialog is showing, so repeated calls never stack a second one; a
        // dismissed dialog is replaced by a new one.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity,
                getString(R.string.ang_loading), R.layout.ang_view_dialog_loading_a, false, true);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // When LoginChecker.check() is true, onBaseClick is skipped but the click is still
        // tracked.
        if (LoginChecker.check()) {
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

            return;
        }
        onBaseClick(v);
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

    }

    public abstract void onBaseClick(View v);

    // Subclasses built on the other base class name their steps initView(Bundle) and initData();
    // afterInitData runs once both are done.
    protected void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
        initData();
        afterInitData(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void afterInitData(Bundle savedInstanceState) {
    }

    protected void beforeSetContentView() {

    }

    /**
     * The default 0 is not a usable layout id, so subclasses that reach setContentView return
     * their own.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void initViews() {
    }

    protected void initStatusBar() {
    }
    protected void preCreate() {

    }

    protected void afterSuperCreate() {

    }

    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.ang_color_base));
        initStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate, so it must not rely on anything the framework sets
        // up there.
        preCreate();
        super.onCreate(savedInstanceState);
        afterSuperCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        beforeSetContentView();
        setContentView(getLayoutId());
        // Set before initData, so loading calls made by the init hooks use this screen.
        activity = this;
        initData(savedInstanceState);
        setStatusBarColor();
        initViews();
        ActivityRegistry.getInstance().addActivity(this);
        // Assigned last, so hideSoftInput called from any earlier hook hits the catch and does
        // nothing.
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog after super.onDestroy so it is not left attached to a
        // destroyed window.
        dismissLoading();
        ActivityRegistry.getInstance().removeActivity(this);
        inputMethodManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }
}
