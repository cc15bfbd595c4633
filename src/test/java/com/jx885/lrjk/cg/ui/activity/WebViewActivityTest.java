package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helper.AgreementUrls;

/** An agreement link opens the web page screen, which loads the link's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class WebViewActivityTest {

    @Test
    public void agreementLinkLoadsItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, AgreementUrls.PRIVACY_URL, "隐私政策");
        Intent started = shadowOf(host).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        FrameLayout container = activity.findViewById(R.id.view_web);
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals(AgreementUrls.PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());
    }
}
