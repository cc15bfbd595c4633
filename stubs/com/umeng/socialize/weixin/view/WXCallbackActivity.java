package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Stand-in for Umeng share's WeChat callback activity (WXEntryActivity's base). WeChat is absent
 * here, so it has no request to handle: a response closes the page.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Unlike Umeng's, this onCreate hands no intent to the WeChat API.
     */
    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
