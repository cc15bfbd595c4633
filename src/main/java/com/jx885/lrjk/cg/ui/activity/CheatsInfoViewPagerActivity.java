/*
 * Shows the items of one card as a swipeable, non-looping banner, using the card object and index
 * passed in through start. initViews chooses the background from the index, loads the card's items
 * asynchronously, sets the title, and schedules the page to close when the card's lock time
 * arrives. It uses the views that initData finds by id. When the card-info response arrives, its
 * data is parsed into a list that feeds the banner adapter. An empty or failed response leaves the
 * banner empty.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.helper.VipLoginHelper;
import callback.ApiCallback;
import callback.CallbackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.jx885.library.view.ViewActionbar3;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatCardDto;
import com.jx885.lrjk.cg.model.dto.ClearCheatCardInfoDto;
import com.jx885.lrjk.cg.ui.adapter.ClearCheatsCardInfoAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * - 口诀
 */
public class CheatsInfoViewPagerActivity extends BaseActivity {
    private ViewActionbar3 actionBar;
    private Banner banner;
    private ShadowLayout layoutAll;
    private int cardIndex;
    /**
     * Runs the delayed close on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, ClearCheatCardDto clearCheatCardDto, int cardIndex) {
        Intent intent = new Intent(context, CheatsInfoViewPagerActivity.class);
        intent.putExtra("data", clearCheatCardDto);
        intent.putExtra("index", cardIndex);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cheats_info_view_pager;
    }

    @Override
    protected void initViews() {
        // The index defaults to 0; only index 1 gets the solid blue background, and every other
        // value gets the gradient.
        cardIndex = getIntent().getIntExtra("index", 0);
        if (cardIndex == 1) {
            layoutAll.setLayoutBackground(Color.parseColor("#2196F3"));
        } else {
            layoutAll.setGradientColor(Color.parseColor("#2aace6"),
                    Color.parseColor("#f2d8bd"));
        }

        // The card object passed through start; its id picks which items loadCards requests.
        ClearCheatCardDto clearCheatCardDto = (ClearCheatCardDto) getIntent().getSerializableExtra("data");
        loadCards(clearCheatCardDto.getCardId());
        actionBar.setTitle(clearCheatCardDto.getCardTitle());
        // Milliseconds left until the lock date. For example, a lock time 90 s from now gives l =
        // 90000, and the page closes after 90 s. A lock time already past gives zero or less, so
        // no timer is set and the page stays open.
        long l = TimeUtils.string2Millis(clearCheatCardDto.getLockOnDate()) - System.currentTimeMillis();
        if (l > 0) {
            handler.postDelayed(()->{
                finishPage();
            },l);
        }
    }

    /**
     * 倒计时结束后
     */
    private void finishPage() {
        finish();
    }

    /**
     * 加载卡片
     *
     * @param cardId 卡片id
     */
    private void loadCards(int cardId) {
        ApiClient.getInstance().getCardInfo(cardId, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String result) {
                // Pulls the data part out of the raw response, and an empty result leaves the
                // banner unset.
                String data = VipLoginHelper.parseResponseString(result);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                List<ClearCheatCardInfoDto> cheatCardInfoDtos = JsonUtils.fromJsonList(data, ClearCheatCardInfoDto.class);
                if (cheatCardInfoDtos != null && cheatCardInfoDtos.size() > 0) {
                    //获取资源集合
                    List<ClearCheatCardInfoDto> newList = new ArrayList<>();
                    newList.addAll(cheatCardInfoDtos);
                    // The banner observes the activity's lifecycle, shows 10dp circle indicators
                    // and does not auto-scroll, and its click listener does nothing.
                    banner.setAdapter(new ClearCheatsCardInfoAdapter(newList))
                            .addBannerLifecycleObserver(activity)//添加生命周期观察者
                            .setIndicator(new CircleIndicator(activity))
                            .setIndicatorWidth(BannerUtils.dp2px(10), BannerUtils.dp2px(10))
                            .isAutoLoop(false)
                            .setOnBannerListener((data1, position) -> {
                            });
                }
            }

            // This error is ignored, so the page shows only the title and background.
            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setSolidColor(this, ContextCompat.getColor(this,R.color.white));
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        // Finds the views that initViews then uses for the background, the banner and the title.
        layoutAll = findViewById(R.id.layout_all);
        banner = findViewById(R.id.banner);
        actionBar = findViewById(R.id.view_action);
    }

    @Override
    protected void beforeSetContentView() {
    }


    @Override
    public void onBaseClick(View v) {
        v.getId();
    }


}
