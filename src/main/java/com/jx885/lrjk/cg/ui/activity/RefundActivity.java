/*
 * Shows the refund guarantee state for members. onResume checks VIP levels 1 or 7; if either holds
 * it queries the refund status and switches between the application form and a result card,
 * otherwise it shows an ineligibility notice. A cached ad config in MMKV can add a teacher WeChat
 * panel whose number the copy button puts on the clipboard. Confirm opens RefundDetailsActivity
 * and the title closes the screen, with Umeng events and session hooks recorded along the way.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.selvivik.widget.view.MadeButton;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.AdRefundDto;
import com.jx885.lrjk.cg.model.dto.RefundInfoDto;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.api.ApiClient;
import app.common.DateFormatter;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;

import callback.ApiCallback;
import callback.CallbackHelper;

public class RefundActivity extends BaseActivity {

    private ImageView adImage;
    private TextView wechatText;
    private ShadowLayout adLayout;
    private TextView infoText;
    private MadeButton confirmButton;
    private TextView adTitleText;
    private TextView adSubTitleText;
    private LinearLayout resultBackInfoLayout;
    private ImageView resultImage;
    private TextView resultText;
    private TextView resultTimeText;
    private TextView resultInfoText;
    private LinearLayout resultLayout;
    // 当前的退款状态
    private int refundStatus;
    /**
     * Millisecond time from the refund query, shown formatted on the result card while the status
     * is 1.
     */
    private long remainingMillis;
    /**
     * Set only when an open ad is shown, so it stays null until then; the copy button reads it.
     */
    private String wechatNumber;


    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244225);
        adImage = findViewById(R.id.iv_ad);
        wechatText = findViewById(R.id.tv_kf_wx);
        adLayout = findViewById(R.id.sl_ad);
        infoText = findViewById(R.id.tv_info);
        confirmButton = findViewById(R.id.btn_confirm);
        adTitleText = findViewById(R.id.tv_ad_title);
        adSubTitleText = findViewById(R.id.tv_ad_sub_title);
        resultBackInfoLayout = findViewById(R.id.ll_back_info);
        resultImage = findViewById(R.id.iv_result);
        resultText = findViewById(R.id.tv_result);
        resultTimeText = findViewById(R.id.tv_result_time);
        resultInfoText = findViewById(R.id.tv_result_info);
        resultLayout = findViewById(R.id.ll_result);

        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        // The title view acts as the back button.
        if (id == R.id.tv_title) {
            finish();
        } else if (id == R.id.btn_copy) {
            VipLoginHelper.copyToClipboard(wechatNumber);
            ToastUtils2.showShort("已复制到剪贴板");
            // 退款老师微信点击
            MobclickAgent.onEvent(this, "ad1_click");
        } else if (id == R.id.btn_confirm) {
            startActivity(new Intent(activity, RefundDetailsActivity.class));
        }
    }

    /**
     * 获取退款状态
     */
    private void loadRefundInfo() {
        // The spinner is hidden in onSuccess and in the message-only onError.
        showLoading();
        ApiClient.getInstance().getRefundQuery(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                RefundInfoDto refundInfoDto = (RefundInfoDto) VipLoginHelper.parseResponseObject(response, RefundInfoDto.class);
                // A null parse leaves the previous layout in place, though the spinner is already
                // hidden.
                if (refundInfoDto != null) {
                    refundStatus = refundInfoDto.getStatus();
                    remainingMillis = refundInfoDto.getMilli();
                    showRefundStatus(refundStatus);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                ToastUtils2.showShort("网络异常，请稍后再试!");
            }
        });
    }

    /**
     * 显示退款的数据
     *
     * @param refundStatus 0 显示申请信息，1 审核中，其他为退款成功
     */
    private void showRefundStatus(final int refundStatus) {
        // Only status 0 keeps the form and confirm button; both non-zero cases hide the form,
        // button and ad and show the result card, e.g. status 2 shows the success card.
        if (refundStatus == 0) {
            resultBackInfoLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            // 显示广告
            showAdIfOpen();
        } else {
            if (refundStatus == 1) {
                resultImage.setImageResource(R.mipmap.icon_refund_waite);
                // remainingMillis was assigned just before this call in onSuccess, so the time
                // comes from the same response.
                resultTimeText.setText(DateFormatter.formatDate(remainingMillis));
                resultText.setText("审核中");
                resultInfoText.setText("请耐心等待，七个工作日内处理完成");
            } else {
                resultImage.setImageResource(R.mipmap.icon_refund_success);
                resultTimeText.setText("");
                resultText.setText("退款成功");
                resultInfoText.setText("退款已原路返回，请注意查收");
            }
            resultBackInfoLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Levels 1 and 7 both qualify; the query repeats on every resume so the shown status is
        // current each time the screen returns to the front.
        if (VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(7)) {
            loadRefundInfo();
        } else {
            // Non-members get the notice in the form area with no query, so the confirm button
            // keeps its layout visibility.
            infoText.setText("尊敬的用户，当前您未开通68元永久会员，不享受不过包赔服务。");
            resultBackInfoLayout.setVisibility(View.VISIBLE);
            showAdIfOpen();
        }
        MobclickAgent.onResume(this);
    }

    private void showAdIfOpen() {
        // 读取缓存的退款广告配置
        String mmkvRefundStatic = MmkvProvider.getMmkv().decodeString("key_mmkv_static_ad_refund");
        // Only the first cached entry is used, and only when its isOpen is 1; an empty string,
        // empty list or closed entry leaves the ad panel untouched.
        if (!TextUtils.isEmpty(mmkvRefundStatic)) {
            List<AdRefundDto> list = JsonUtils.fromJsonList(mmkvRefundStatic, AdRefundDto.class);
            if (list == null || list.size() <= 0) {
                return;
            }
            AdRefundDto adRefundDto = list.get(0);
            if (adRefundDto != null && adRefundDto.getIsOpen() == 1) {
                // 显示广告
                adLayout.setVisibility(View.VISIBLE);
                adTitleText.setText(adRefundDto.getTitle());
                adSubTitleText.setText(adRefundDto.getTitleBack());
                wechatText.setText("老师微信：" + adRefundDto.getWeixin());
                // Kept so the copy button copies the same number that is shown.
                wechatNumber = adRefundDto.getWeixin();
                GlideImageLoader.getInstance().loadImageFromView(adRefundDto.getAdvertUrl(), adImage);
                // 退款老师微信显示
                MobclickAgent.onEvent(this, "ad1_expo");
            }
        }
    }
}
