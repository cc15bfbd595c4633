/*
 * Runs a live-lecture room screen that plays a stream, shows a chat and like feed, and upsells VIP
 * or a teacher contact. initData binds the views, reads the video source from the intent, prepares
 * the player, fills avatars, like count and the room list, and then opens a websocket whose
 * messages become rows in the message adapter and update the viewer count. initViews chooses
 * between the add-teacher layout and the VIP layout with its countdown, and fetches popup settings
 * that exitLive reads when the user leaves. The room list in videoList is rebuilt by
 * loadLiveVideos and handed to the room-switch dialog. onStop and finish release the player,
 * onStart prepares it again, and onDestroy closes the socket, the pay receiver and the timer.
 */
package com.jx885.lrjk.ui.video;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;
import app.track.TrackUtils;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.selvivik.BaseActivity;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.PopInfoDto;
import com.jx885.lrjk.cg.model.dto.SocketMessageDto;
import com.jx885.lrjk.cg.ui.dialog.AddTeacherDialog;
import com.jx885.lrjk.cg.ui.dialog.LiveEditDialog;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.BeanLiveVideo;
import com.jx885.lrjk.model.BeanShortVideo;
import com.jx885.lrjk.model.MessageItemInfo;
import com.jx885.lrjk.ui.like.LikeButton;
import com.jx885.lrjk.ui.video.newVideoPlay.NewVideoPlayActivity;
import com.jx885.module.learn.http.response.AliVideoSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import k8.SocketClient;

import app.channel.AppUtils;

import app.common.DialogUtils;
import listener.ItemClickListener;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.StatusBarUtils;

import statusbar.StatusBarHelper;

import okhttp3.OkHttpClient;

import config.ServerConfig;

import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import app.like.LikeListener;

import callback.ApiCallback;

import y8.InputDialog;

import app.api.ApiClient;
import app.api.ApiPaths;

/**
 * Views register this activity as their click listener, and onBaseClick picks an action by view
 * id.
 */
public class AliVideoPlayActivity extends BaseActivity {

    private static final String TAG = "AliVideoPlayActivity";
    AliyunVodPlayerView player; //直播实例对象
    TextView sendMsgView; //发送文本
    RecyclerView messageList;//消息列表
    TextView liveChangeView; //切换直播间
    private TextView peopleCountView;//直播间人数
    /**
     * Read from the intent and passed to every pay dialog opened from this screen.
     */
    private boolean isLiveWindow = false;

    ImageView head1, head2, head3;
    private TextView likeCountView;//点赞的数
    /**
     * 点赞的动画按钮
     */
    com.jx885.lrjk.ui.like.LikeButton likeButton;
    /**
     * Filled by loadAvatars, which runs once from initData, so it holds head1 to head3 in that
     * order.
     */
    private final List<ImageView> avatarViews = new ArrayList<>();

    /**
     * The offline branch of loadLiveVideos clears and refills this list in place, but the server
     * branch replaces the reference with the parsed result.
     */
    private List<BeanLiveVideo> videoList = new ArrayList<>();
    private LinearLayout addTeacherLayout;//添加老师播放
    private RelativeLayout openVipLayout;//开通vip播放
    private View transView;
    private TextView discountCountdownView;//优惠倒计时
    /**
     * onShareOrReport treats view id 0 as share and id 1 as report, matching the order of these
     * two entries.
     */
    private String[] menuItems = {"分享", "举报"};

    ImageView moreHead,moreView;
    TextView addTeacherView;
    /**
     * enterTime is set in initViews and read by exitLive. resumeTime and pauseTime cover each
     * stretch between onResume and onPause.
     */
    private long enterTime;
    private long exitTime;
    private long stayDuration;
    private long startTime;
    private long pauseTime;
    private long resumeTime;


    /**
     * Runs from both onStop and finish. onStart later calls setupPlayer again when the player
     * reports state 5 or 3.
     */
    private void releasePlayer() {
        player.stopAndRemove();
        player.releasePlay();
    }

