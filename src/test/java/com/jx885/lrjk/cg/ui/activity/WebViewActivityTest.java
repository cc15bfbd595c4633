/*
 * Opens WebViewActivity the way the app does, through its start method on a bare host. It then
 * builds the activity from the started intent and inspects the WebView placed as the first child
 * of view_web. One test checks the loaded address. The others call the page's WebChromeClient file
 * chooser with a hand-made FileChooserParams and collect its answers in a list. A document type is
 * answered at once. An image type first shows a source dialog and is answered only when the picked
 * image comes back as an activity result.
 */
package com.jx885.lrjk.cg.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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
        // The WebView is expected as the container's first child; with any other layout this cast
        // fails.
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals(AgreementUrls.PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Same launch path as the first test, returning the built activity for the file-chooser tests.
     */
    private static WebViewActivity agreementPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, AgreementUrls.PRIVACY_URL, "隐私政策");
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The page asks for a file of the given type; what the page is answered is collected. */
    private static List<Uri[]> pageAsksForFile(WebViewActivity activity, String type) {
        WebView webView = (WebView) ((FrameLayout) activity.findViewById(R.id.view_web)).getChildAt(0);
        List<Uri[]> answers = new ArrayList<>();
        // Each call of the callback adds one entry, so the list size counts answers and an empty
        // list means the page is still waiting.
        ValueCallback<Uri[]> callback = answers::add;
        // The client is the one the activity installed, read back through the shadow. Calling
        // onShowFileChooser directly plays the page asking for a file.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                // A single-file open, with capture off and no title or filename hint, so only the
                // accept type differs between calls.
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                // Builds a get-content intent for the same single type the params report.
                return new Intent(Intent.ACTION_GET_CONTENT).setType(type);
            }
        });
        return answers;
    }

    @Test
    public void aFileChooserForADocumentIsAnswered() {
        List<Uri[]> answers = pageAsksForFile(agreementPage(), "application/pdf");

        // The document request is answered exactly once with no further step. What the answer
        // holds is not checked.
        assertEquals(1, answers.size());
    }

    @Test
    public void anImagePickedFromTheGalleryReachesThePage() {
        WebViewActivity activity = agreementPage();
        List<Uri[]> answers = pageAsksForFile(activity, "image/*");
        Dialog source = ShadowDialog.getLatestDialog();
        // The option is looked up by view id 1 on the source dialog, and the tap starts the picker
        // activity read back below.
        source.findViewById(1).performClick(); // 本地相册
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a source alone answers nothing; the callback waits for the picker's result.
        assertTrue(answers.isEmpty());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeds the picked image back as the result of the activity the tap started, with
        // RESULT_OK. Only then is the callback called, with the data uri as its one element.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
    }
}
