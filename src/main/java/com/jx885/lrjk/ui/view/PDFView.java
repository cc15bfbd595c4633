/*
 * Displays a PDF given by URL. loadUrl downloads the file into the cache dir through HttpClient,
 * tagged with requestTag, and the success callback passes it to showFile. showFile opens a
 * PdfRenderer over the file and adds one ImageView per page to the vertical LinearLayout inside
 * this ScrollView. descriptor and renderer stay open after drawing and are closed by
 * closeRenderer, which the next showFile and release call.
 */
package com.jx885.lrjk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

import download.FileCallback;
import http.HttpClient;
import net.ApiResult;

/**
 * Shows a PDF from its address: the file is downloaded into the app's cache, then each page is
 * drawn (PdfRenderer) at the view's width, one under another, in a scrolling column.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pageList;
    /**
     * One tag per view, so release cancels only this view's downloads.
     */
    private final Object requestTag = new Object();
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageList = new LinearLayout(context);
        pageList.setOrientation(LinearLayout.VERTICAL);
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL does nothing, and pages already shown stay.
            return;
        }
        // The same URL gives the same cache name, so loading it again writes over the earlier
        // file.
        String fileName = "preview-" + Integer.toHexString(url.hashCode()) + ".pdf";
        HttpClient.get(url).tag(requestTag).execute(new FileCallback(getContext().getCacheDir().getPath(), fileName) {
            @Override
            public void onSuccess(ApiResult<File> response) {
                showFile(response.body());
            }
        });
    }

    private void showFile(File file) {
        // Drops the previous document and its pages before opening the new one.
        closeRenderer();
        pageList.removeAllViews();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            // A file that cannot be opened leaves the view empty with nothing held open.
            closeRenderer();
            return;
        }
        // Before layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // The height keeps the page's aspect ratio: at width 1080, a 595 × 842 page gets 1080
            // × 842 / 595 = 1528 px. The height is at least 1 px.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                    Bitmap.Config.ARGB_8888);
            // Fills the bitmap with white first so the parts the page does not paint show white.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Closed before the next openPage, since PdfRenderer allows only one page open at a
            // time.
            page.close();
            ImageView pageView = new ImageView(getContext());
            pageView.setAdjustViewBounds(true);
            pageView.setImageBitmap(bitmap);
            pageList.addView(pageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void closeRenderer() {
        if (renderer != null) {
            // The renderer is closed before the descriptor it reads from.
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }

    /** Stops a download still running and closes the open file. */
    public void release() {
        HttpClient.getInstance().cancelTag(requestTag);
        closeRenderer();
        pageList.removeAllViews();
    }
}
