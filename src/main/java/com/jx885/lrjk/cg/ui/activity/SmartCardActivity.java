/*
 * Shows a stack of skill cards from the server in a horizontal ViewPager2 and sells a permanent
 * VIP that unlocks them. initView wires the title bar, the card adapter, a stacked-card page
 * transformer, the privacy checkbox and the payment manager. It then starts two requests:
 * loadRecords fills the cards, and loadVipInfo fetches the plan whose price is shown. A tap on the
 * pay button passes through onBaseClick to pay, which either asks for privacy consent first or
 * buys through the chosen payment option. A successful payment reports an event when the screen
 * was opened with TYPE_VIP, then hides the pay bar and unlocks the cards.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.track.RemoteSwitches;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SmartCardDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.SmartCardVo;
import com.jx885.lrjk.cg.ui.adapter.SmartCardAdapter;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.AppUtils;

import app.common.HttpRequest;
import app.common.StatusBarUtils;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import app.track.ToastUtil;

import callback.AgreeCallback;

import app.api.ApiClient;

public class SmartCardActivity extends BaseActivity {

    /**
     * The type extra value that makes a successful payment send a tracking event.
     */
    public static int TYPE_VIP = 1;

    /**
     * The fallback when the intent has no type extra; as an int field with no initializer, it is 0
     * until assigned.
     */
    public static int DEFAULT_TYPE;

    private int type;

    private ViewPager2 cardPager;


    private SmartCardAdapter cardAdapter;
    private TextView moneyText;
    private RadioGroup payGroup;
    /**
     * The plan returned by loadVipInfo. It is null until that request succeeds, and while it is
     * null the pay button reloads it instead of paying.
     */
    private VipListDto selectedVip;
    private VipPayManager vipPresenter;
    private CheckBox privacyCheck;
    /**
     * Built on the first pay attempt without consent and reused afterwards.
     */
    private PrivacyAgreementDialog payDialog;
    private View bottomLayout;

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the card area keeps its size when the
     * bar is hidden for a level-1 VIP.
     */
    private void updateBottomVisibility() {
        if (VipLoginHelper.hasVipLevel(1)) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Launches this screen; type decides whether a successful purchase is reported.
     */
    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, SmartCardActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_card;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener((view) -> {
            Tracker.onClick(view);
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(view);
        });
        bottomLayout = findViewById(R.id.layout_bottom);
        privacyCheck = findViewById(R.id.cb_privacy);
        cardPager = findViewById(R.id.mViewPager);
        moneyText = findViewById(R.id.tv_money);
        payGroup = findViewById(R.id.rg_pay);

        findViewById(R.id.sl_pay).setOnClickListener(this);


        cardAdapter = new SmartCardAdapter();
        // The unlock state is read once here and refreshed only by the pay-success listener.
        cardAdapter.setUnlocked(VipLoginHelper.hasVipLevel(1));
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SmartCardVo sc = cardAdapter.getItem(position);
                // Cards whose tip matches the literal checked here stay usable. Tapping any other
                // card without level-1 VIP shows an unlock toast.
                if(!"体验卡片".equals(sc.getTip()) && !VipLoginHelper.hasVipLevel(1))
                    ToastUtil.showToast("开通会员以解锁所有技巧卡片");
            }
        });
        cardPager.setAdapter(cardAdapter);

        cardPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);


            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The consent row is shown only on the channel reported by AppUtils, pre-checked from the
        // remote switch. Elsewhere the row is hidden and the box is checked, so pay buys without
        // the consent dialog.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheck.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheck.setChecked(true);
        }

        vipPresenter = new VipPayManager(this);
        vipPresenter.setProgressDialog(this);
        vipPresenter.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                //充值成功
                if (type == TYPE_VIP) {
                    // The amount is added only when a plan was loaded, and it is formatted with
                    // OpenVipActivity.formatMoney, not this class's own method.
                    Map<String, String> betaEventMap = new HashMap<>();
                    betaEventMap.put("payPage", "速记卡片");
                    if (selectedVip != null) {
                        betaEventMap.put("payAmount", OpenVipActivity.formatMoney(selectedVip.getMoney()));
                    }
                    betaEventMap.put("payReason", "永久VIP");
                    VipLoginHelper.reportEventThrottled("SkillEndDialogPay", betaEventMap, "JQLTJSTC202503");
                }
                // Refreshes the pay bar and the card lock state for the new VIP level, whatever
                // the type.
                updateBottomVisibility();
                cardAdapter.setUnlocked(VipLoginHelper.hasVipLevel(1));
                cardAdapter.notifyDataSetChanged();
            }
        });


        // Keeps two pages on each side laid out, so the transformer has cards to stack behind the
        // current one.
        cardPager.setOffscreenPageLimit(2);
        cardPager.setPageTransformer(new ViewPager2.PageTransformer() {

            // The pixels each later card is shifted right and shrunk by, per page of distance.
            float translateFactor = 10;
            float scaleDist = 10;

            @Override
            public void transformPage(@NonNull View page, float position) {
                // Pages already swiped past stay in place horizontally and move behind by their
                // negative position in Z.
                if (position < 0) {
                    page.setTranslationX(0);
                    page.setTranslationZ(position);
                } else if (position == 0) {
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setTranslationX(-0.0f);
                    page.setTranslationZ(0);
                } else {
                    // Pages ahead are pulled back over the current page. With width 1000 and
                    // position 1, translationX is -1000 + 10 = -990 and scale is (1000 - 10) /
                    // 1000 = 0.99. At position 2 these are -1980 and 0.98, so each later card sits
                    // 10 px further right, 1% smaller and lower in Z.
                    float width = page.getWidth();
                    page.setTranslationX(-width * position + translateFactor * position);
                    float sc = (width - scaleDist * position) / width;
                    page.setScaleX(sc);
                    page.setScaleY(sc);
                    page.setTranslationZ(-position);
                }


            }
        });

        loadRecords();

        loadVipInfo();

        updateBottomVisibility();
    }


    private void loadRecords() {
        ApiClient.getInstance().getHomeBanner(new HttpRequest.HttpCallback() {

            @Override
            public void onFailure2(String msg) {
                ToastUtil.showToast("网络开小差了，请稍后重试");
            }

            @Override
            public void onSuccess(String data) {
                // A null parse result leaves the adapter unchanged; otherwise the records list
                // replaces all cards.
                SmartCardDto smartCardDto = VipLoginHelper.parseResponseObject(data, SmartCardDto.class);
                if(smartCardDto != null) {
                    List<SmartCardVo> list = smartCardDto.getRecords();
                    cardAdapter.setNewData(list);
                }
            }
        });
    }

    /**
     * Drops the decimals only for whole amounts. 68.0 gives 68 % 68 == 0 and returns "68", while
     * 68.5 leaves 0.5 and returns "68.5". Below 1, temp is 0 and the double remainder by 0 is NaN,
     * so the raw value, such as "0.5", is returned.
     */
    private String formatMoney(double money) {
        int temp = (int) money;
        if (money % temp == 0) {
            return temp + "";
        }
        return money + "";
    }

    private void loadVipInfo() {
        // Stores the returned plan for the pay button and shows its price; on error, selectedVip
        // stays as it was.
        vipPresenter.rechargeForeverVip(new VipPayManager.VipRenewalListener() {
            @Override
            public void onRenewalInfo(boolean isAutoRenewal, VipListDto vipRenewalItem) {
                selectedVip = vipRenewalItem;
                moneyText.setText(formatMoney(selectedVip.getMoney()));
            }

            @Override
            public void onRenewalError(String msg) {
                ToastUtil.showToast("网络开小差了，请稍后重试");
            }
        });
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    @Override
    public void onBaseClick(View v) {
        if(v.getId() == R.id.sl_pay){
            // The buy click is reported for users with no VIP before the plan check, so it is
            // counted even when the tap only reloads the plan.
            if (!VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.reportForeverBuyClick("速记卡片页");
            }
            // Without a loaded plan, the tap only retries loadVipInfo, and the user must tap again
            // to pay.
            if(selectedVip == null) {
                loadVipInfo();
                return;
            }
            // The pay type given to the manager differs for users who already hold any VIP level.
            if (!VipLoginHelper.hasAnyVip()) {
                vipPresenter.setPayType(1);
            } else {
                vipPresenter.setPayType(11);
            }
            pay(selectedVip);
        }
    }

    private void pay(VipListDto vip) {
        // A null plan falls back to a new VipListDto with id 2 and no other fields set.
        if (vip == null) {
            vip = new VipListDto();
            vip.setId(2);
        }
        // Without consent, the purchase waits for the agreement dialog, whose onAgree checks the
        // box and then buys.
        if (!privacyCheck.isChecked()) {
            // The dialog and its listener are built only once, so onAgree buys the plan captured
            // on that first call.
            if (payDialog == null) {
                VipListDto finalVip = vip;
                payDialog = new PrivacyAgreementDialog(this);
                payDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String cmd) {
                        privacyCheck.setChecked(true);
                        // The payment option is read when the user agrees, not when the dialog
                        // opened.
                        if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                            vipPresenter.buyVipWx(finalVip);
                        } else {
                            vipPresenter.buyVip(finalVip);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // Another tap while the dialog is up does not show it again.
            if (!payDialog.isShowing()) payDialog.show();
            return;
        }
        // rb_wx_pay selects buyVipWx; any other checked option, or none, uses buyVip.
        if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            vipPresenter.buyVipWx(vip);
        } else {
            vipPresenter.buyVip(vip);

        }
    }
}
