/*
 * Plays a subject's lesson video with a 20-second preview for users without VIP, shows the
 * lesson's HTML article below it, and sells VIP access through WeChat or Alipay. initData reads
 * the intent extras and binds the views. initViews, which depends on them, sets the subject texts,
 * configures and starts the GSY player, loads the article into a new WebView, picks the price
 * entry from MMKV and registers the WeChat payment receiver. The progress listener stops playback
 * once a non-VIP user passes 20 seconds and reveals the stop panel, and the open-VIP buttons open
 * the pay dialog. Both payment paths end in the same success handling: store a per-subject MMKV
 * flag, refresh the layouts and broadcast a refresh.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import app.storage.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.alipay.sdk.app.PayTask;
import com.selvivik.BaseActivity;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.exoplayer2.SeekParameters;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.dialog.VideoPayDialog;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;

import app.track.CrashSceneTag;

import async.AsyncRunner;

import task.AsyncTask;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoLockListener;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import app.storage.LogUtil;
import app.storage.MmkvProvider;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.FinishCallback;
import callback.PayCallback;

import app.api.ApiClient;

public class VideoPlayActivity extends BaseActivity {

    private StandardGSYVideoPlayer player;
    private OrientationUtils orientationUtils;
    /**
     * Set in onPrepared; onConfigurationChanged and onDestroy act on the player only once it is
     * true.
     */
    private boolean playerPrepared;
    /**
     * True between onPause and onResume, so a rotation while paused does not drive the player into
     * fullscreen.
     */
    private boolean paused;

    private String videoUrl;
    private String videoTitle;
    private String article;
    private RelativeLayout openVipLayout;
    private LinearLayout stopLayout;
    private ViewFlipper vipFlipper;
    private TextView subjectName;
    private TextView openVipText;
    private LinearLayout vipInfoLayout;
    private TextView tagInfoText;
    private TextView stopInfoText;
    private ImageView bannerImage;
    private LinearLayout tagVipLayout;
    private FrameLayout webContainer;
    private WebView webView;
    private int subject;
    /**
     * Replaced on each showPayDialog call; onPayTypeChosen dismisses it after starting a payment.
     */
    private VideoPayDialog payDialog;
    /**
     * Makes the trial-end report go out at most once per activity instance, although progress
     * callbacks keep arriving after the cut.
     */
    private boolean progressReported;
    private IWXAPI wxApi;
    /**
     * Passed to the VIP success screen; either button there also closes this activity.
     */
    private FinishCallback payListener = new FinishCallback() {

        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };


    /**
     * Receives the WeChat payment result broadcasts registered in initWechat. wx_pay_0 runs the
     * success path, and wx_pay_1 and wx_pay_2 show the failure and cancel dialogs. Any other
     * action, including the user-info refresh it is also registered for, falls to default and is
     * ignored.
     */
    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    if (DevSettings.getTempFlag() == 1) {
                        OpenVipSuccessActivity.launch(
                                VideoPlayActivity.this,
                                subject == 2 ? "科目二会员" : "科目三会员",
                                payListener
                        );
                        finish();
                    } else {
                        showPayResult(1, "支付成功");
                    }
                    // Subject 2 marks the k2 flag; every other subject value marks k3, matching
                    // the texts chosen in initViews.
                    if (subject == 2) {
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", true);
                    } else {
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", true);
                    }
                    // Hides the upsell and stop panels if the VIP check now passes.
                    refreshVipState();
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    break;
                case "wx_pay_1":
                    showPayResult(2, "支付失败");
                    break;
                case "wx_pay_2":
                    showPayResult(3, "支付取消");
                    break;
                default:
                    break;
            }
        }
    };
    private String[] vipNames;
    /**
     * Price entry for this subject, chosen in loadVipInfo; while it is null showPayDialog stops,
     * and both pay methods read its id.
     */
    private VipListDto selectedVip;
    /**
     * Filled only when the cached JSON is non-empty.
     */
    private List<VipListDto> vipList;

    /**
     * Builds the player options with a fixed request header map and caching while playing,
     * attaches the playback, lock and progress listeners, starts playback, and wires the
     * fullscreen and back buttons. Orientation tracking starts disabled and is enabled only in
     * onPrepared, so the device cannot rotate the video before it is ready.
     */
    private void setupPlayer() {
        orientationUtils = new OrientationUtils(this, player);
        orientationUtils.setEnable(false);
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        header.put("allowCrossProtocolRedirects", "true");
        header.put("User-Agent", "GSY");
        new GSYVideoOptionBuilder()
                .setThumbImageView(null)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setRotateWithSystem(true)
                .setLockLand(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setMapHeadData(header)
                .setCacheWithPlay(true)
                .setVideoTitle(videoTitle)
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    // Logs the first two callback arguments, so the library is expected to pass at
                    // least two.
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onPlaybackEvent(String url, Object... objects) {
                        super.onPlaybackEvent(url, objects);
                    }

                    @Override
                    public void onPlayerEvent(String url, Object... objects) {
                        super.onPlayerEvent(url, objects);
                    }

                    // Returns the screen to portrait after leaving fullscreen.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        // rotateWithSystem is set to true by the builder above, so this normally
                        // turns rotation tracking on.
                        orientationUtils.setEnable(player.isRotateWithSystem());
                        playerPrepared = true;
                        // With the Exo2 backend, NEXT_SYNC makes seeks jump to the next sync frame
                        // at or after the requested position, trading exactness for faster seeks.
                        if (player.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                            ((Exo2PlayerManager) (player.getGSYVideoManager().getPlayer())).setSeekParameter(SeekParameters.NEXT_SYNC);
                            Debuger.printfError("***** setSeekParameter **** ");
                        }
                    }
                }).setLockClickListener(new VideoLockListener() {
                    // A locked screen disables rotation tracking, and unlocking turns it back on.
                    @Override
                    public void onLockClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).setGSYVideoProgressListener(new VideoProgressListener() {
                    @Override
                    public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                        // For a user who fails all three VIP checks (this subject, level 1 and
                        // level 7), the trial ends once the whole seconds exceed 20: 20999 ms
                        // gives 20 and keeps playing, while 21000 ms gives 21 and stops. Because
                        // this runs on every progress tick, a restarted video for a non-VIP user
                        // is cut again at the same point.
                        if (!VipLoginHelper.hasVipLevel(subject) && !VipLoginHelper.hasVipLevel(1) && !VipLoginHelper.hasVipLevel(7)) {
                            // 播放时间 20秒
                            if (currentPosition / 1000 > 20) {
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                                // After the return to portrait, releases whichever player is
                                // active, fullscreen or inline, then hides its start button and
                                // the preview tag and shows the stop panel with its restart text.
                                getCurrentPlayer().release();
                                getCurrentPlayer().getStartButton().setVisibility(View.GONE);
                                stopLayout.setVisibility(View.VISIBLE);
                                tagVipLayout.setVisibility(View.GONE);
                                // Inside this branch the position is already at least 21000 ms, so
                                // the report for subject 2 or 3 is sent on the first cut. Other
                                // subjects send nothing but still set the flag.
                                if (!progressReported) {
                                    if (currentPosition > 3000) {
                                        if (subject == 2) {
                                            ApiClient.getInstance().updateEmpty("科目二视频", 1);
                                        } else if (subject == 3) {
                                            ApiClient.getInstance().updateEmpty("科目三视频", 1);
                                        }
                                        progressReported = true;
                                    }
                                    Log.d("视频播放进度", "progress=" + progress + " ,currentPosition=" + currentPosition);
                                }
                            }
                        }
                    }
                }).build(player);

        // Starts the inline player at once; the stream URL comes from the intent extras read in
        // initData.
        player.startPlayLogic();
        // Replaces the library's fullscreen handling: rotate to landscape first, then open the
        // fullscreen window with both the action bar and the status bar hidden.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                player.startWindowFullscreen(VideoPlayActivity.this, true, true);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // The player's back arrow closes the whole activity rather than only leaving fullscreen.
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    /**
     * Resolves selectedVip for non-VIP users from the price list cached in MMKV. It matches the
     * entry whose id is subject + 1, e.g. subject 2 takes id 3 and subject 3 takes id 4. VIP users
     * return early, leaving selectedVip null.
     */
    private void loadVipInfo() {
        // 1.检测用户是否购买了
        if (VipLoginHelper.hasVipLevel(subject)
                || VipLoginHelper.hasVipLevel(1)
                || VipLoginHelper.hasVipLevel(7)) {
            return;
        }
        // 2.获取当前对应框对应的VipListDto
        String json = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
        Logger.tag("PayDialog").info(json);
        // With no cache it asks the API to fetch records with a null callback and does not wait,
        // so vipList stays null here and the toast below appears.
        if (TextUtils.isEmpty(json)) {
            ApiClient.getInstance().fetchRecordsByType(null);
        } else {
            vipList = JsonUtils.fromJsonList(json, VipListDto.class);
        }
        if (vipList != null && vipList.size() > 0) {
            for (VipListDto vipListDto : vipList) {
                if (vipListDto.getId() == subject + 1) {
                    selectedVip = vipListDto;
                    break;
                }
            }
        }
        // Warns that no price is available; the open-VIP buttons will then show the same toast.
        if (selectedVip == null) {
            ToastUtils2.showShort("暂无资费");
        }
    }

    /**
     * Builds a new WebView on the application context inside the container for the article HTML,
     * destroying any earlier one first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        String userAgentString = settings.getUserAgentString();
        Logger.log(userAgentString);
        settings.setUserAgentString(userAgentString + " AndroidAPP/1.0.0");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
        settings.setSavePassword(false);
        // The article extra must be present, since replace runs on it. Each tag gains an inline
        // style, e.g. <img src="a.png"> becomes <img style=max-width:100%;height:auto
        // src="a.png">, so images shrink to the view width and keep their aspect ratio.
        article = article.replace("<img", "<img style=max-width:100%;height:auto");
        // A null base URL and a null history URL load the string directly as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, article, "text/html", "utf-8", null);
    }

    /**
     * Type 1 from the dialog selects WeChat, and any other value selects Alipay. The dialog closes
     * once the request has started.
     */
    private void onPayTypeChosen(int payType) {
        if (payType == 1) {
            payByWechat();
        } else {
            payByAlipay();
        }
        payDialog.dismiss();
    }

    /**
     * Reports the entry point for subjects 2 and 3 before anything else, so the source is logged
     * even when no price exists and the dialog never opens.
     */
    private void showPayDialog() {
        if (subject == 2) {
            VipLoginHelper.reportVipSource("科二视频页");
        } else if (subject == 3) {
            VipLoginHelper.reportVipSource("科三视频页");
        }
        // Dismisses an already open dialog, so at most one is showing.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (selectedVip == null) {
            ToastUtils2.showShort("暂无资费");
            return;
        }
        payDialog = new VideoPayDialog(this, selectedVip, this::onPayTypeChosen);
        payDialog.show();
    }

    /**
     * Shows or hides the upsell banner and the preview tag by the three VIP checks, restarting the
     * name flipper when they fail, and always hides the stop panel. It is called at startup, on
     * restart and after each successful payment.
     */
    private void refreshVipState() {
        if (VipLoginHelper.hasVipLevel(subject)
                || VipLoginHelper.hasVipLevel(1)
                || VipLoginHelper.hasVipLevel(7)) {
            vipInfoLayout.setVisibility(View.GONE);
            tagVipLayout.setVisibility(View.GONE);
        } else {
            initVipFlipper();
            vipInfoLayout.setVisibility(View.VISIBLE);
            tagVipLayout.setVisibility(View.VISIBLE);
        }
        stopLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a result dialog whose buttons do nothing; status 1 is used for success, 2 for failure
     * and 3 for cancel. It is skipped while the activity is finishing, so no dialog opens on a
     * closing window.
     */
    private void showPayResult(int status, String msg) {
        if (isFinishing()) {
            return;
        }
        PayResultDialog payResultDialog = new PayResultDialog(this, status, msg);
        payResultDialog.setCallback(new DialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(String content) {
            }
        });
        payResultDialog.show();
    }

    /**
     * Starts the player with the four extras that initData reads back; a subject other than 2 or 3
     * gets the subject-3 texts. NEW_TASK is added to the intent, and the switch uses fade
     * animations.
     */
    public static void launch(Activity activity, String videoUrl, String videoTitle, String article, int subject) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("subject", subject);
        intent.putExtra("article", article);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Requests an order string for the selected entry, runs the Alipay SDK's blocking payV2 in the
     * background task, and handles the returned resultStatus in onPostExecute.
     */
    @SuppressLint("HandlerLeak")
    private void payByAlipay() {
        // selectedVip is non-null here, because showPayDialog returns before creating the dialog
        // when it is null.
        ApiClient.getInstance().queryVipById(selectedVip.getId() + "", 0, new ApiCallback() {

            @Override
            public void onStart() {
                CallbackHelper.defaultOnStart(this);
            }

            @Override
            public void onSuccess(String response) {
                // payV2 blocks until the user leaves the payment screen, so it runs off the UI
                // thread; the trimmed response is the order string.
                AsyncRunner.execute(new AsyncTask<String, String>(response) {

                    @Override
                    public String doInBackground(String arg) {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(VideoPlayActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(arg.trim(), true);
                        // Only resultStatus is passed on; the other fields of the result map are
                        // only logged.
                        Logger.tag("BaseActivity").debug(result.toString());
                        return result.get("resultStatus");
                    }

                    @Override
                    public void onPostExecute(String result) {
                        // 支付宝跳转支付后在此接收支付结果
                        if (TextUtils.equals(result, "9000")) {
                            // 支付成功
                            if (DevSettings.getTempFlag() == 1) {
                                // Status 9000 is success, following the SDK comment above.
                                // DevSettings.getTempFlag() chooses between opening the success
                                // screen and finishing, or showing a success dialog.
                                OpenVipSuccessActivity.launch(
                                        VideoPlayActivity.this,
                                        subject == 2 ? "科目二会员" : "科目三会员",
                                        payListener
                                );
                                finish();
                            } else {
                                showPayResult(1, "支付成功");
                            }
                            if (subject == 2) {
                                MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", true);
                            } else {
                                MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", true);
                            }
                            // 将最新的VIP信息发送出去
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                            refreshVipState();
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            if (TextUtils.equals(result, "4000")) {
                                // 4000 gets a hint to check the installed app. Every non-9000
                                // status is appended to the message, e.g. 4000 shows the hint
                                // followed by 4000.
                                showPayResult(2, "支付失败，请检查是否安装支付宝" + result);
                            } else {
                                showPayResult(2, "支付失败" + result);
                            }
                        }
                    }
                });
            }


            @Override
            public void onError(int code, String msg) {
                CallbackHelper.defaultOnError(this, code, msg);
            }

            @Override
            public void onError(String msg) {
                showPayResult(2, msg);
            }
        });
    }

    /**
     * Asks the server for a WeChat PayReq for the selected entry and hands it to the WeChat API.
     * The outcome arrives later as a wx_pay_* broadcast handled by payResultReceiver, not in this
     * callback.
     */
    private void payByWechat() {
        ApiClient.getInstance().requestWxPayById(selectedVip.getId() + "", 0, new PayCallback() {
            @Override
            public void onPayReq(PayReq payReq) {
                // If wxApi is missing, it is recreated and registered again so that a retry can
                // work, and this attempt is reported as failed.
                if (wxApi != null) {
                    wxApi.sendReq(payReq);
                } else {
                    ToastUtils2.showShort("支付失败，请重新支付");
                    initWechat();
                    showPayResult(2, "支付失败");
                }
            }

            @Override
            public void onError(String msg) {
                showPayResult(2, msg);
            }
        });


    }

    /**
     * Rebuilds the marquee from the vipname string array. It stops any running flip and clears the
     * old rows, so repeated calls don't duplicate them, then adds one row per name and starts
     * flipping.
     */
    private void initVipFlipper() {
        // 循环滚动用户信息
        if (vipFlipper.isFlipping()) {
            vipFlipper.stopFlipping();
        }
        vipFlipper.removeAllViews();
        // 人名
        vipNames = getResources().getStringArray(R.array.vipname);
        for (int i = 0; i < vipNames.length; i++) {
            View item_field = LayoutInflater.from(activity).inflate(R.layout.item_viewflipper_vip_name, null);
            TextView tvUserInfo = item_field.findViewById(R.id.tv_marquee);
            tvUserInfo.setText(vipNames[i] + "开通了全科会员");
            vipFlipper.addView(item_field);
        }
        vipFlipper.startFlipping();
    }

    /**
     * While fullscreen, the library plays in a separate window player, so pause, resume, release
     * and restart go to that one; otherwise they go to the inline player.
     */
    private GSYVideoPlayer getCurrentPlayer() {
        if (player.getFullWindowPlayer() != null) {
            return player.getFullWindowPlayer();
        }
        return player;
    }

    /**
     * Creates and registers the WeChat API object, then registers payResultReceiver as
     * non-exported for the three payment actions and the user-info refresh. onDestroy unregisters
     * the receiver.
     */
    public void initWechat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_2");
        intentFilter.addAction("wx_pay_1");
        intentFilter.addAction("wx_pay_0");
        intentFilter.addAction("android.lrjk.action.refresh.user_info");
        LogUtil.log("监听广播接收器的注册情况010", "VideoPlayActivity.initWX");
        ContextCompat.registerReceiver(this, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "VideoPlayActivity.initWX");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_player;
    }

    /**
     * Depends on initData having bound the views and read the extras. refreshVipState needs the
     * bound layouts, setupPlayer needs videoUrl, and initWebView needs article. payByWechat relies
     * on initWechat having set wxApi.
     */
    @Override
    protected void initViews() {

        refreshVipState();

        // Subject 2 gets the k2 banner and texts; every other value gets the k3 ones.
        if (subject == 2) {
            bannerImage.setImageResource(R.mipmap.icon_banner_k2);
            subjectName.setText("科二");
            tagInfoText.setText("可试看20秒，开通科二会员永久免费看");
            stopInfoText.setText("试看结束，开通科二会员可免费观看");
            openVipText.setText("开通科二会员");
        } else {
            bannerImage.setImageResource(R.mipmap.icon_banner_k3);
            subjectName.setText("科三");
            tagInfoText.setText("可试看20秒，开通科三会员永久免费看");
            stopInfoText.setText("试看结束，开通科三会员可免费观看");
            openVipText.setText("开通科三会员");
        }

        setupPlayer();
        initWebView();
        loadVipInfo();
        initWechat();

    }

    /**
     * Reads the launch extras, with subject defaulting to 2, binds all views, and sets this
     * activity as the click listener of the two open-VIP views and the restart text.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        CrashSceneTag.setSceneTag(this, 244263);

        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        article = getIntent().getStringExtra("article");
        subject = getIntent().getIntExtra("subject", 2);

        player = findViewById(R.id.detail_player);
        vipInfoLayout = findViewById(R.id.ll_vip_info);
        tagVipLayout = findViewById(R.id.ll_tag_vip);
        bannerImage = findViewById(R.id.iv_banner);
        subjectName = findViewById(R.id.tv_subject);
        webContainer = findViewById(R.id.view_web);
        vipFlipper = findViewById(R.id.view_flipper);
        openVipLayout = findViewById(R.id.rl_open_vip);
        stopLayout = findViewById(R.id.ll_stop);
        restartText = findViewById(R.id.tv_reStart);
        openVipText = findViewById(R.id.tv_open_vip);
        tagInfoText = findViewById(R.id.tv_tag_info);
        stopInfoText = findViewById(R.id.tv_stop_info);

        openVipLayout.setOnClickListener(this);
        restartText.setOnClickListener(this);
        openVipText.setOnClickListener(this);

    }


    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Rotates back to portrait, then lets the library leave fullscreen; the normal back closes the
     * activity only when no fullscreen window was open.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Restart text on the stop panel, bound in initData.
     */
    private TextView restartText;

    /**
     * Both open-VIP views open the pay dialog. Restart hides the stop panel, refreshes the VIP
     * layouts and starts the active player again, which a non-VIP user sees cut at the same point.
     */
    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_open_vip || id == R.id.tv_open_vip) {
            showPayDialog();
        } else if (id == R.id.tv_reStart) {
            stopLayout.setVisibility(View.GONE);
            refreshVipState();
            getCurrentPlayer().startPlayLogic();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (playerPrepared && !paused) {
            // Hands rotation to the player, which goes fullscreen in landscape, only once it has
            // been prepared and while the activity is not paused.
            player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only after onPrepared has fired; the orientation listener is
        // released after the receiver is unregistered.
        if (playerPrepared) {
            getCurrentPlayer().release();
        }
        unregisterReceiver(payResultReceiver);
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the active player before the base pause, then sets the paused flag so rotation is
        // ignored until onResume.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: resumes the active player before the base resume, then clears the
        // paused flag.
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }
}
