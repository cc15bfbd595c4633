/*
 * Checks the customer-service links and how WebActivity handles navigation and prompts. The first
 * test taps the home header entry and then the entry on the 我的 tab in MainActivity. It expects
 * both to lead to the h5/kefu.html page under StandInServer's base address. The other two tests
 * build WebActivity directly: one calls its WebViewClient with a same-site address and an outside
 * one, the other calls its WebChromeClient's onJsPrompt and answers through the app's dialog.
 */
package com.jx885.lrjk.cg.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 客服 (home header) and 添加微信 (我的) open the web page at the customer-service address the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CustomerServiceJobTest {

    /**
     * Waits 900 ms first, longer than the 800 ms guard that StandInLogin.freshStores resets, then
     * waits up to 10 s for a start recorded on main and pops it. Returns null if none came in
     * time.
     */
    private static Intent openedBy(MainActivity main, View tapped) {
        StandInLogin.pause(900); // taps closer than the screens' double-tap guard are dropped
        tapped.performClick();
        StandInLogin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void customerServiceOpensTheServersPage() {
        StandInLogin.deviceUser("device-kefu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the main looper and the server 500 ms after setup before the first tap.
        StandInLogin.pause(500);
        String page = StandInServer.baseUrl() + "h5/kefu.html";

        Intent web = openedBy(main, main.findViewById(R.id.tv_kf));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The shadow records the last address passed to loadUrl, which should be the url from the
        // started Intent.
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webview_webview)).getLastLoadedUrl());

        main.findViewById(R.id.tab_main_mine).performClick();
        StandInLogin.pause(300);
        Fragment mine = null;
        // The fragment left visible after switching tabs is taken as the 我的 page; if several are
        // visible, the last one in the manager's list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) mine = f;
        }
        // Only the url extra is compared here; the target class was already checked for the header
        // entry.
        assertEquals(page, openedBy(main, mine.getView().findViewById(R.id.rl_add_wchart)).getStringExtra("url"));
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheApp() {
        String page = StandInServer.baseUrl() + "h5/kefu.html";
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", page)).setup().get();
        WebView webView = screen.findViewById(R.id.webview_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An address on the same page plus a query loads inside the WebView. The call to another
        // host leaves the last loaded address unchanged and starts an activity carrying that
        // host's address as its data.
        client.shouldOverrideUrlLoading(webView, page + "?tab=2");
        assertEquals(page + "?tab=2", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/");
        assertEquals(page + "?tab=2", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void textTypedIntoAPagePromptIsThePagesAnswer() {
        String page = StandInServer.baseUrl() + "h5/kefu.html";
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", page)).setup().get();
        WebView webView = screen.findViewById(R.id.webview_webview);
        List<String> answers = new ArrayList<>();
        // The receiver records the string result when the prompt completes, so the dialog's answer
        // can be read back.
        JsPromptResult result = new JsPromptResult(r -> answers.add(((JsPromptResult) r).getStringResult()));

        // Called as a page's prompt would call it; the app answers with its own dialog, whose
        // input field and confirm button are driven below.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, page, "您的微信号", "", result);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_prompt_input)).setText("wx123");
        prompt.findViewById(R.id.tv_prompt_confirm).performClick();

        assertEquals("wx123", answers.get(0));
    }
}
