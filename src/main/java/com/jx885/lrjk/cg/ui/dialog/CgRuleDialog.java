/*
 * Presents a two-step privacy consent dialog whose layout holds two panels, ll_one and ll_two,
 * switched by visibility. On ll_one, tv_info carries links to the privacy policy and the user
 * agreement. There, btn_save reports callback("") and dismisses, while btn_dialog_cancel only
 * swaps to ll_two. ll_two shows a warning with a link back to ll_one, a btn_next that also reports
 * callback(""), and a btn_exit that reports cancel() and dismisses. The scroll view around tv_info
 * is resized once, after the first layout pass, to fit the text plus a margin.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivik.widget.OverNestedScrollView;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;
import com.jx885.lrjk.cg.app.AppConst;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import app.channel.DensityUtils;
import com.jx885.library.util.SpannableWrap;

public class CgRuleDialog extends Dialog {

    private View mDialogView;
    private Context context;
    private TextView tv_info;
    private TextView btn_save;
    private TextView btn_dialog_cancel;
    private OverNestedScrollView sv_info;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private TextView tv_warning;
    private TextView btn_next;
    private TextView btn_exit;

    public CgRuleDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // This is 80% of the display width, e.g. 720 px gives 576 px. Outside touches do not
        // dismiss the dialog.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
    }

    private void setCustomDialog(Context cont) {
        context = cont;
        mDialogView = View.inflate(context, R.layout.cg_dialog_rule, null);
        tv_info = (TextView) mDialogView.findViewById(R.id.tv_info);
        btn_save = (TextView) mDialogView.findViewById(R.id.btn_save);
        btn_dialog_cancel = (TextView) mDialogView.findViewById(R.id.btn_dialog_cancel);
        sv_info = (OverNestedScrollView) mDialogView.findViewById(R.id.sv_info);

        ll_one = (LinearLayout) mDialogView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) mDialogView.findViewById(R.id.ll_two);
        tv_warning = (TextView) mDialogView.findViewById(R.id.tv_warning);
        btn_next = (TextView) mDialogView.findViewById(R.id.btn_next);
        btn_exit = (TextView) mDialogView.findViewById(R.id.btn_exit);

        setContentView(mDialogView);
        // These links open the web pages without dismissing, so after viewing a page the user
        // comes back to the same consent panel.
        SpannableWrap.setText("感谢您信任并使用懒人驾考！我们将通过")
                .append("《隐私政策》")
                .onclick(v -> {
                    Tracker.onClick(v);
                    WebViewActivity.start(cont, AppConst.URL_YSZC, "隐私政策");
                }, true)
                .textColor(context.getResources().getColor(R.color.ang_color_base))
                .append("和")
                .append("《用户协议》")
                .onclick(v -> {
                    Tracker.onClick(v);
                    WebViewActivity.start(cont, AppConst.URL_YHXY, "用户服务协议");
                }, true)
                .textColor(context.getResources().getColor(R.color.ang_color_base))
                .append("，帮助您了解我们为您提供的服务，以及我们对您的个人信息的处理方式。\n" +
                        "如果您同意隐私协议，请点击“同意”。")
                .into(tv_info);

        //  动态获取TextView高度
        tv_info.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the height is set only once. Otherwise
                // setLayoutParams below would request layout again and the listener would run on
                // every later pass.
                tv_info.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The cast requires sv_info's parent in the layout to be a LinearLayout; any other
                // parent throws ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sv_info.getLayoutParams();
                // The new height is the measured text height plus DensityUtils.dp2px(cont, 20).
                // For example, 300 px of text and a dp2px result of 60 give 360 px.
                params.height = tv_info.getMeasuredHeight() + DensityUtils.dp2px(cont, 20);
                sv_info.setLayoutParams(params);
            }
        });

        // The warning's link does not close the dialog. It switches back to ll_one so the user can
        // read the text again and agree.
        SpannableWrap.setText("需同意")
                .append("《个人信息保护指引》").onclick(v -> {
            Tracker.onClick(v);
            ll_one.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.GONE);
        }, true).textColor(context.getResources().getColor(R.color.ang_color_base))
                .append("后我们才能继续为你提供服务")
                .into(tv_warning);

        // btn_save and btn_next send the same callback(""), so the receiver cannot tell whether
        // consent came from the first panel or the second.
        btn_save.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });


        btn_next.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });

        // Declining here does not notify dialogInter; it only reveals ll_two.
        btn_dialog_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        });

        // This is the only button that reports cancel(), so it is the single path to refusing
        // consent.
        btn_exit.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.cancel();
            dismiss();
        });
    }

    DialogInter dialogInter;

    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }


}
