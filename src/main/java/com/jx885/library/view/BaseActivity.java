package com.jx885.library.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.ErrorCodeBase;

/**
 * Base of the library's own screens: the subclass sets its layout before super.onCreate, then
 * initView and initViews look up the views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initViews();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onMessageEventPosting(ErrorCodeBase event) {
    }
}
