/*
 * Bottom-anchored share sheet with two share buttons and a close button. Callers store the title,
 * content, link and image through setData before the user taps. The tapped button then passes
 * those stored values to the OnShareTypeListener given at construction. With a listener, the
 * listener receives a numeric share type and the dialog dismisses itself; without one, the tap
 * goes to a private share method and the dialog stays open.
 */
package com.jx885.lrjk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.common.LrjkUtils;

public class DialogShare extends Dialog {

    /**
     * Kept so the three-argument setData can look up the app name to use as the title.
     */
    private final Context ctx;
    private String title, content, shareUrl, imageUrl;
    private View btnWXFriend, btnWXChat;
    private final OnShareTypeListener onListener;
    private boolean isWXMomentsTitleToContent = false;

    public DialogShare(Activity ctx, OnShareTypeListener onListener) {
        super(ctx, R.style.AppDialog_TransBg);
        this.onListener = onListener;
        this.ctx = ctx;
    }
    public void setData(String title, String content, String shareUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }
    /**
     * Example: setData("text", url, img) stores the app name as the title, followed by the same
     * three values.
     */
    public void setData(String content, String shareUrl, String imageUrl) {
        setData(LrjkUtils.getAppName(ctx), content, shareUrl, imageUrl);
    }
    public void isWXMomentsTitleToContent(boolean titleToContent) {
        isWXMomentsTitleToContent = titleToContent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Full width, content height and bottom gravity make the window span the screen and sit
        // along its bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        btnWXFriend = findViewById(R.id.share_weixin_friends);
        btnWXChat = findViewById(R.id.share_weixin_chat);
        btnWXFriend.setOnClickListener(onClick);
        btnWXChat.setOnClickListener(onClick);
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * One listener serves both share buttons and tells them apart by comparing against the views
     * found in onCreate. The friends view sends type 2 and the chat view sends type 1, matching
     * the codes documented on OnShareTypeListener. The fields are read at tap time, so any value
     * never set through setData arrives as null.
     */
    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (v == btnWXFriend) {
                if (onListener != null) {
                    onListener.result(2, title, content, shareUrl, imageUrl);
                    dismiss();
                } else {
                    shareWXMoments();
                }
            } else if (v == btnWXChat) {
                if (onListener != null) {
                    onListener.result(1, title, content, shareUrl, imageUrl);
                    dismiss();
                } else {
                    shareWXChat();
                }
            }
        }
    };
    private void shareWXChat() {
    }
    private void shareWXMoments() {
    }

    /**
     * Implemented by the caller to carry out the share; weburl and imgurl receive the shareUrl and
     * imageUrl stored by setData.
     */
    public interface OnShareTypeListener {
        /** shareType 1=微信好友, 2=微信朋友圈 */
        void result(int shareType, String title, String content, String weburl, String imgurl);
    }
}
