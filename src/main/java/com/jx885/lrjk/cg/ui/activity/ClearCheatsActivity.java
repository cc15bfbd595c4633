/*
 * Builds a purchase page for paid tip content: a scrolling message flipper, a banner carousel, the
 * item's price and validity, a purchase-status button, and a set of tabs backed by ViewPager2
 * fragments. initData binds every view and registers a payment broadcast receiver, and initViews
 * then starts four independent network loads that fill those views. Of these loads, only the
 * commodity load is chained: its success starts loadUserExpire, which picks which of three status
 * layouts is shown. The commodity field is shared with the buy button, which hands it to the
 * payment dialog. After a successful payment, or when the refresh broadcast arrives, the status is
 * fetched again.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.PriceFormatter;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selvivik.BaseActivity;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jx885.library.view.ViewActionbar3;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatsBannerDto;
import com.jx885.lrjk.cg.model.dto.ClearCheatsCommodityDto;
import com.jx885.lrjk.cg.model.dto.ClearCheatsIntroduceDto;
import com.jx885.lrjk.cg.model.dto.ClearCheatsUserExpireDto;
import com.jx885.lrjk.cg.ui.adapter.BannerClearCheatsAdapter;
import com.jx885.lrjk.cg.ui.dialog.PayConfirmDialog;
import com.jx885.lrjk.cg.ui.fragment.ClearCheatsFragment;
import com.jx885.lrjk.model.kv.AppKv;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ApiCallback;

/**
 * @description: 清除技巧页面
 **/
public class ClearCheatsActivity extends BaseActivity {

    /**
     * Status buttons: loadUserExpire makes exactly one of these three visible, and onBaseClick
     * switches on their ids to buy, or to show a toast for the two owned states.
     */
    private ShadowLayout buyLayout;
    private ShadowLayout purchasedLayout;
    private ShadowLayout foreverVipLayout;

    private ViewActionbar3 actionBar;
    private View priceLayout;
    private TextView priceText;
    private TextView originPriceText;
    private TextView validityText;
    private Banner banner;

    private ViewFlipper marqueeFlipper;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Stays null until the commodity request succeeds and parses; the buy button passes whatever
     * value it holds at click time to the payment dialog.
     */
    private ClearCheatsCommodityDto commodity;

