/*
 * Shows one paid course as a list of sub-videos and plays them in an embedded GSY video player,
 * limiting playback to a free preview until the user has bought the course or holds a qualifying
 * VIP level. launch passes the course through the Intent. initData binds the views and the
 * adapter. initViews reads the course, prepares VipPayManager, loads the permanent-VIP price,
 * caches the access flags and requests the sub-course list, whose success callback calls
 * setupVideoPlayer for the first item. On every progress tick the player asks canPlay and, when
 * that returns false, releases playback and shows the open-VIP overlay. A payment success sets
 * buyRere and hides the purchase UI, directly or through PurchaseCallback.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipPayManager;
import app.helper.VipLoginHelper;
import app.helper.AgreementUrls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.track.RemoteSwitches;
import app.track.ToastUtil;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.baidu.mobstat.a0_2;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.AppBarStateChangeListener;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.jx885.lrjk.cg.model.dto.FineSubCourseDto;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.adapter.FineSubCouserAdapter;
import com.jx885.lrjk.cg.ui.dialog.AgreementDialog;
import com.jx885.lrjk.cg.widget.CourseLandLayoutVideo;
import com.jx885.lrjk.model.kv.AppKv;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

import java.util.List;
import java.util.Set;

import app.channel.AppUtils;

import app.common.JsonUtils;
import app.common.ToastUtils2;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoStateListener;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoLockListener;

import app.storage.ImageLoader;

import callback.AgreeCallback;
import callback.ApiCallback;
import callback.CallbackHelper;

import app.api.ApiClient;

public class FineCourseSubActivity extends BaseActivity {
    private RecyclerView rvVideo;
    private RelativeLayout rlTop;
    private CourseLandLayoutVideo detailPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Becomes true only in onPrepared, so the small-window switch, release in onDestroy and
     * onConfigurationChanged act only once a video has been prepared; orientationUtils is always
     * non-null by then.
     */
    private boolean isPlay;
    /**
     * Set by onPause and cleared by onResume; onConfigurationChanged forwards to the player only
     * while this is false.
     */
    private boolean isPause;
    /**
     * True while the floating small player is shown after the app bar collapsed; it stops a
     * repeated COLLAPSED event from opening a second small window.
     */
    private boolean isSmall;
    private FineSubCouserAdapter subCouserAdapter;
    /**
     * Item whose video is loaded, read by canPlay for tempFree and freeTime; it is set to the
     * first item in setupVideoPlayer and to the tapped item on a row click, and compared by
     * reference there.
     */
    private FineSubCourseDto currentFineSubCourseDto;
    private VipPayManager payManager;
    private FineCourseDto.RecordsBean fineCourseDto;
    /**
     * Stays null until fetchVipPrice's callback fills it; while null, buyForever requests the
     * price again instead of paying.
     */
    private VipListDto vipForeverDto; // 永久会员
    private TextView km4PriceView;
    private RadioGroup payGroup;
    private CheckBox cbPrivacy;
    private AgreementDialog privacyDialog;
    private LinearLayout vipBottomLayout;
    private NestedScrollView nestedScrollView;
    private TextView foreverPriceView;
    private ImageView ivBack;
    private TitleBar titleBar;
    private ShadowLayout slKM4Price;
    private ShadowLayout slForeverPrice;

    // 1：有该课程购买权限
    private int buyRere;
    /**
     * Commodity id copied from the course; buySingle puts it into the VipListDto it pays for.
     */
    private int shopId;
    /**
     * Cached copies of the VIP checks, read by canPlay on every progress tick;
     * PurchaseCallback.onFinish recomputes them after a permanent VIP payment.
     */
    boolean hasVariousVip;
    boolean hasForeverVip;
    private long startPlayTime;

    /**
     * Tracks the app bar: EXPANDED hides the title bar, COLLAPSED shows it and shrinks a playing
     * video into a small window, and an intermediate state reached straight from COLLAPSED
     * restores the large player.
     */
    private AppBarStateChangeListener onOffsetChangedListener = new AppBarStateChangeListener() {
        // Previous state, kept so the restore step runs only when the bar first leaves COLLAPSED,
        // not on every intermediate offset.
        private AppBarStateChangeListener.State currentState;

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
            if (state == AppBarStateChangeListener.State.EXPANDED) {
                // 展开状态
                currentState = state;
                titleBar.setVisibility(View.GONE);
            } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                // 收缩状态
                titleBar.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);

                if (!isSmall && isPlay) {
                    isSmall = true;

                    // The small window is a 150dp square converted to pixels for the current
                    // screen density.
                    int size = CommonUtil.dip2px(FineCourseSubActivity.this, 150);
                    // The small window is a separate player, so the same state and progress
                    // listeners are attached to it; without them the preview limit would not be
                    // enforced there.
                    GSYVideoControlView gsyVideoControlView = detailPlayer.showSmallVideo(new Point(size, size), true, true);
                    if (gsyVideoControlView != null) {
                        gsyVideoControlView.setGSYStateUiListener(playStateListener);
                        gsyVideoControlView.setGSYVideoProgressListener(playProgressListener);

                        if (gsyVideoControlView instanceof CourseLandLayoutVideo) {
                            CourseLandLayoutVideo fullscreenVideoPlayer = (CourseLandLayoutVideo) gsyVideoControlView;
                            // Passes the large player's played time to the small player.
                            fullscreenVideoPlayer.setCurrentTime(detailPlayer.getPlayedTime());
                        }
                    }

                    // Orientation following stays off while the small window is shown and is
                    // turned back on when the bar leaves COLLAPSED.
                    orientationUtils.setEnable(false);
                }

                currentState = state;
            } else {
                // 中间状态
                if (currentState == AppBarStateChangeListener.State.COLLAPSED) {
                    // 处理，上一次的状态是 COLLAPSED，则操作
                    titleBar.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    if (isSmall) {
                        isSmall = false;
                        orientationUtils.setEnable(true);
                        // The small window is hidden 50 ms later via a post on the player view
                        // rather than at once.
                        detailPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailPlayer.hideSmallVideo();
                            }
                        }, 50);
                    }
                }
                currentState = state;
            }

        }
    };

    private VideoStateListener playStateListener = new VideoStateListener() {
        @Override
        public void onStateChanged(int state) {
            // Skips adapter updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            // 6: 播放完成, 5: 暂停, 2: 播放中, 1/3: 准备/缓冲中
            if (state == 6) {
                subCouserAdapter.setPlayState(0);
            } else if (state == 5) {
                subCouserAdapter.setPlayState(state);
            } else if (state == 2) {
                subCouserAdapter.setPlayState(state);
            } else if (state == 1 || state == 3) {
                if (subCouserAdapter != null) {
                    subCouserAdapter.setPlayState(state);
                }
            } else {
                if (subCouserAdapter != null) {
                    subCouserAdapter.setPlayState(0);
                }
            }
        }
    };

    private VideoProgressListener playProgressListener = new VideoProgressListener() {
        @Override
        public void onProgress(long duration, long position, long current, long max) {
            // Runs on every progress tick, so a video stops as soon as current passes the allowed
            // preview; getCurrentPlayer() is released while the overlay and its click listener are
            // set on detailPlayer.
            if (!canPlay(current)) {
                // 需要付费
                getCurrentPlayer().release();
                getCurrentPlayer().getStartButton().setVisibility(View.GONE);
                detailPlayer.setOpenVipVisibility(true);
                detailPlayer.setVipClickListener(FineCourseSubActivity.this);
                detailPlayer.hideAllLockScreens();
            }
        }
    };

    private VideoVipDto2 videoVipDto = null;
    private boolean loadFlag = false;

    /**
     * The course is stored under the key "data" as a Serializable extra and read back with
     * getSerializableExtra in initViews.
     */
    public static void launch(Context context, FineCourseDto.RecordsBean item) {
        Intent intent = new Intent(context, FineCourseSubActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fine_sub_course;
    }

    @Override
    protected void initViews() {
        // Without a course the method stops here, leaving payManager, the price labels and the
        // video list unset.
        fineCourseDto = (FineCourseDto.RecordsBean) getIntent().getSerializableExtra("data");
        if (fineCourseDto == null) {
            return;
        }

        shopId = fineCourseDto.getCommodityId();
        titleBar.setTitle(fineCourseDto.getCourseName());

        // The single-purchase label is built from the course money, for example money 30 gives
        // "¥30 单独购买".
        String format = String.format("¥%s 单独购买", fineCourseDto.getMoney());
        km4PriceView.setText(format);
        // payManager has to exist before fetchVipPrice below, which calls rechargeForeverVip on
        // it.
        payManager = new VipPayManager(activity);
        payManager.setProgressDialog(this);
        payManager.setPaySuccessListener(() -> {
            onPaySuccess();
        });

        fetchVipPrice();

        // AppKv keeps purchased commodity ids as strings, so the int id is turned into a string
        // before the lookup.
        buyRere = AppKv.isContainUserShopId(fineCourseDto.getCommodityId() + "") ? 1 : 0;
        hasVariousVip = VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(29);
        hasForeverVip = VipLoginHelper.hasAnyVip();

        // The sub-course list arrives asynchronously; checkVipAccess decides whether the bottom
        // purchase bar is hidden or shown, and both branches start the player on the first item
        // before the adapter gets the list.
        ApiClient.getInstance().getCourseById(fineCourseDto.getId(), new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                CallbackHelper.onError(this, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String response) {
                // A null parse result leaves the screen empty; an empty list still reaches the
                // adapter, but setupVideoPlayer returns without building a player.
                List<FineSubCourseDto> fineSubCourseDtos = JsonUtils.fromJsonList(response, FineSubCourseDto.class);
                if (fineSubCourseDtos != null) {
                    if (checkVipAccess()) {
                        // 已经解锁了所有视频
                        hideBottomBar();
                        detailPlayer.setOpenVipVisibility(false);
                        setupVideoPlayer(fineSubCourseDtos);
                    } else {
                        // 视频需要解锁，展示底部购买按钮
                        vipBottomLayout.setVisibility(View.VISIBLE);
                        setupVideoPlayer(fineSubCourseDtos);
                    }

                    subCouserAdapter.setNewData(fineSubCourseDtos);
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils2.showShort(errorMessage);
            }
        });
    }

    /**
     * Builds the player for the first sub-video: a cover image as thumbnail, a new
     * OrientationUtils, playback callbacks and the shared listeners, then starts playback and
     * highlights row 0.
     */
    private void setupVideoPlayer(List<FineSubCourseDto> fineSubCourseDtos) {
        // 当前界面已经注销之后，直接忽略后续操作
        if (isFinishing()) {
            return;
        }

        if (fineSubCourseDtos == null || fineSubCourseDtos.size() == 0) {
            return;
        }


        // The first item becomes the current one, so canPlay checks its tempFree and freeTime from
        // the first tick onward.
        currentFineSubCourseDto = fineSubCourseDtos.get(0);
        String url = fineSubCourseDtos.get(0).getVideoUrl();

        // 增加封面
        ImageView imageView = new ImageView(this);
        ImageLoader.loadImage(imageView, fineCourseDto.getCoverUrl(),
                R.mipmap.default_loadimage);

        // 外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);

        // 不要跟随系统切换方向
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // setNeedLockFull(true) enables the lock control in fullscreen, whose listener below turns
        // orientation following off while locked.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                // 拖动进度条提示
                .setShowDragProgressTextOnSeekBar(true)
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
                    }


                    @Override
                    public void onPlayEnd(String url, Object... objects) {
                        super.onPlayEnd(url, objects);
                    }

                    @Override
                    public void onPlayTick(String url, Object... objects) {
                        super.onPlayTick(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        // Leaving fullscreen puts the screen back in portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                        Debuger.printfError("***** onPrepared **** " + objects[1]);//当前全屏player
                        super.onPrepared(url, objects);
                        // 开始播放了才能旋转和全屏
                        orientationUtils.setEnable(detailPlayer.isRotateWithSystem());
                        // The only place isPlay becomes true.
                        isPlay = true;
                    }
                }).setLockClickListener(new VideoLockListener() {
            @Override
            public void onLockChanged(View view, boolean isLock) {
                if (orientationUtils != null) {
                    // While the screen is locked orientation following is off; unlocking turns it
                    // back on.
                    orientationUtils.setEnable(!isLock);
                }
            }
        }).setGSYStateUiListener(playStateListener)
                .setGSYVideoProgressListener(playProgressListener)
                .build(detailPlayer);

        // The default fullscreen handling is replaced: the player's own orientation helper is
        // disabled and the window fullscreen is entered with the action bar and status bar flags
        // set to true.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不需要跟随系统转动
                detailPlayer.setNeedOrientationUtils(false);
                detailPlayer.startWindowFullscreen(FineCourseSubActivity.this, true, true);
            }
        });

        // Playback starts immediately; the progress listener then enforces the preview limit.
        detailPlayer.startPlayLogic();
        detailPlayer.setPlayListener(new CourseLandLayoutVideo.PlayListener() {
        });
        detailPlayer.setLinkScroll(true);

        // Highlights row 0 to match currentFineSubCourseDto.
        subCouserAdapter.setSelectedIndex(0);
    }

    /**
     * Checks in order: bought course, hasVariousVip, hasForeverVip on a subject "1" course, stored
     * commodity id, a temporarily free video, then the preview window; with no current item every
     * later check fails and it returns false.
     */
    private boolean canPlay(long current) {
        // 买断
        if (buyRere == 1) {
            return true;
        }

        if (hasVariousVip) {
            // 直接就可以解锁整个视频
            return true;
        }

        // Any VIP unlocks only courses whose subject is the string "1".
        if (hasForeverVip && fineCourseDto != null && "1".equals(fineCourseDto.getSubject())) {
            return true;
        }

        // 买断过当前视频，可以播放
        if (currentFineSubCourseDto != null && AppKv.isContainUserShopId(fineCourseDto.getCommodityId() + "")) {
            return true;
        }

        // 如果设置的是临时免费
        if (currentFineSubCourseDto != null && 1 == currentFineSubCourseDto.getTempFree()) {
            return true;
        }

        // 试看时间内可以播放
        if (currentFineSubCourseDto != null
                && currentFineSubCourseDto.getTempFree() == 0
                && current <= currentFineSubCourseDto.getFreeTime() * 1_000) {
            return true;
        }
        return false;
    }

    // 是否有权限观看课程
    private boolean checkVipAccess() {
        if (buyRere == 1) {
            return true;
        }

        if (VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(29)) {
            return true;
        }

        if ("1".equals(fineCourseDto.getSubject())) {
            if (VipLoginHelper.hasAnyVip()) {
                return true;
            }
        }

        return false;
    }

    private void onPaySuccess() {
        // buyRere is set before any other step, so canPlay returns true for every sub-video
        // whatever the pay type.
        buyRere = 1;
        if (fineCourseDto == null) {
            return;
        }

        // Branches on the type set by buyForever or buySingle: type 1 reports tracking and
        // refreshes the VIP list, with PurchaseCallback unlocking the content when it finishes;
        // type 13 records the purchase locally and unlocks at once.
        if (payManager.getPayType() == 1) {
            ApiClient.getInstance().reportTracking(String.format("永久会员 -《%s》", fineCourseDto.getCourseName()), "新版课程详情页", "付费成功");
            ApiClient.getInstance().fetchVipListPlain(new PurchaseCallback(this));
        } else if (payManager.getPayType() == 13) {
            ApiClient.getInstance().reportTracking(String.format("单买 - 《%s》", fineCourseDto.getCourseName()), "新版课程详情页", "付费成功");
            // The stored id set is read, extended and written back so that buyRere is computed as
            // 1 the next time this course opens.
            Set<String> userShopIdSet = AppKv.getUserShopIdSet();
            if (fineCourseDto != null) {
                if (!userShopIdSet.contains(fineCourseDto.getCommodityId() + "")) {
                    userShopIdSet.add(fineCourseDto.getCommodityId() + "");
                    AppKv.setUserShopIdSet(userShopIdSet);
                }
            }
            VipLoginHelper.sendAppBroadcast("goodList_success");
            unlockPaidContent();
        }
    }



    private void onBackClick(View v) {
        finish();
    }

    /**
     * Pays for permanent VIP: without a loaded price it fetches it and returns, so the user has to
     * tap again; with the privacy box unchecked it shows the agreement dialog instead of paying.
     */
    private void buyForever() {
        if (vipForeverDto == null) {
            fetchVipPrice();
            return;
        }

        if (!cbPrivacy.isChecked()) {
            // Agreeing ticks the box and clicks the permanent-VIP button again, which re-enters
            // this method through onBaseClick and then pays.
            if (privacyDialog == null) {
                privacyDialog = new AgreementDialog(this);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String body) {
                        cbPrivacy.setChecked(true);
                        slForeverPrice.performClick();
                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            // Keeps a second tap from stacking another show call on a dialog already open.
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }

            return;
        }

        // Users who already hold any VIP are charged with type 11, others with type 1.
        if (VipLoginHelper.hasAnyVip()) {
            payManager.setPayType(11);
        } else {
            payManager.setPayType(1);
        }
        // The rb_wx_pay radio button selects buyVipWx; any other choice uses buyVip.
        if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payManager.buyVipWx(vipForeverDto);
        } else {
            payManager.buyVip(vipForeverDto);
        }
    }

    /**
     * Asynchronous: on success it stores the permanent-VIP offer, binds the player's VIP click
     * listener and fills the price label through formatPrice; on error it only shows a toast,
     * leaving vipForeverDto unchanged.
     */
    private void fetchVipPrice() {
        payManager.rechargeForeverVip(new VipPayManager.VipRenewalListener() {
            @Override
            public void onRenewalInfo(boolean hasRecordedPurchase, VipListDto data) {
                vipForeverDto = data;
                bindVipClickListener();
                foreverPriceView.setText(String.format("¥%s 永久VIP解锁所有课程", formatPrice(vipForeverDto.getMoney())));
            }

            @Override
            public void onRenewalError(String error) {
                ToastUtil.showToast("网络开小差了，请稍后重试");
            }
        });
    }

    /**
     * Pays for this course alone with type 13, using a VipListDto that carries only shopId; it
     * uses the same privacy-dialog gate as buyForever.
     */
    private void buySingle() {
        if (!cbPrivacy.isChecked()) {
            if (privacyDialog == null) {
                privacyDialog = new AgreementDialog(this);
                privacyDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String body) {
                        cbPrivacy.setChecked(true);
                        slKM4Price.performClick();
                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }

            return;
        }

        payManager.setPayType(13);
        VipListDto data = new VipListDto();
        data.setId(shopId);
        if (payGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payManager.buyVipWx(data);
        } else {
            payManager.buyVip(data);
        }
    }

    private void bindVipClickListener() {
        detailPlayer.setVipClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rvVideo = (RecyclerView) findViewById(R.id.rv_video);
        cbPrivacy = (CheckBox) findViewById(R.id.cb_privacy);
        detailPlayer = (CourseLandLayoutVideo) findViewById(R.id.detail_player);
        detailPlayer.setVipClickListener(this);

        km4PriceView = findViewById(R.id.tv_km4_price);
        payGroup = findViewById(R.id.rg_pay);
        vipBottomLayout = findViewById(R.id.layout_bottom_VIP);
        nestedScrollView = findViewById(R.id.ns);
        foreverPriceView = findViewById(R.id.tv_forever_price);
        rlTop = findViewById(R.id.rl_top);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setReturnListener(view -> onBackClick(view));
        slKM4Price = findViewById(R.id.sl_km4_price);
        slForeverPrice = findViewById(R.id.sl_forever_price);
        slForeverPrice.setOnClickListener(this);
        slKM4Price.setOnClickListener(this);

        // On the channel tested by AppUtils the privacy row is shown and its pre-check comes from
        // a remote switch; on all other channels the row is hidden and checked, so purchases skip
        // the dialog.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            cbPrivacy.setChecked(RemoteSwitches.agreeOneKeyChecked);
        } else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            cbPrivacy.setChecked(true);
        }

        startPlayTime = System.currentTimeMillis();
        subCouserAdapter = new FineSubCouserAdapter();
        rvVideo.setAdapter(subCouserAdapter);
        subCouserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the current row toggles pause and resume; a tap on another row switches
                // videos.
                FineSubCourseDto item = subCouserAdapter.getItem(position);
                if (item == currentFineSubCourseDto) {
                    // 如果已经是播放状态
                    if (detailPlayer.getCurrentPlayer().getCurrentState() == 2) {
                        detailPlayer.getCurrentPlayer().onVideoPause();
                    } else {
                        // 如果是暂停状态，允许播放
                        detailPlayer.getCurrentPlayer().onVideoResume();
                        // After resuming, state 0 together with a failed canPlay means the player
                        // was released by the preview limit, so the open-VIP overlay is shown
                        // again.
                        if (!canPlay(detailPlayer.getCurrentTime())
                                && detailPlayer.getCurrentPlayer().getCurrentState() == 0) {
                            // 如果是初始状态，且当前视频不可以播放，显示开通VIP
                            detailPlayer.setOpenVipVisibility(true);
                        } else {
                            detailPlayer.setOpenVipVisibility(false);
                        }
                    }
                } else {
                    // 非当前播放；播放指定视频
                    currentFineSubCourseDto = item;
                    subCouserAdapter.setSelectedIndex(position);
                    String videoUrl = subCouserAdapter.getItem(position).getVideoUrl();
                    // The URL is set with caching on and "'" as the title, then started after the
                    // overlay is hidden.
                    detailPlayer.getCurrentPlayer().setUp(videoUrl, true, "'");
                    detailPlayer.setOpenVipVisibility(false);
                    detailPlayer.getCurrentPlayer().startPlayLogic();
                }
            }
        });
    }

    /**
     * 得到当前的播放器
     */
    private GSYBaseVideoPlayer getCurrentPlayer() {
        return detailPlayer.getCurrentPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back first returns the screen to portrait; if backFromWindowFull consumes it by leaving
        // window fullscreen, the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after it was prepared; the orientation listener and all
        // videos held by GSYVideoADManager are released after that.
        if (isPlay) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        com.shuyu.gsyvideoplayer.GSYVideoADManager.releaseAllVideos();

        // An open agreement dialog is dismissed so it does not outlive the activity window.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sl_forever_price:
            case R.id.sl_video_forever_price:
                if (v.getId() == R.id.sl_forever_price) {
                    ApiClient.getInstance().reportTracking(String.format("永久会员购买按钮 - 《%s》", fineCourseDto.getCourseName()), "新版课程详情页", "点击");
                }
                buyForever();
                break;
            case R.id.sl_km4_price:
            case R.id.sl_video_km4_price:
                if (v.getId() == R.id.sl_km4_price) {
                    ApiClient.getInstance().reportTracking(String.format("单买按钮 - 《%s》", fineCourseDto.getCourseName()), "新版课程详情页", "点击");
                }
                buySingle();
                break;
            case R.id.tv_privacy:
                com.jx885.lrjk.cg.ui.activity.WebViewActivity.start(activity, AgreementUrls.userAgreement, "用户协议");
                break;
            default:
                break;
        }
    }

    /**
     * Drops a zero fraction: 99.0 gives "99", 99.5 gives "99.5"; below 1 the int part is 0, the
     * remainder is NaN, and the double is returned as it is, such as "0.5".
     */
    private String formatPrice(double money) {
        int temp = (int) money;
        if (money % temp == 0) {
            return temp + "";
        }
        return money + "";
    }

    /**
     * Package-private so PurchaseCallback can call it; it hides both the bottom bar and the
     * player's open-VIP overlay.
     */
    final void unlockPaidContent() {
        // 隐藏底部购买
        hideBottomBar();
        detailPlayer.setOpenVipVisibility(false);
    }

    private void hideBottomBar() {
        vipBottomLayout.setVisibility(View.GONE);
        // The scroll view's bottom margin goes to 0 so the content takes up the space the hidden
        // bar used.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        nestedScrollView.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded only while a prepared video is not paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onPause() {
        // The video is paused before super.onPause and resumed before super.onResume, and isPause
        // is updated after each.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
        a0_2.e(Utils.getApp());
    }

    @Override
    protected void onResume() {
        getCurrentPlayer().onVideoResume();
        super.onResume();
        isPause = false;
        a0_2.g();
    }
}