    private int carType;
    private int kmType;
    private AliVideoSource videoSource;

    @Override
    public int getLayoutId() {
        return R.layout.alivideoplay_activity;
    }

    /**
     * Uploads the whole stay as study time, then either shows the add-teacher popup or finishes
     * straight away. The stay is counted from enterTime, set in initViews. Integer division drops
     * the fraction, so 95,700 ms is reported as 95 seconds.
     */
    private void exitLive() {
        LogUtil.d("AliVideoPlayActivity-卡顿", "exitActivity00");
        // When this stored checkbox flag is true the popup is skipped, whatever the server popup
        // settings say.
        boolean isFilterAddTeacher = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_add_teacher_checkbox");
        exitTime = System.currentTimeMillis();
        stayDuration = exitTime - enterTime; // 停留时长（单位：毫秒）
        int stayTime = (int) (stayDuration / 1000);// 转换为秒
        ApiClient.getInstance().uploadStudyTime("直播讲题", stayTime);

        // The popup needs all three: the server marked it active, the user has not suppressed it,
        // and the user holds no VIP.
        if (popupActive && !isFilterAddTeacher && !VipLoginHelper.hasAnyVip()) {
            AddTeacherDialog dialog = new AddTeacherDialog(this, popupContent);
            // The dialog cannot be cancelled, so the activity finishes only through the listener
            // passed below. The live_exit event is sent only on the direct-finish path.
            dialog.setCancelable(false);
            LogUtil.d("AliVideoPlayActivity-卡顿", "exitActivity03");
            dialog.setListener(this::finishActivity);
            LogUtil.d("AliVideoPlayActivity-卡顿", "exitActivity04");
            dialog.show();
        } else {
            LogUtil.d("AliVideoPlayActivity-卡顿", "exitActivity01");
            finish();
            LogUtil.d("AliVideoPlayActivity-卡顿", "exitActivity02");
            AppLog.onEventV3("live_exit");
        }
    }

    /**
     * Stays false until loadPopInfo succeeds, so an exit before the response arrives finishes
     * without a popup.
     */
    private boolean popupActive = false;
    private String popupContent = "";