    /**
     * Rebuilds the flipper from scratch, one inflated item per message, so a repeat call after
     * payment replaces the old messages instead of adding to them. Flipping is stopped before the
     * children are removed and restarted after the new ones are added.
     */
    private void startMarquee(List<String> messages) {
        if (marqueeFlipper.isFlipping()) {
            marqueeFlipper.stopFlipping();
        }
        marqueeFlipper.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_viewflipper_cheats, null);
            final TextView textView = view.findViewById(R.id.tv_marquee);
            textView.setText(messages.get(i));
            marqueeFlipper.addView(view);
        }
        marqueeFlipper.startFlipping();
    }

    /**
     * Hides the carousel when the request fails or when the parsed list is null or empty, so no
     * empty banner area is left on screen.
     */
    private void loadBanners() {
        ApiClient.getInstance().getNotice(new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                List<ClearCheatsBannerDto> banners = JsonUtils.fromJsonList(result, ClearCheatsBannerDto.class);
                if (banners == null || banners.isEmpty()) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                banner.setVisibility(View.VISIBLE);
                // Pages loop every 3000 ms with a 7dp circle indicator, and the activity is
                // registered as the banner's lifecycle observer.
                banner.setAdapter(new BannerClearCheatsAdapter(banners))
                    .addBannerLifecycleObserver(activity)
                    .setIndicator(new CircleIndicator(activity))
                    .setIndicatorWidth(BannerUtils.dp2px(7f), BannerUtils.dp2px(7f))
                    .setLoopTime(3000)
                    .setOnBannerListener((data, position) -> {
                        // Every banner item does the same thing whatever its data or position: it
                        // reports a click event tagged with the user's tier and opens the VIP
                        // page.
                        Map<String, String> map = new HashMap<>();
                        map.put("UserType", getUserType());
                        VipLoginHelper.reportEventThrottled("DzzlPageBannerGo", map, null);
                        VipLoginHelper.openVipPage(activity, false, "", 0);
                    });
            }

            @Override
            public void onError(String error) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the price area, and only after a successful parse does it call loadUserExpire. Because
     * of this order, the validity text written here is later replaced by the user's own expiry
     * when one exists. A failed request leaves the price views untouched and skips the status
     * lookup.
     */
    private void loadCommodity() {
        ApiClient.getInstance().getMaterialsCommodity(new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                commodity = VipLoginHelper.parseResponseObject(result, ClearCheatsCommodityDto.class);
                if (commodity == null) {
                    return;
                }
                priceText.setText(PriceFormatter.format(commodity.getMoney()) + "");
                originPriceText.setText("原价:" + PriceFormatter.format(commodity.getOriginalMoney()));
                // Draws the original price struck through, next to the current price.
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The commodity's expire value is a count of minutes; formatValidity turns it into
                // minutes, hours or whole days.
                validityText.setText("有效期：" + formatValidity(commodity.getExpire()));
                loadUserExpire();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Picks the status layout in priority order. A permanent flag of 1 wins and shows the forever
     * layout. Otherwise a non-empty expiry date shows the purchased layout with that date.
     * Anything else shows the buy layout. A failed request or a null parse leaves the current
     * layout as it is.
     */
    private void loadUserExpire() {
        ApiClient.getInstance().getVersionInfo(new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                ClearCheatsUserExpireDto userExpireDto = VipLoginHelper.parseResponseObject(result, ClearCheatsUserExpireDto.class);
                if (userExpireDto == null) {
                    return;
                }
                final int isPermanent = userExpireDto.getIsPermanent();
                if (isPermanent == 1) {
                    validityText.setText("有效期：永久");
                    foreverVipLayout.setVisibility(View.VISIBLE);
                    buyLayout.setVisibility(View.GONE);
                    purchasedLayout.setVisibility(View.GONE);
                    return;
                }
                final String userOnDate = userExpireDto.getUserOnDate();
                if (!TextUtils.isEmpty(userOnDate)) {
                    // The server string is parsed with the utility library's default pattern and
                    // shown with only year, month and day.
                    final Date date = TimeUtils.string2Date(userOnDate);
                    final String convertString = TimeUtils.date2String(date, "yyyy-MM-dd");
                    validityText.setText("到期时间：" + convertString);
                    foreverVipLayout.setVisibility(View.GONE);
                    buyLayout.setVisibility(View.GONE);
                    purchasedLayout.setVisibility(View.VISIBLE);
                    return;
                }
                foreverVipLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                purchasedLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Loads the tab definitions, creates one ClearCheatsFragment per item with a 1-based index and
     * that item's list, and then links the tabs to the pager. An empty or unparsable response
     * leaves the tabs and pager empty.
     */
    private void loadTabs() {
        ApiClient.getInstance().getBannerList(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                result = VipLoginHelper.parseResponseString(result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                List<ClearCheatsIntroduceDto> introduceDtos = JsonUtils.fromJsonList(result, ClearCheatsIntroduceDto.class);
                if (introduceDtos == null || introduceDtos.isEmpty()) {
                    return;
                }

                // The fragments are created up front and createFragment returns these same
                // instances by position, so the pager's page count always equals the response's
                // item count.
                List<Fragment> fragmentList = new ArrayList<>();

                for (int i = 0, size = introduceDtos.size(); i < size; i++) {
                    final ClearCheatsIntroduceDto item = introduceDtos.get(i);
                    fragmentList.add(ClearCheatsFragment.newInstance(i + 1, item.getTabList()));
                }

                FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(activity) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        return fragmentList.get(position);
                    }

                    @Override
                    public int getItemCount() {
                        return fragmentList.size();
                    }
                };
                viewPager.setAdapter(fragmentStateAdapter);

                // 将TabLayout和ViewPager2关联起来
                tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, false, false, (tab, position1) -> {});
                tabLayoutMediator.attach();

                final int size = introduceDtos.size();
                for (int i = 0; i < size; i++) {
                    final ClearCheatsIntroduceDto item = introduceDtos.get(i);
                    // With selectPosition fixed at 0, only the first tab starts with the selected
                    // style; selection changes afterwards go through updateTabStyle in the tab
                    // listener.
                    final View tabView = createTabView(i, 0, item.getTabName());
                    tabLayout.getTabAt(i).setCustomView(tabView);
                }
                tabLayout.getTabAt(0).select();
            }

            @Override
            public void onError(String message) {
                // Shows the server's error message to the user instead of hiding the tab area.
                ToastUtils2.showShort(message);
            }
        });
    }

    /**
     * Shows the flipper only when the response parses to a non-empty list of strings; on an error
     * or an empty list it is hidden.
     */
    private void loadMarquee() {
        ApiClient.getInstance().getStudyInfo(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<String> infos = JsonUtils.fromJsonList(result, String.class);
                if (infos == null || infos.isEmpty()) {
                    marqueeFlipper.setVisibility(View.GONE);
                    return;
                }
                marqueeFlipper.setVisibility(View.VISIBLE);
                startMarquee(infos);
            }

            @Override
            public void onError(String message) {
                marqueeFlipper.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses integer division, so values round down: 45 gives 45 minutes, 150 gives 2 hours
     * (150/60), 2000 gives 1 day (2000/60/24 = 1) and 4320 gives 3 days. Zero and negative values
     * fall into the minutes branch.
     */
    private String formatValidity(int minutes) {
        if (minutes < 60) {
            return minutes + "分";
        } else if (minutes < 1440) {
            return (minutes / 60) + "小时";
        } else {
            return (minutes / 60 / 24) + "天";
        }
    }

    /**
     * Checks VIP levels in the fixed order 1, 29, 5 and returns the code of the first one that
     * matches, so a user holding both 29 and 5 reports "3". A user with none of them reports "1".
     */
    private String getUserType() {
        if (VipLoginHelper.hasVipLevel(1)) {
            return "4";
        }
        if (VipLoginHelper.hasVipLevel(29)) {
            return "3";
        }
        if (VipLoginHelper.hasVipLevel(5)) {
            return "2";
        }
        return "1";
    }

    /**
     * Handler for the action bar's right button; it reports a click event with the tier code
     * before opening the VIP page.
     */
    private void onVipClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("UserType", getUserType());
        VipLoginHelper.reportEventThrottled("DzzlPageVipGo", map, null);
        VipLoginHelper.openVipPage(activity, false, "", 0);
    }

    /**
     * Registered only for the pay refresh action, so a matching broadcast re-runs the status
     * lookup and refreshes the status buttons after an outside payment.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "android.lrjk.action.refresh.pay":
                    loadUserExpire();
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
                    break;
            }
        }
    };

    /**
     * Set only once tabs load successfully; it stays null if that request fails, which is why
     * onDestroy checks it.
     */
    private TabLayoutMediator tabLayoutMediator;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClearCheatsActivity.class));
    }

    /**
     * Inflates one tab title view and gives it the selected style only when position equals
     * selectPosition.
     */
    public View createTabView(int position, int selectPosition, String name) {
        View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_clear_cheats, null);
        TextView textView = tabView.findViewById(R.id.tv_title);
        ShadowLayout shadowLayout = tabView.findViewById(R.id.sl_title);
        textView.setText(name);
        updateTabStyle(tabView, position == selectPosition);
        return tabView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_cheats;
    }

    @Override
    protected void initViews() {
        // Shows or hides the whole price area from a stored flag, independent of the commodity
        // request.
        priceLayout.setVisibility(AppKv.isShowCheatsPurchase() ? View.VISIBLE : View.GONE);
        // The four requests run at the same time and each writes to its own views, so the order
        // they complete in doesn't matter.
        loadMarquee();// 跑马灯
        loadBanners();// banner
        loadCommodity();// 支付
        loadTabs();// tabs和viewpager
        VipLoginHelper.reportEventThrottled("DzzlPageExposure", null, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered as not exported, so only broadcasts sent from within this app reach the
        // refresh handler.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("android.lrjk.action.refresh.pay"), ContextCompat.RECEIVER_NOT_EXPORTED);
        buyLayout = findViewById(R.id.sl_clear_cheats_buy);
        purchasedLayout = findViewById(R.id.sl_clear_cheats_purchased);
        foreverVipLayout = findViewById(R.id.sl_clear_cheats_forever_vip);
        actionBar = findViewById(R.id.recommendTitle);
        priceLayout = findViewById(R.id.layout_price);
        priceText = findViewById(R.id.tv_clear_cheats_price);
        originPriceText = findViewById(R.id.tv_clear_cheats_origin_price);
        validityText = findViewById(R.id.tv_clear_cheats_validity);
        banner = findViewById(R.id.banner);
        marqueeFlipper = findViewById(R.id.view_flipper);
        viewPager = findViewById(R.id.viewPager2);
        ImageView ivRight = findViewById(R.id.iv_right);
        // The activity itself is the click listener here; onBaseClick tells the three layouts
        // apart by view id.
        buyLayout.setOnClickListener(this);
        purchasedLayout.setOnClickListener(this);
        foreverVipLayout.setOnClickListener(this);
        Glide.with(this).load(R.drawable.vip).into(ivRight);

        tabLayout = findViewById(R.id.tab);
        // 监听TabLayout的Tab选中状态变化
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs have no custom view between attach and the loop in loadTabs that sets them,
                // so this check skips styling during that gap. The reported category is 1-based,
                // so the first tab reports "1".
                if (tab.getCustomView() != null) {
                    updateTabStyle(tab.getCustomView(), true);
                    final int position = tab.getPosition();
                    final Map<String, String> map = new HashMap<>();
                    map.put("CategoryName", position + 1 + "");
                    VipLoginHelper.reportEventThrottled("TabButtonClick", map, null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    if (tab.getCustomView() != null) {
                        updateTabStyle(tab.getCustomView(), false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        actionBar.setOnClickRightListener(this::onVipClick);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBaseClick(View view) {
        // Only the buy layout starts a payment. The purchased and forever layouts just explain to
        // the user why nothing is needed.
        switch (view.getId()) {
            case R.id.sl_clear_cheats_buy:
                Map<String, String> map = new HashMap<>();
                map.put("UserType", getUserType());
                VipLoginHelper.reportEventThrottled("BuyButtonClick", map, null);
                PayConfirmDialog dialog = new PayConfirmDialog(activity);
                // After payment succeeds, the messages are reloaded and the status is fetched
                // again, so the buy button is swapped for the purchased or forever layout.
                dialog.setPayListener(new VipPayManager.PaySuccessListener() {
                    @Override
                    public void onSuccess2() {
                        loadMarquee();
                        loadUserExpire();
                    }
                });
                dialog.setCommodityDto(commodity);
                DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder(activity);
                // The dialog can't be dismissed with the back button or by touching outside it, so
                // it can only close through its own controls.
                dialogBuilder.dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show();
                break;
            case R.id.sl_clear_cheats_purchased:
                ToastUtils.showShort("您已购买全部技巧秘籍");
                break;
            case R.id.sl_clear_cheats_forever_vip:
                ToastUtils.showShort("您是我们的永久会员，无需购买可全量查看技巧秘籍");
                break;
        }
    }

    /**
     * The selected style uses an orange fill and stroke with white text. The unselected style uses
     * a white fill, a grey stroke and grey text. Both look up the same child ids that
     * tab_clear_cheats provides.
     */
    private void updateTabStyle(View customView, boolean isSelected) {
        if (isSelected) {
            ShadowLayout shadowLayout = customView.findViewById(R.id.sl_title);
            TextView textView = customView.findViewById(R.id.tv_title);
            shadowLayout.setLayoutBackground(ColorUtils.getColor(R.color.color_FF6D1C));
            shadowLayout.setStrokeColor(ColorUtils.getColor(R.color.color_FF6D1C));
            textView.setTextColor(ColorUtils.getColor(R.color.white));
        } else {
            ShadowLayout shadowLayout = customView.findViewById(R.id.sl_title);
            TextView textView = customView.findViewById(R.id.tv_title);
            shadowLayout.setLayoutBackground(ColorUtils.getColor(R.color.white));
            shadowLayout.setStrokeColor(ColorUtils.getColor(R.color.color_CBCBCB));
            textView.setTextColor(ColorUtils.getColor(R.color.color_747474));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching removes the mediator's links between the pager and the tabs before the
        // activity goes away.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        // Matches the registration in initData, since the receiver is registered for as long as
        // the activity exists.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
