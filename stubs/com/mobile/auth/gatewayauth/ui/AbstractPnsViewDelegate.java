package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

/** Stand-in for the Aliyun one-key login SDK's custom-view delegate (the page never shows here). */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View view) {
        this.rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView == null ? null : rootView.getContext();
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
