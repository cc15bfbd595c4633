/*
 * Binds the newer VIP FAQ list: a title plus an answer that may get one highlighted phrase. An
 * answer containing the "learn more" marker gets that marker as a clickable span opening the
 * membership agreement page; otherwise an answer containing the refund-guarantee phrase gets its
 * shorter key phrase coloured but not clickable; any other answer is plain text. The marker check
 * comes first, so an answer containing both only gets the clickable link.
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

public class OpenVipQuestionNewAdapter extends BaseQuickAdapter<VipQuestionVo, BaseViewHolder> {

    private QuestionCallback listener;
    /**
     * Nothing in this class changes it, so it stays true and every link click opens the agreement
     * page.
     */
    private boolean clickEnabled = true;

    public OpenVipQuestionNewAdapter(List<VipQuestionVo> data, QuestionCallback listener) {
        super(R.layout.item_vip_common_problem2, data);
        this.listener = listener;
    }

    /**
     * Records the click with both trackers; the early return only skips opening the agreement
     * page.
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
        if (vip.getAnswer().contains("点击了解更多>>")) {
            TextView tv = holder.getView(R.id.tv_answer);
            String[] contents = vip.getAnswer().split("点击了解更多>>");
            SpanUtils spanUtils = SpanUtils.with(tv);
            // The marker is put back only after the first piece, so "A<m>B" renders as A,
            // clickable marker, B.
            for (int i = 0; i < contents.length; i++) {
                spanUtils.append(contents[i]);
                if (i == 0) {
                    spanUtils.append("点击了解更多>>")
                            .setClickSpan(ColorUtils.getColor(R.color.color_FF4200), false, clickListener);
                }
            }
            spanUtils.create();
        } else if (vip.getAnswer().contains("不过包退权益")) {
            TextView tv = holder.getView(R.id.tv_answer);
            String[] contents = vip.getAnswer().split("不过包退");
            SpanUtils spanUtils = SpanUtils.with(tv);
            for (int i = 0; i < contents.length; i++) {
                spanUtils.append(contents[i]);
                if (i == 0) {
                    // setForegroundColor only colours the text; unlike the first branch no click
                    // handler is attached.
                    spanUtils.append("不过包退")
                            .setForegroundColor(ColorUtils.getColor(R.color.color_FF4200));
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
}
