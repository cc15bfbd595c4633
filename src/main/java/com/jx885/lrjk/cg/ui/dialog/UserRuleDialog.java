/*
 * Inflates the layout and wires every view in the constructor, so all views exist before show.
 * onCreate then only sizes the window and blocks cancelling. The pages ll_one and ll_two are
 * switched by visibility alone. appendLink builds each tinted link inside the two texts. The
 * callback should be set before a button is tapped; with it null, agree and exit close the dialog
 * without reporting.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.AgreementUrls;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import callback.DialogCallback;

/**
 * User-rule consent shown by the splash on first launch. Page one holds the agreement text with
 * links to the privacy policy and the user agreement; disagreeing swaps to page two, a warning
 * that offers agree or exit. Agreeing on either page reports onConfirm, only exit reports cancel.
 */
public class UserRuleDialog extends Dialog {

    private View mDialogView;
    private Context context;
    private TextView tv_info;
    private TextView btn_save;
    private TextView btn_dialog_cancel;
    private View sv_info;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private TextView tv_warning;
    private TextView btn_next;
    private TextView btn_exit;

    /**
     * May stay null; every button checks it before reporting.
     */
    private DialogCallback callback;

    public UserRuleDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080 px wide display gives an 864 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
        // Neither a tap outside nor back closes the dialog: the user must agree or exit.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    private void setCustomDialog(Context cont) {
        context = cont;
        mDialogView = View.inflate(context, R.layout.cg_dialog_rule, null);
        tv_info = mDialogView.findViewById(R.id.tv_info);
        btn_save = mDialogView.findViewById(R.id.btn_save);
        btn_dialog_cancel = mDialogView.findViewById(R.id.btn_dialog_cancel);
        sv_info = mDialogView.findViewById(R.id.sv_info);
        ll_one = mDialogView.findViewById(R.id.ll_one);
        ll_two = mDialogView.findViewById(R.id.ll_two);
        tv_warning = mDialogView.findViewById(R.id.tv_warning);
        btn_next = mDialogView.findViewById(R.id.btn_next);
        btn_exit = mDialogView.findViewById(R.id.btn_exit);
        setContentView(mDialogView);

        // The same color tints every link in both texts.
        int linkColor = context.getResources().getColor(R.color.ang_color_base);
        // The app name from resources joins the opening sentence. Each link is then appended in
        // place, so its span covers exactly its own characters.
        SpannableStringBuilder info = new SpannableStringBuilder("感谢您信任并使用" + context.getString(R.string.app_name) + "！我们将通过");
        appendLink(info, "《隐私政策》", linkColor, v -> {
            Tracker.onClick(v);
            WebViewActivity.start(cont, AgreementUrls.PRIVACY_POLICY_URL, "隐私政策");
        });
        info.append("和");
        appendLink(info, "《用户协议》", linkColor, v -> {
            Tracker.onClick(v);
            WebViewActivity.start(cont, AgreementUrls.USER_AGREEMENT_URL, "用户服务协议");
        });
        info.append("，帮助您了解我们为您提供的服务，以及我们对您的个人信息的处理方式。\n"
                + "如果您同意隐私协议，请点击“同意”。");
        tv_info.setText(info);
        // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps;
        // tv_warning needs the same below.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());

        // The scroll view takes the text height plus 20 dp, known only after the first layout.
        tv_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the height is set once; later layout passes do not
                // resize the scroll view again.
                tv_info.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast requires sv_info's parent in the layout to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sv_info.getLayoutParams();
                params.height = tv_info.getMeasuredHeight()
                        + (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
                sv_info.setLayoutParams(params);
            }
        });

        // The link in the warning swaps back to the agreement page without closing the dialog.
        SpannableStringBuilder warning = new SpannableStringBuilder("需同意");
        appendLink(warning, "《个人信息保护指引》", linkColor, v -> {
            Tracker.onClick(v);
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
        });
        warning.append("后我们才能继续为你提供服务");
        tv_warning.setText(warning);
        tv_warning.setMovementMethod(LinkMovementMethod.getInstance());

        // Agree here and continue on page two do the same thing: dismiss, then onConfirm with an
        // empty string.
        btn_save.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            if (callback != null) {
                callback.onConfirm("");
            }
        });

        btn_next.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            if (callback != null) {
                callback.onConfirm("");
            }
        });

        // Disagree does not close the dialog; it only shows the warning page.
        btn_dialog_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        });

        // The only path to cancel(). Since back and outside taps are disabled, the dialog closes
        // only through agree, continue or this button.
        btn_exit.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        });
    }

    private static void appendLink(SpannableStringBuilder builder, String text, int color, View.OnClickListener listener) {
        // start is read before appending, so the span range covers only the new text.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the following 和, outside the
        // link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips the default link color and underline, so the color comes
                // from the ForegroundColorSpan added next.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
