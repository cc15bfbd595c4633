/*
 * A dialog pinned to the bottom of the screen that offers two share targets and a close button.
 * The caller stores a title, subtitle, link and image with setShareContent. These are read only
 * when a target is tapped, so they can be set before or after the dialog is shown. With a listener
 * set, a tap on a target passes a type code and the four values to it and dismisses the dialog.
 */
package com.jx885.lrjk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class ShareDialog extends Dialog {
    private View weixinFriendsView;
    private View weixinChatView;

    private boolean enabled = false;

    private String shareTitle;
    private String shareSubtitle;
    private String shareLink;
    private String shareImage;

    private final Context context;
    private final OnShareListener listener;

    /**
     * Sets enabled.
     *
     * @param enable the enable
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Instantiates a new Share dialog.
     *
     * @param activity the activity
     * @param listener the listener
     */
    public ShareDialog(Activity activity, OnShareListener listener) {
        // Uses a transparent-background dialog theme and keeps the activity as context.
        super(activity, R.style.AppDialog_TransBg);
        CrashSceneTag.setSceneTag(activity, 244414);
        this.listener = listener;
        this.context = activity;
    }

    /**
     * Sets share content.
     *
     * @param shareTitle    the share title
     * @param shareSubtitle the share subtitle
     * @param shareLink     the share link
     * @param shareImage    the share image
     */
    public void setShareContent(String shareTitle, String shareSubtitle, String shareLink, String shareImage) {
        this.shareTitle = shareTitle;
        this.shareSubtitle = shareSubtitle;
        this.shareLink = shareLink;
        this.shareImage = shareImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share);

        // Full width, wrapped height and gravity BOTTOM pin the dialog to the bottom edge of the
        // screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);

        // The target views are looked up only here, so the click listener can tell them apart by
        // identity only after onCreate.
        weixinFriendsView = findViewById(R.id.share_weixin_friends);
        weixinChatView = findViewById(R.id.share_weixin_chat);

        weixinFriendsView.setOnClickListener(clickListener);
        weixinChatView.setOnClickListener(clickListener);

        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }


    /**
     * Created as a field initializer, so it already exists when onCreate attaches it.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (v == weixinFriendsView) {
                if (listener != null) {
                    // Type 2 goes with weixinFriendsView and 1 with weixinChatView. shareLink is
                    // passed as the parameter named content and shareImage as logo, and each may
                    // be null if setShareContent was not called.
                    listener.onShareSelected(2, shareTitle, shareSubtitle, shareLink, shareImage);
                    dismiss();
                } else {
                    // Without a listener the local handler runs and the dialog stays open.
                    onFriendsShareClicked();
                }
            } else if (v == weixinChatView) {
                if (listener != null) {
                    listener.onShareSelected(1, shareTitle, shareSubtitle, shareLink, shareImage);
                    dismiss();
                } else {
                    onChatShareClicked();
                }
            }
            // Every click is tracked here, including one that matches neither target view.
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    private void onFriendsShareClicked() {
    }

    private void onChatShareClicked() {
    }

    /**
     * The interface On share listener.
     */
    public interface OnShareListener {

        /**
         * On share selected.
         *
         * @param type     the type
         * @param title    the title
         * @param subTitle the sub title
         * @param content  the content
         * @param logo     the logo
         */
        void onShareSelected(int type, String title, String subTitle, String content, String logo);
    }
}
