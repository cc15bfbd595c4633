/*
 * Asks the user to agree to an authentication service clause and the privacy policy. The
 * constructor stores nowYYS first, because setCustomDialog uses it to choose the clause title and
 * URL shown as clickable text. Agreeing calls callback("") and cancelling calls cancel() on the
 * DialogInter, and each is followed by dismiss. Opening either linked page also dismisses, without
 * calling the DialogInter. onCreate sizes the window to 80% of the display width and sets its
 * window type by SDK level.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;
import com.jx885.lrjk.cg.app.AppConst;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.library.util.SpannableWrap;

public class AgreeLoginRuleDialog extends Dialog {

    private View mDialogView;
    private Context context;
    private TextView tv_info;
    private TextView tv_cancel;
    private TextView tv_agree;
    /**
     * Stays empty unless setCustomDialog matches nowYYS. For an unmatched or null value, both this
     * and stringYYSUrl stay empty, so the first link has no visible text and its click passes an
     * empty URL to WebViewActivity.start.
     */
    private String stringYYS = "";
    private String stringYYSUrl = "";
    private String nowYYS;

    public AgreeLoginRuleDialog(Context cont, String nowYYS) {
        super(cont, R.style.dialog_tran);
        // This must be assigned before setCustomDialog runs, since the clause selection reads it.
        this.nowYYS = nowYYS;
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        // setType is wrapped so that a failure to change the window type is only logged and the
        // dialog still shows. API 26 and above use TYPE_APPLICATION; lower levels use TYPE_TOAST.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCustomDialog(Context cont) {
        context = cont;
        mDialogView = View.inflate(context, R.layout.dialog_agree_login, null);
        tv_info = (TextView) mDialogView.findViewById(R.id.tv_info);
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_agree = (TextView) mDialogView.findViewById(R.id.tv_agree);

        setContentView(mDialogView);

        // equals is called on the literal, so a null nowYYS falls through every branch without an
        // exception.
        if ("CMCC".equals(nowYYS)) {
            stringYYS = "《中国移动认证服务条款》";
            stringYYSUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if ("CTCC".equals(nowYYS)) {
            stringYYS = "《天翼账号认证服务条款》";
            stringYYSUrl = "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=YOUR_APP_KEY";
        } else if ("CUCC".equals(nowYYS)) {
            stringYYS = "《联通统一认证服务条款》";
            stringYYSUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        }
        // Builds one span string from a prefix, the clause link, a joiner, the privacy-policy link
        // and a final full stop. The textColor call after each onclick colors that link with
        // ang_color_base.
        SpannableWrap.setText("请先同意")
                .append(stringYYS).onclick(v -> {
            Tracker.onClick(v);
            // The clause page opens with an empty title, while the privacy page gets a fixed
            // title. The dialog closes after launching either one.
            WebViewActivity.start(cont, stringYYSUrl, "");
            dismiss();
        }, true).textColor(cont.getResources().getColor(R.color.ang_color_base))
                .append("和")
                .append("《隐私政策》").onclick(v -> {
            Tracker.onClick(v);
            WebViewActivity.start(cont, AppConst.URL_YSZC, "隐私政策");
            dismiss();
        }, true).textColor(cont.getResources().getColor(R.color.ang_color_base))
                .append("。").into(tv_info);

        // dialogInter must be set before any tap, because both buttons use it without a null
        // check.
        tv_agree.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });

        tv_cancel.setOnClickListener(v -> {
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