    /**
     * On success with a parsed object, both popup fields are overwritten. On a parse miss or an
     * error they keep their defaults.
     */
    private void loadPopInfo() {
        ApiClient.getInstance().getPopularByType(new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                PopInfoDto popInfo = VipLoginHelper.parseResponseObject(data, PopInfoDto.class);
                if (null != popInfo) {
                    popupActive = popInfo.isActive();
                    popupContent = popInfo.getPopContent();
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    private long countdownMillis;// 假设倒计时时间为1小时


    /**
     * Each call resets the remaining time to one hour, but a timer is scheduled only if none
     * exists. It fires at once and then every 200 ms, and each tick hops to the UI thread because
     * it updates a TextView.
     */
    private void startCountdown() {
        countdownMillis = 1 * 60 * 60 * 1000;// 假设倒计时时间为1小时
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts down in 200 ms steps and stops at zero. After that the timer
                            // keeps redrawing 00:00:00 until cancelTimer runs.
                            if (countdownMillis > 200) {
                                countdownMillis -= 200;
                            } else {
                                countdownMillis = 0;
                            }

                            // Splits the remaining milliseconds into clock fields. The first tick
                            // already subtracts 200, so 3,599,800 ms gives 0 h, 59 min and 59 s
                            // and shows 00:59:59. The one-hour value is never displayed.
                            long hours = (countdownMillis / (1000 * 60 * 60)) % 24;
                            long minutes = (countdownMillis / (1000 * 60)) % 60;
                            long seconds = (countdownMillis / 1000) % 60;

                            // 处理负数情况，将其设置为0
                            hours = hours < 0 ? 0 : hours;
                            minutes = minutes < 0 ? 0 : minutes;
                            seconds = seconds < 0 ? 0 : seconds;

                            String hourStr, minuteStr, secondStr;
                            // 格式化小时、分钟和秒，如果为个位数则前面补0
                            if (hours < 10) {
                                hourStr = "0" + (hours);
                            } else {
                                hourStr = String.valueOf(hours);
                            }

                            if (minutes < 10) {
                                minuteStr = "0" + minutes;
                            } else {
                                minuteStr = String.valueOf(minutes);
                            }
                            if (seconds < 10) {
                                secondStr = "0" + seconds;
                            } else {
                                secondStr = String.valueOf(seconds);
                            }

                            String formattedTime = hourStr + ":" + minuteStr + ":" + secondStr;// 格式化倒计时时间

                            discountCountdownView.setText("优惠剩余" + formattedTime);// 设置TextView的文本
                        }
                    });
                }
            }, 0, 200);
        }
    }

    /**
     * Clearing the reference lets a later startCountdown schedule a new timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }


    /**
     * Uses layouts bound in initData, so initData must already have run.
     */
    @Override
    protected void initViews() {
        AppLog.onEventV3("live_expose");
        // Paired with unregisterReceiver in onDestroy.
        registerPayReceiver();
        // With the flag off, only the add-teacher layout shows and no countdown starts. Otherwise
        // the VIP banner shows to non-VIP users and the countdown runs.
        if (VipLoginHelper.isFlagOff()) {
            addTeacherLayout.setVisibility(View.VISIBLE);
            openVipLayout.setVisibility(View.GONE);
            addTeacherView.setVisibility(View.GONE);
        } else {
            addTeacherView.setVisibility(View.VISIBLE);
            addTeacherLayout.setVisibility(View.GONE);
            openVipLayout.setVisibility(VipLoginHelper.hasAnyVip() ? View.GONE : View.VISIBLE);
            startCountdown();
        }
        loadPopInfo();
        VipLoginHelper.refreshVipStatus();
        // Start of the stay that exitLive reports as study time.
        enterTime = System.currentTimeMillis();
    }

    private Timer timer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244268);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View top = findViewById(R.id.view_top);
        StatusBarHelper.fitStatusBar(activity, top);
        player = (AliyunVodPlayerView) findViewById(R.id.player_view);
        sendMsgView = findViewById(R.id.tv_send_msg);
        messageList = findViewById(R.id.rv_message);
        liveChangeView = findViewById(R.id.ll_live_change);
        peopleCountView = findViewById(R.id.tv_people_count);
        head1 = findViewById(R.id.iv_head1);
        head2 = findViewById(R.id.iv_head2);
        head3 = findViewById(R.id.iv_head3);
        moreHead = findViewById(R.id.iv_head7);
        addTeacherView = findViewById(R.id.tv_add_teacher);
        likeButton = findViewById(R.id.live_like_button);
        addTeacherLayout = findViewById(R.id.ll_add_teacher);
        likeCountView = findViewById(R.id.likeCount);
        openVipLayout = findViewById(R.id.rl_open_vip);
        discountCountdownView = findViewById(R.id.tv_on_date);
        transView = findViewById(R.id.view_trans);
        moreView = findViewById(R.id.iv_more);

        sendMsgView.setOnClickListener(this);
        liveChangeView.setOnClickListener(this);
        addTeacherLayout.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_add_teacher).setOnClickListener(this);
        findViewById(R.id.rl_open_vip).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);

        // Falls back to an empty source so that loadLikeCount and setupPlayer have an object to
        // read.
        if (getIntent().getSerializableExtra(INTENT_VIDEO_SOURCE) != null) {
            videoSource = (AliVideoSource) getIntent().getSerializableExtra(INTENT_VIDEO_SOURCE);
        } else {
            videoSource = new AliVideoSource();
        }
        // Like and unlike change the shared counter and its label. Only a like is sent over the
        // socket and tracked, so an unlike stays local.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onUnlike(com.jx885.lrjk.ui.like.LikeButton likeButton) {
                likeNum--;
                likeCountView.setText("" + likeNum);
                Logger.debug(TAG, "取消点赞");
            }

            @Override
            public void onLike(com.jx885.lrjk.ui.like.LikeButton likeButton) {
                likeNum++;
                likeCountView.setText("" + likeNum);
                Log.d(TAG, "点赞");
                String date = TrackUtils.getDateString();
                // Sent as message type 2, the same type the socket listener shows as a like row.
                SocketMessageDto obj = new SocketMessageDto(DevSettings.getUserId(), "点赞", 2, date, DeviceUtils.getAndroidID());
                if (socketClient != null) {
                    socketClient.send(JsonUtils.toJson(obj));
                }
                AppLog.onEventV3("live_click_like");
            }
        });

        // A double tap on the overlay flips the like button's state. Single taps are left to the
        // default handling.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击操作
                likeButton.setLiked(!likeButton.isLiked());
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // 双击事件
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击事件
                return super.onSingleTapConfirmed(e);
            }
        });
        // Every touch on the transparent overlay goes to the gesture detector, and its result
        // decides whether the touch is consumed.
        transView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


        // On the Huawei channel the send-message entry is hidden, so no chat input can be opened.
        if (AppUtils.isHuaweiChannel()) {
            sendMsgView.setVisibility(View.GONE);
        } else {
            sendMsgView.setVisibility(View.VISIBLE);
        }
        // initMessageList must run before connectSocket, because incoming messages are added to
        // messageAdapter. setupPlayer and loadLikeCount read the videoSource resolved above.
        loadAvatars();
        initMessageList();
        setupPlayer();
        loadLikeCount();

        // The room list is first loaded with the stored car and subject types, which default to 1.
        // The dialog filters below use the intent values, which default to 0.
        loadLiveVideos(Prefs.getInt("key_sp_car_type", 1), Prefs.getInt("key_sp_car_subject", 1));
        carType = getIntent().getIntExtra(INTENT_LIVE_CAR_TYPE, 0);
        kmType = getIntent().getIntExtra(INTENT_LIVE_KM_TYPE, 0);
        isLiveWindow = getIntent().getBooleanExtra(INTENT_IS_LIVEWINDOW, false);
        liveChangeView.setVisibility(View.VISIBLE);
        connectSocket();

    }

    /**
     * Static, so it is shared by every instance of this screen. loadLikeCount overwrites it on
     * each initData.
     */
    private static int likeNum;

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setDarkMode(this.activity, false);
    }

    /**
     * Starts the like counter from the video source's stored count.
     */
    private void loadLikeCount() {
        likeNum = videoSource.getDzCount();
        likeCountView.setText(likeNum + "");
    }

    public void openAskTeacher(int entry) {
        VipLoginHelper.openKefu(this);
    }

    /**
     * Back goes through exitLive, so study time is uploaded and the popup check runs.
     */
    @Override
    public void onBackPressed() {
        exitLive();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBaseClick(View v) {
        LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件" + v.getId());
        if (v.getId() == R.id.rl_open_vip) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件rl_open_vip");
            VipLoginHelper.reportVipSource("技巧直播页面");
            ApiClient.getInstance().reportTracking("会员购买半弹框new", "考试技巧讲解播放页", "点击");
            VipLoginHelper.showPayDialogWithFlag(this, "开通会员观看更多直播", "直播页面", 2, isLiveWindow);
            AppLog.onEventV3("live_open_vip");
        } else if (v.getId() == R.id.iv_close) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件iv_close");
            exitLive();
        } else if (v.getId() == R.id.ll_add_teacher) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件ll_add_teacher");
            VipLoginHelper.copyTeacherWechat();
        } else if (v.getId() == R.id.tv_send_msg) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件tv_send_msg");
            // Any input dialog still showing is dismissed before a new one replaces the field, so
            // only one stays referenced.
            if (null != inputDialog && inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog = new InputDialog(activity, this::onInputSend);
            inputDialog.show();
        } else if (v.getId() == R.id.tv_add_teacher) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件tv_add_teacher");
            openAskTeacher(1);
            AppLog.onEventV3("live_teacher_ask");
        } else if (v.getId() == R.id.iv_more) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件iv_more");
            // Both menu entries are drawn in the same gray.
            int[] colors = new int[]{getResources().getColor(R.color.ang_666666), getResources().getColor(R.color.ang_666666)};
            DialogUtils.showMenuDialog(this, null, menuItems, colors, new ItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, View view) {
                    onShareOrReport(dialog, view);
                }
            });
        } else if (v.getId() == R.id.ll_live_change) {
            LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件ll_live_change");
            // An empty list, for example after a failed fetch, shows a network toast instead of
            // the dialog.
            if (null != videoList && videoList.size() > 0) {

                if (null != videoListDialog && !videoListDialog.isShowing()) {
                    videoListDialog.dismiss();
                }
                AppLog.onEventV3("live_all_video");
                // A new dialog is built on every tap with the current filters. A filter change
                // stores the new types and reloads the list, which is pushed into the dialog while
                // it is showing.
                videoListDialog = new VideoListDialog(this, carType, kmType).build();
                videoListDialog.setVideoList(videoList);
                videoListDialog.setListener(new VideoListDialog.OnVideoDialogListener() {

                    @Override
                    public void onFilterChanged(int carT, int kmT) {
                        LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件 ,carType=" + carT + " ,kmType=" + kmT);
                        carType = carT;
                        kmType = kmT;
                        loadLiveVideos(carT, kmT);
                    }

                    @Override
                    public void onVideoChosen(int position, BeanLiveVideo bean) {
                        LogUtil.log("AliVideoPlayActivity-onBaseClick", "触发卡顿的控件 ,position=" + position + " ,bean=" + bean.toString());
                        // Room 0 is free. Any other room needs VIP, or else the pay dialog opens.
                        if (position == 0) {
                            openLive(bean, position, carType, kmType);
                        } else {
                            if (VipLoginHelper.hasAnyVip()) {
                                openLive(bean, position, carType, kmType);

                            } else {
                                VipLoginHelper.showPayDialogWithFlag(AliVideoPlayActivity.this, "开通会员观看更多直播", "直播页面", 2, isLiveWindow);
                            }
                        }
                        // The event name joins the position and a trailing 1, so position 2 logs
                        // live_room21.
                        AppLog.onEventV3("live_room" + position + "1");
                    }
                });
                videoListDialog.show();
            } else {
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases the player right after finishing. exitLive, openLive and the popup listener all end
     * here.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtil.d("AliVideoPlayActivity-卡顿", "finish");
        releasePlayer();
    }

    /**
     * Disconnects the socket and clears it, unregisters the pay receiver, and stops the countdown
     * timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps that from breaking teardown.
        try {
            if (payReceiver != null) {
                unregisterReceiver(payReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelTimer();

    }

    /**
     * Reports how long the screen was in the foreground since the last onResume. For example,
     * 125,900 ms is sent as 125.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        long duration = pauseTime - resumeTime;
        int durationInSeconds = (int) (duration / 1000);
        AppLog.onEventV3("live_stay_time_new", JsonUtils.toJsonObject("timeInt", durationInSeconds));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * onStop released the player, so a return to the foreground re-runs setupPlayer when the
     * player reports state 5 or 3, then asks it to start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        if (player.getPlayerState() == 5 || player.getPlayerState() == 3) {
            setupPlayer();
        }
        player.startIfReady();

    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * 直播消息adapter
     */
    private LiveMessageAdapter messageAdapter;
    private SocketClient socketClient;
    private InputDialog inputDialog;
    private VideoListDialog videoListDialog;
    /**
     * Intent keys shared by start, which writes them, and initData, which reads them.
     */
    private static final String INTENT_VIDEO_SOURCE = "videoSource";
    private static final String INTENT_LIVE_CAR_TYPE = "live_carType";
    private static final String INTENT_LIVE_KM_TYPE = "live_km_type";
    private static final String INTENT_IS_LIVEWINDOW = "isLiveWindow";

    /**
     * With the flag off, two fixed rooms are built locally and the list is refilled in place.
     * Otherwise the server list for the given car and subject types replaces videoList. The open
     * dialog is updated only while it is showing.
     */
    private void loadLiveVideos(int carT, int kmT) {
        if (VipLoginHelper.isFlagOff()) {
            BeanLiveVideo video1 = new BeanLiveVideo();
            video1.setLiveRtmpUrl(AgreementUrls.LIVE_URL_1);
            video1.setTitle("直播间1");
            video1.setId(202112221);
            BeanLiveVideo video2 = new BeanLiveVideo();
            video2.setLiveRtmpUrl(AgreementUrls.LIVE_URL_2);
            video2.setTitle("直播间2");
            video2.setId(202112222);
            videoList.clear();
            videoList.add(video1);
            videoList.add(video2);
            if (null != videoListDialog && videoListDialog.isShowing()) {
                videoListDialog.appendVideos(videoList);
                videoListDialog.setEmptyState(false);
            }
        } else {
            ApiClient.getInstance().getLiveVideoList(carT, kmT, new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    videoList = JsonUtils.fromJsonList(result, BeanLiveVideo.class);
                    if (null != videoList && videoList.size() > 0) {
                        // For car type 1 with subject 1, rooms with id 3 or 1 are dropped. Walking
                        // backwards keeps remove(i) from shifting rows that are still unvisited.
                        if (carT == 1 && kmT == 1) {
                            for (int i = videoList.size() - 1; i >= 0; i--) {
                                BeanLiveVideo videoLive = videoList.get(i);
                                if (videoLive.getId() == 3) {
                                    videoList.remove(i);
                                } else if (videoLive.getId() == 1) {
                                    videoList.remove(i);
                                }
                            }
                        }
                        if (null != videoListDialog && videoListDialog.isShowing()) {
                            videoListDialog.appendVideos(videoList);
                            videoListDialog.setEmptyState(false);
                        }
                    } else {
                        // An empty or unparsed result marks the showing dialog empty. The
                        // room-switch tap then shows the network toast.
                        if (null != videoListDialog && videoListDialog.isShowing()) {
                            videoListDialog.setEmptyState(true);
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (null != videoListDialog && videoListDialog.isShowing()) {
                        videoListDialog.setEmptyState(true);
                    }
                }
            });
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatars() {
        // Positions run 1 to 3, so the default avatar is used only when specialIndex, drawn from 1
        // to 8, lands on one of them. Every other head loads a numbered remote avatar, with the
        // default as placeholder and error image.
        avatarViews.add(head1);
        avatarViews.add(head2);
        avatarViews.add(head3);
        int specialIndex = AppInfo.randomInt(1, 8);
        int index = 0;
        for (ImageView view : avatarViews) {
            if (++index == specialIndex) {
                view.setBackgroundResource(R.mipmap.ic_default_avatar);
            } else {
                // Picks a numbered image path under the server's avatar folder.
                int rand = AppInfo.randomInt(1, 2500);
                Glide.with(view.getContext())//
                        .load(ServerConfig.getBaseUrl() + "lrjk/image/avatar/" + rand + ".jpg")//
                        .apply(new RequestOptions()//
                                .placeholder(R.mipmap.ic_default_avatar)//
                                .error(R.mipmap.ic_default_avatar))//
                        .into(view);
            }
        }
        // The fourth head always shows the fixed more-people image.
        moreHead.setBackgroundResource(R.mipmap.ic_live_head_more);
    }

    /**
     * Needs a non-empty URL from the video source even when the flag is off and the fixed room URL
     * is played instead. Sources starting with "artp" get a 100 ms maximum delay instead of 5000
     * ms. The player is reset, reconfigured with SEI off, and then given the new source.
     */
    private void setupPlayer() {
        if (!TextUtils.isEmpty(videoSource.getVideoUrl())) {
            String alivideoUrl;
            if (VipLoginHelper.isFlagOff()) {
                alivideoUrl = AgreementUrls.LIVE_URL_1;
            } else {
                alivideoUrl = videoSource.getVideoUrl();
            }
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(alivideoUrl);
            int maxDelayTime = 5000;
            String artp = "artp";
            if (alivideoUrl.startsWith(artp)) {
                maxDelayTime = 100;
            }
            if (null != player) {
                player.reset();
                PlayerConfig config = player.getPlayerConfig();
                config.mMaxDelayTime = maxDelayTime;
                config.mEnableSEI = false;
                player.setPlayerConfig(config);
                player.setLocalSource(urlSource);
            }
        } else {
            Toast.makeText(this, "找不到直播间地址，请退出重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered as not exported, so it only gets broadcasts sent from inside the app, and it
     * filters for the single action wx_pay_0.
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_0");
        LogUtil.log("监听广播接收器的注册情况010", "ErrAndColActivity.initReceiver");
        ContextCompat.registerReceiver(this, payReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "ErrAndColActivity.initReceiver");
    }

    /**
     * When a payment broadcast arrives, the open-VIP banner is hidden for the rest of the session.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    openVipLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The adapter gets scrollToBottom as its callback, so the list can follow new messages.
     */
    private void initMessageList() {
        messageAdapter = new LiveMessageAdapter(this, this::scrollToBottom);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);
    }


    /**
     * Keeps the first three characters and everything from index 7 on. For example, 12345678901
     * becomes 123****8901. The string needs at least seven characters, and it is only called once
     * AppInfo.isPhoneNumber has matched.
     */
    private String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Replaces any existing connection with one keyed by the user id. It pings every 15 seconds
     * and reconnects on failure. Each message is parsed and nickname-masked, then sorted by type:
     * 0 is a join row plus the viewer count, 1 is chat, 2 is a like row, 3 and 4 are rows with
     * avatars, and 5 updates only the count. Unparsable messages and any other types are dropped.
     */
    private void connectSocket() {
        if (null != socketClient) {
            socketClient.disconnect();
            socketClient = null;
        }
        String url = ApiPaths.websocketUrl + DevSettings.getUserId();
        Logger.log("websocketUrl=", url);
        socketClient = new SocketClient.Builder(getBaseContext())
                .setOkHttpClient(new OkHttpClient()//
                        .newBuilder()
                        .pingInterval(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true) // 自动连接
                        .build())
                .setNeedReconnect(true)
                .setWsUrl(url)
                .build();
        socketClient.setMessageListener(new SocketClient.MessageListener() {
            @Override
            public void onMessage(String jsonData) {
                SocketMessageDto msgObj = JsonUtils.fromJson(jsonData, SocketMessageDto.class);
                if (null == msgObj) return;
                MessageItemInfo bean = new MessageItemInfo();
                String nickName = msgObj.getNickname();
                if (!TextUtils.isEmpty(nickName) && AppInfo.isPhoneNumber(nickName)) {
                    nickName = maskPhone(nickName);
                }

                switch (msgObj.getType()) {
                    case 0://来了
                        bean.setName(nickName);
                        bean.setContent("来了");
                        bean.setType(2);
                        messageAdapter.addMessage(bean);
                        peopleCountView.setText(msgObj.getCount() + "");
                        break;
                    case 1://发信息
                        bean.setName(nickName);
                        bean.setContent(msgObj.getMessage());
                        bean.setType(2);
                        messageAdapter.addMessage(bean);
                        break;
                    case 2://点赞
                        bean.setType(4);
                        bean.setName(nickName);
                        bean.setContent("点了赞");
                        bean.setHeadUrl(msgObj.getHeadImgUrl());
                        messageAdapter.addMessage(bean);
                        break;
                    case 3:
                        bean.setType(3);
                        bean.setName(nickName);
                        bean.setContent(msgObj.getMessage());
                        // The avatar is set only when the URL is non-empty, so the row keeps
                        // whatever default the bean has.
                        String headUrl = msgObj.getHeadImgUrl();
                        if (!TextUtils.isEmpty(headUrl)) {
                            bean.setHeadUrl(headUrl);
                        }
                        messageAdapter.addMessage(bean);
                        break;
                    case 4:
                        bean.setContent(msgObj.getMessage());
                        // String concatenation turns a null nickname into the text "null" for this
                        // message type.
                        bean.setName(nickName + "");
                        bean.setHeadUrl(msgObj.getHeadImgUrl());
                        bean.setType(5);
                        messageAdapter.addMessage(bean);
                        break;
                    case 5:

                        peopleCountView.setText(msgObj.getCount() + "");
                        break;
                }
            }
        });
        //连接
        socketClient.connect();
    }

    /**
     * Passes the chosen room to the short-video screen as a BeanShortVideo with the same id, URL
     * and title. A room with no stream URL shows a not-yet-live toast instead. This screen
     * finishes in both cases.
     */
    private void openLive(BeanLiveVideo videoItem, int position, int carType, int selectKm) {
        if (!TextUtils.isEmpty(videoItem.getLiveRtmpUrl())) {
            BeanShortVideo beanShortVideo = new BeanShortVideo();
            beanShortVideo.setId(videoItem.getId());
            beanShortVideo.setUrl(videoItem.getLiveRtmpUrl());
            beanShortVideo.setTitle(videoItem.getTitle());
            NewVideoPlayActivity.start5(this, beanShortVideo, position);
        } else {
            ToastUtils2.showText("尚未开播，敬请期待");
        }
        finish();
    }

    /**
     * Used as the add-teacher popup's listener, so closing that popup finishes the screen.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * 滚动到最底部
     */
    private void scrollToBottom() {
        // Jumps to the newest message, the last adapter position.
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Guests get a login toast, the input dialog is closed and one-key login starts, and nothing
     * is sent. A logged-in user's text is sent only when it is non-empty.
     */
    private void onInputSend(Object[] objects) {
        String txt = (String) objects[0];
        if (!VipLoginHelper.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            inputDialog.dismiss();
            new OneKeyLoginHelper().getLoginToken(this, 0, 5000, 0);
            return;
        }
        if (!TextUtils.isEmpty(txt)) {
            sendDanmu(txt);
        }
    }

    /**
     * 分享或举报
     *
     * @param dialog base dialog
     * @param view   base dialog view
     */
    private void onShareOrReport(Dialog dialog, View view) {
        // Id 0 shares the app download page through WeChat. Id 1 opens the report editor dialog.
        if (view.getId() == 0) {
            AppLog.onEventV3("live_video_share");
            AppUtils.shareToWeChat(activity, null, null, "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage", null, 0);
        } else if (view.getId() == 1) {
            LiveEditDialog liveEditDialog = new LiveEditDialog(this);
            liveEditDialog.show();
        }
    }

    /**
     * Sends the text as message type 1, the type the listener shows as chat. Nothing is sent when
     * there is no socket.
     */
    private void sendDanmu(String msg) {
        if (null == socketClient) return;
        String date = TrackUtils.getDateString();
        SocketMessageDto obj = new SocketMessageDto(DevSettings.getUserId(), msg, 1, date, DeviceUtils.getAndroidID());
        Log.d("发送弹幕", JsonUtils.toJson(obj));
        socketClient.send(JsonUtils.toJson(obj));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context start this screen. The three
     * extras use the keys that initData reads.
     */
    public static void start(Context context, AliVideoSource videoSourcen, int carType, int selectKm) {
        Intent starter = new Intent(context, AliVideoPlayActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(INTENT_VIDEO_SOURCE, videoSourcen);
        starter.putExtra(INTENT_LIVE_CAR_TYPE, carType);
        starter.putExtra(INTENT_LIVE_KM_TYPE, selectKm);
        context.startActivity(starter);
    }

}
