/*
 * Shows the pass-or-refund offer to users without a lifetime membership and lets them buy one. The
 * price comes from one of two requests, chosen by whether the user holds VIP level 5 or 29. Those
 * users get a single renewal record; others get a list, from which the entry with id 2 is taken.
 * Either loader sets vipId, the price text and priceLoaded. The pay button will not proceed until
 * that flag is true and reloads instead, and a successful payment runs navigateAfterPay.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;
import app.storage.Logger;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionAdapter;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;

import listener.VipQuestionListener;

import java.util.List;

import callback.ApiCallback;

public class RefundNoForeVipActivity extends BaseActivity {

    private RecyclerView questionList;
    private RadioGroup payGroup;
    private TextView priceView;
    private TextView hintView;
    private TextView vipHintView;
    private String vipId;
    private VipPayManager payHelper;
    private NestedScrollView scrollView;
    /**
     * False until a loader has set vipId and the price; the pay button checks it, and initViews
     * resets it before each reload.
     */
    private boolean priceLoaded;

    private void onReturnClick(View view) {
        finish();
    }

    /**
     * 根据滚动位置切换标题栏背景色
     */
    private static void updateTitleBarAlpha(int alphaDistance, TitleBar titleBar, NestedScrollView scrollView, int x,
                                            int y, int oldX, int oldY) {
        // Only the vertical offset is compared: past the threshold the bar turns black, at or
        // below it transparent.
        if (y > alphaDistance) {
            titleBar.setBackgroundColor(ColorUtils.getColor(R.color.black));
        }else{
            titleBar.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }
    }

    /**
     * 支付成功后执行逻辑
     */
    private void navigateAfterPay() {
        // With the temp flag equal to 1 the success screen is launched before finishing; any other
        // value just closes this screen.
        if (DevSettings.getTempFlag() == 1) {
            OpenVipSuccessActivity.launch(this, getString(R.string.forver_vip), null);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_not_forver_vip;
    }

    @Override
    protected void initViews() {
        // Both branches show the same hint; they differ only in the button label and in which
        // price request runs. The pay button also calls this method as a retry when no price has
        // loaded.
        priceLoaded = false;
        final boolean forverVip = VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29);
        if (forverVip) {
            hintView.setText("    尊敬的用户，您还未开通永久会员，暂时无法享受不过包退权益。");
            vipHintView.setText("升级永久会员");
            loadRenewalInfo();
        }else{
            hintView.setText("    尊敬的用户，您还未开通永久会员，暂时无法享受不过包退权益。");
            vipHintView.setText("开通永久会员");
            loadRenewalList();
        }
    }

    private void loadRenewalList() {
        showLoading();
        ApiClient.getInstance().fetchRecordsByType(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                hideLoading();

                List<VipListDto> vipList = JsonUtils.fromJsonList(json, VipListDto.class);
                // When several entries have id 2 the last one wins; with none, priceLoaded stays
                // false and the pay button will retry.
                if (vipList != null && vipList.size() > 0) {
                    for(VipListDto dto : vipList){
                        if (dto.getId() == 2) {
                            priceLoaded = true;
                            vipId = "" + dto.getId();
                            priceView.setText(formatMoney(dto.getMoney()));
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
            }
        });
    }

    private void loadRenewalInfo() {
        showLoading();
        ApiClient.getInstance().getVipRenewalInfo(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                priceLoaded = true;
                VipListDto vIPInfoDto = JsonUtils.fromJson2(s, VipListDto.class);
                // The renewal response is a single record whose id becomes vipId.
                vipId = "" + vIPInfoDto.getId();
                priceView.setText(formatMoney(vIPInfoDto.getMoney()));
            }

            @Override
            public void onError(String errorMsg) {
                Logger.error("getVipRenewalInfoE", errorMsg);
                ToastUtils2.showShort("会员续费:"+errorMsg);
                hideLoading();
            }
        });
    }

    /**
     * Drops the fractional part only for whole amounts: 98.0 gives 98.0 % 98 = 0 and prints "98",
     * while 98.5 leaves 0.5 and prints "98.5". For amounts below 1, intMoney is 0 and the double
     * remainder is NaN, so the raw value such as "0.5" is printed.
     */
    private String formatMoney(double money) {
        final int intMoney = (int)money;
        if (money % intMoney == 0) {
            return ""+intMoney;
        }else{
            return money+"";
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onReturnClick);

        scrollView = findViewById(R.id.sv);
        questionList = findViewById(R.id.rv_question);
        payGroup = findViewById(R.id.rg_pay);
        priceView = findViewById(R.id.tv_vip2_price);
        hintView = findViewById(R.id.tv_hint);
        vipHintView = findViewById(R.id.tv_vip_hint);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        OpenVipQuestionAdapter adapter = new OpenVipQuestionAdapter(VipLoginHelper.getVipQuestions(), new VipQuestionListener(this));
        // The question list is display-only here, so item clicks are turned off.
        adapter.setClickEnabled(false);
        questionList.setAdapter(adapter);


        // The threshold is converted with SizeUtils.dp2px(5.0F) before it is compared with the scroll
        // offset.
        final int alphaDistance = SizeUtils.dp2px(5.0F);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)  (v, x, y, oldX, oldY) -> {
            updateTitleBarAlpha(alphaDistance, titleBar, v, x, y, oldX, oldY);
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void onBaseClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Users who are not logged in are sent to the login dialog first, but only on devices
            // whose Build.BRAND contains the checked substring; elsewhere the purchase goes ahead
            // without login.
            if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                VipLoginHelper.showLoginDialog(activity, 0, "请先登录账号");
                return;
            }

            if (!priceLoaded) {
                ToastUtils2.showShort("暂无资费");
                initViews();
                return;
            }

            // A new VipPayManager is built on every tap. The pay type follows the same level 5 or
            // 29 check as initViews: 11 for those users and 1 otherwise.
            payHelper = new VipPayManager(activity);

            if (VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)) {
                payHelper.setPayType(11);
            }else{
                payHelper.setPayType(1);
            }

            payHelper.setProgressDialog(this);
            payHelper.setPaySuccessListener(this::navigateAfterPay);

            // The rb_wx_pay radio button selects buyVipWxById; any other selection uses buyVipById
            // with the same vipId.
            if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                payHelper.buyVipWxById(vipId);
            }else{
                payHelper.buyVipById(vipId);
            }
        }
    }
}
