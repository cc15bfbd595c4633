/*
 * Shows an FAQ list for the VIP page, each row holding a title and an answer. When an answer
 * contains the "learn more" marker, that marker is rendered as a coloured clickable span whose
 * handler logs the click and, if clicks are enabled, opens the membership agreement page in
 * WebViewActivity on the current top activity. setClickEnabled can switch that navigation off
 * while still recording the click.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.AgreementUrls;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.VipQuestionVo;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

import java.util.List;

public class OpenVipQuestionAdapter extends BaseQuickAdapter<VipQuestionVo, BaseViewHolder> {

    /**
     * Stored from the constructor; the callback interface declares no methods.
     */
    private QuestionCallback listener;
    /**
     * Read at click time, so changing it affects rows already bound without a rebind.
     */
    private boolean clickEnabled = true;

    public OpenVipQuestionAdapter(List<VipQuestionVo> data, QuestionCallback listener) {
        super(R.layout.item_vip_common_problem, data);
        this.listener = listener;
    }

    /**
     * Both trackers receive the click in either case; only the navigation to the agreement page
     * depends on clickEnabled.
     */
    private void handleAnswerClick(View view) {
        Tracker.onClick(view);
        if (!clickEnabled) {
            GravityEngineAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        WebViewActivity.start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), AgreementUrls.VIP_AGREEMENT_URL, "会员协议");
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipQuestionVo vip) {
        View.OnClickListener clickListener = this::handleAnswerClick;
        // The marker text is both the trigger and the split delimiter, so it must match the answer
        // text exactly.
        if (vip.getAnswer().contains("点击了解更多>>")) {
            TextView tv = holder.getView(R.id.tv_answer);
            String[] contents = vip.getAnswer().split("点击了解更多>>");
            SpanUtils spanUtils = SpanUtils.with(tv);
            // The marker is re-inserted only after the first piece, e.g. "A<m>B" becomes A,
            // clickable marker, B; a trailing marker leaves just ["A"] and still gets re-added,
            // while a second marker in the same answer is not re-inserted.
            for (int i = 0; i < contents.length; i++) {
                spanUtils.append(contents[i]);
                if (i == 0) {
                    spanUtils.append("点击了解更多>>")
                            .setClickSpan(ColorUtils.getColor(R.color.color_FF4200), false, clickListener);
                }
            }
            spanUtils.create();
        } else {
            holder.setText(R.id.tv_answer, vip.getAnswer());
        }
        holder.setText(R.id.tv_title, vip.getTitle());

    }


    public interface QuestionCallback {

    }

    /**
     * Only the flag changes; no rebind is needed because handleAnswerClick checks it on each
     * click.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }
}
