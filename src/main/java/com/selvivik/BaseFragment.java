/*
 * Base for the app's fragments: it inflates getLayoutId() without attaching, then runs initData
 * and initViews once the host activity is created. Loading dialogs and click handling work as in
 * the activity base, with LoginChecker able to block handleClick and GravityEngine tracking every
 * click. Lifecycle and visibility changes are reported to FragmentTrackHelper, and the host is
 * held in activity from onAttach on.
 */
package com.selvivik;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;

import ui.LoadingView;

import app.common.DialogUtils;
import app.common.LoginChecker;
import app.common.Prefs;

public abstract class BaseFragment
        extends Fragment
        implements View.OnClickListener, LoadingView {

    protected Dialog loadingDialog;
    protected FragmentActivity activity;

    public <T extends View> T findViewById2(int id) {
        // Returns null before onCreateView has produced a view and after it is destroyed.
        if (getView() != null) {
            return getView().findViewById(id);
        }

        return null;
    }

    /** The same lookup under the name the home and mine tabs call. */
    public <T extends View> T findViewById(int id) {
        return findViewById2(id);
    }

    @Override
    public void dismissLoading() {
        // activity is null before onAttach; then the finishing check is skipped.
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
        if (null != loadingDialog && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialog(activity,
                getString(R.string.ang_loading), R.layout.ang_view_dialog_loading_a, false, true);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // A blocked click is tracked but never reaches readSoundSwitch or handleClick.
        if (LoginChecker.check()) {
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            return;
        }
        readSoundSwitch();
        handleClick(v);
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");

    }

    /**
     * Overridable step run before handleClick on each unblocked click; the base version only reads
     * the sound preference.
     */
    protected void readSoundSwitch() {
        Prefs.getBoolean2("key_sp_sound_switch", true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view already exists here, so initData and initViews can look up views through
        // findViewById2.
        initData(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        activity = (FragmentActivity) context;
    }

    public abstract int getLayoutId();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initViews();

    public abstract void handleClick(View v);
}
