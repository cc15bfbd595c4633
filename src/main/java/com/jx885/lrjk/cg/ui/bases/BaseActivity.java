/*
 * Base activity giving subclasses a fixed onCreate order with hooks, a layout supplied by
 * getLayoutId, and registration in an app-wide activity registry while alive. Touches outside a
 * focused EditText close the soft keyboard, the keyboard is hidden on pause, and clicks are routed
 * to onBaseClick unless the login check intercepts them. The progress dialog a subclass sets is
 * dismissed on destroy.
 */
package com.jx885.lrjk.cg.ui.bases;

import android.app.Dialog;
import android.content.Context;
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
import com.jx885.lrjk.R;

import app.common.ActivityRegistry;
import app.common.LoginChecker;
import app.common.StatusBarUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected boolean keyboardFlag;
    private boolean initFlag = false;
    private boolean activeFlag = true;
    protected Dialog progressDialog;

    protected FragmentActivity activity;

    private InputMethodManager inputMethodManager;

    public void dismissDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Errors are swallowed: with no focused view getCurrentFocus returns null, and after onDestroy
     * the manager field is null; either case throws and is ignored.
     */
    public void hideKeyboard() {
        try {
            inputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns true only for an EditText touched outside its window bounds; a non-EditText returns
     * false, and points on an edge count as outside. Example: an EditText at left 100 and width
     * 200 keeps x strictly between 100 and 300 inside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击的是输入框区域，保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the focused view; the event is then dispatched normally, so the
        // tap still reaches its target after the keyboard closes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    protected void preCreate() {

    }

    protected void preSetContent() {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so subclass cleanup sees an activity that is already finishing.
        onFinishCleanup();
    }

    protected void onFinishCleanup() {

    }

    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.ang_color_base));
    }

    protected void postCreate() {

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // A click the login check intercepts is tracked but never reaches onBaseClick.
        if (!LoginChecker.shouldIntercept()) {
            onBaseClick(v);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    public abstract void onBaseClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate and postCreate after it; preSetContent runs before
        // the layout is set, and initView receives the saved state once the content view exists.
        preCreate();
        super.onCreate(savedInstanceState);
        postCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        preSetContent();
        setContentView(getLayoutId());
        activity = this;
        initView(savedInstanceState);
        // The status bar color is applied after initView and before initData, and the activity
        // joins the registry only after both.
        setStatusBarColor();
        initData();
        ActivityRegistry.getInstance().addActivity(this);
        // Fetched last, so hideKeyboard before this point hits a null manager and swallows the
        // error.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // The dialog is dismissed and the activity removed from the registry only after
        // super.onDestroy returns.
        ActivityRegistry.getInstance().removeActivity(this);
        inputMethodManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    public abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();
}
