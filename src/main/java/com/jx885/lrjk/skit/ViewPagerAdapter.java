/*
 * A RecyclerView adapter that shows one drama episode per page, plays unlocked episodes with
 * GSYVideoPlayer, and covers locked ones with an unlock panel offering a batch price and a
 * full-series price. A tap on that panel requests a WeChat Pay order from ApiClient and hands the
 * returned PayReq to IWXAPI. Pay results come back as local broadcasts to payReceiver, which opens
 * PayResultDialog; confirming a success reloads the series, rebuilds the price cache and posts
 * PaySuccessDataSynEvent. The price cache, batchPayNum and skitId are adapter fields shared by
 * every holder, and the cache stays empty until updateData or a reload fills it.
 */
package com.jx885.lrjk.skit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.jx885.lrjk.cg.ui.adapter.holder.RecyclerItemBaseHolder;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.skit.beans.AllSkitBean;
import com.jx885.lrjk.skit.beans.PaySuccessDataSynEvent;
import com.jx885.lrjk.skit.beans.PromotionInfoBean;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eventbus.MessageBus;

import s7.BrowserHelper;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;

import app.storage.LogUtil;
import app.storage.Logger;

import callback.DialogCallback;
import callback.ObjectCallback;
import callback.PayCallback;

import app.api.ApiClient;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reused for both the "play" and "fullPlay" reports, so it only holds whichever event was sent
     * last.
     */
    private PromotionInfoBean promotionInfo;
    public IWXAPI wxApi;
    private Context context = null;

    /**
     * Maps episode setNum to selling price for locked episodes only. Insertion order is list
     * order, which the batch-price walk in bindData relies on; re-putting an existing setNum
     * updates the price but keeps its position.
     */
    private LinkedHashMap<Integer, Double> unlockPrices = new LinkedHashMap<>(); // 存储解锁价格的集合

    private AllSkitBean skitBean;
    /**
     * Scratch list refilled on every bind of a locked episode; it is shared by all holders, so its
     * contents are only meaningful during that bind.
     */
    private ArrayList<Double> unlockList = new ArrayList<>();
    private AllSkitBean.ResultDTO result;

    private int updateNum;
    private int batchPayNum;
    private double fullUnlockPrice;
    private String skitName;

    List<AllSkitBean.ResultDTO.RealDramaInfosDTO> dramaInfos;
    /**
     * One-element marker set to "contain" once the price walk reaches the current episode; it is
     * reset to "" before each walk.
     */
    String[] flags = new String[]{""};
    /**
     * Set when an unlock button is tapped and read later by payReceiver, so a result dialog refers
     * to the series of the most recent tap.
     */
    String skitId;

    PayResultDialog payDialog;
    /**
     * Recorded only after a successful batch-order request; a full unlock leaves the earlier value
     * (0 if none) for the sync event.
     */
    int selectedPosition;
    int currentSetNum;
    private PositionListener positionListener;

    /**
     * The receiver is registered here, before any data or prices arrive; batchPayNum stays 0 and
     * the price cache empty until updateData is called.
     */
    public ViewPagerAdapter(Context context, List<AllSkitBean.ResultDTO.RealDramaInfosDTO> dramaInfos, double fullUnlockPrice, PositionListener listener) {
        this.dramaInfos = dramaInfos;
        this.context = context;
        this.fullUnlockPrice = fullUnlockPrice;
        initWeChat();
        this.positionListener = listener;
    }

    /**
     * Replaces the list and prices, merges the new locked-episode prices into the existing cache
     * rather than clearing it, then rebinds every page.
     */
    public void updateData(List<AllSkitBean.ResultDTO.RealDramaInfosDTO> newDramaInfosBeanList, double fullUnlockPrice, int batchPayNum) {
        this.dramaInfos = newDramaInfosBeanList;
        this.fullUnlockPrice = fullUnlockPrice;
        this.batchPayNum = batchPayNum;
        cacheUnlockPrices(newDramaInfosBeanList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dramaInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout is used, so onCreateViewHolder ignores viewType.
        return 1; // 单一视图类型
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerItemNormalHolder recyclerItemNormalHolder =
                (RecyclerItemNormalHolder) holder;
        recyclerItemNormalHolder.setAdapter(this);
        recyclerItemNormalHolder.bindData(position, dramaInfos.get(position));
        // setAudioEnabled passes its flag straight to setNeedMute, so true here mutes the global
        // player manager for each freshly bound page.
        recyclerItemNormalHolder.setAudioEnabled(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item2, parent, false);
        return new RecyclerItemNormalHolder(context, view);
    }


    public List<AllSkitBean.ResultDTO.RealDramaInfosDTO> getDramaInfos() {
        return dramaInfos;
    }

    public void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // registerApp links the API object to the app ID before any sendReq call.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_2");
        intentFilter.addAction("wx_pay_1");
        intentFilter.addAction("wx_pay_0");
        intentFilter.addAction("android.lrjk.action.refresh.user_info");
        intentFilter.addAction("android.lrjk.action.refresh.user_info_vip");
        LogUtil.debug("监听广播接收器的注册情况010", "ViewPagerAdapter.initWX");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app, which is
        // where the WeChat result actions are expected to originate.
        ContextCompat.registerReceiver(context, payReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.debug("监听广播接收器的注册情况011", "ViewPagerAdapter.initWX");
    }

    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each code maps to a dialog type: 0 is success (type 1), 1 is failure (type 2), 2 is
            // user cancel (type 3); other registered actions match no case.
            switch (action) {
                case "wx_pay_0":
                    showPayDialog(1, skitId, "解锁成功");
                    break;
                case "wx_pay_1":
                    showPayDialog(2, skitId, "支付失败");
                    break;
                case "wx_pay_2":
                    showPayDialog(3, skitId, "支付取消");
                    break;
            }
        }
    };

    final void showPayDialog(final int resultType, final String id, String msg) {
        try {
            // Skips a new dialog while one is still showing, so repeated results do not stack
            // dialogs.
            if (payDialog != null && payDialog.isShowing()) return;
            payDialog = new PayResultDialog(context, resultType, msg);
            payDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(String result) {
                    // Only a confirmed success refetches the series; failure and cancel just close
                    // the dialog.
                    if (resultType == 1) {
                        loadAllSkitData(id);
                    }
                    payDialog.dismiss();
                }

                @Override
                public void cancel() {
                    payDialog.dismiss();
                }
            });
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("异常ccccc", e.getMessage());
        }
    }

    /**
     * Holds one page's player and unlock panel; it is an inner class so its clicks and callbacks
     * can write the adapter's skitId, selectedPosition and price scratch fields.
     */
    public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

        protected Context context;

        ImageView coverImage;

        LinearLayout unlockLayout;
        SampleCoverVideo videoPlayer;
        TextView unlockOneText;
        TextView unlockAllText;

        GSYVideoOptionBuilder builder;

        public RecyclerItemNormalHolder(Context context, View v) {
            super(v);
            this.context = context;
            videoPlayer = (SampleCoverVideo) v.findViewById(R.id.video_item_player);
            unlockLayout = (LinearLayout) v.findViewById(R.id.unlock_ll);
            unlockOneText = (TextView) v.findViewById(R.id.unlock_one_tv);
            unlockAllText = (TextView) v.findViewById(R.id.unlock_nine_tv);
            // This ImageView is built in code and is never attached to the inflated layout.
            coverImage = new ImageView(context);
            builder = new GSYVideoOptionBuilder();
        }

        public SampleCoverVideo getVideoPlayer() {
            return videoPlayer;
        }

        private void startFullscreen(StandardGSYVideoPlayer player) {
            // The two true flags ask GSYVideoPlayer to hide the action bar and status bar in the
            // fullscreen window.
            player.startWindowFullscreen(context, true, true);
        }

        /**
         * Configures playback first, then chooses between the locked panel and normal playback,
         * and finally rebuilds the player with the matching auto-start flag.
         */
        public void bindData(final int position, AllSkitBean.ResultDTO.RealDramaInfosDTO dramaInfo) {

            String url = dramaInfo.getVideo();
            String title = dramaInfo.getDescription();

            if (null != title) {
                videoPlayer.getTitleTextView().setText(title + "");
            }

            Map<String, String> header = new HashMap<>();
            header.put("ee", "33");
            // setPlayTag together with setPlayPosition lets the shared GSY manager tell which page
            // owns the current playback when pages are recycled.
            builder.setStartAfterPrepared(true)
                    .setIsTouchWiget(false)
                    .setUrl(url)
                    .setVideoTitle(title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag("RecyclerView2List")
                    .setMapHeadData(header)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new VideoPlaybackCallback() {

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Sound is switched on when a normal-size player becomes ready,
                            // undoing the mute applied at bind time.
                            if (!videoPlayer.isIfCurrentIsFullscreen()) {
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);
                            }
                            promotionInfo = new PromotionInfoBean("play",
                                    dramaInfo.getSkitId(), dramaInfo.getId(), 1);
                            ApiClient.getInstance().addPromotionInfo(promotionInfo);
                            // Clicking the start button after preparation drives the player into
                            // its playing state through its own click handling.
                            videoPlayer.getStartButton().performClick();
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);
                            // objects[0] is cast to String for the title, so the callback must
                            // supply the title first.
                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            // Leaving fullscreen mutes the shared manager again.
                            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            // 播放完成：上报完整播放并切到下一集
                            super.onAutoComplete(url, objects);
                            promotionInfo = new PromotionInfoBean("fullPlay", dramaInfo.getSkitId(), dramaInfo.getId(), 1);
                            ApiClient.getInstance().addPromotionInfo(promotionInfo);
                            // Asks the host to move to the next page; the adapter does not check
                            // that position + 1 exists.
                            positionListener.onPositionSelected(position + 1);
                        }
                    }).setGSYVideoProgressListener(new VideoProgressListener() {
                @Override
                public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                }
            }).build(videoPlayer);
            // Title and back button are hidden inside the page; the title text set above is still
            // used when entering fullscreen.
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //设置全屏按键功能
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    startFullscreen(videoPlayer);
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
            videoPlayer.loadImage(dramaInfo.getVideoCover(), R.mipmap.default_loadimage);
            boolean isAutoPlay = true;

            // An unlock value of 0 means locked: playback is paused, the player and start button
            // are made untouchable and invisible, and the price panel is shown.
            if ((dramaInfo.getUnlock() == 0)) {
                videoPlayer.onVideoPause();
                videoPlayer.setFocusable(false);
                videoPlayer.setClickable(false);
                videoPlayer.getStartButton().setFocusable(false);
                videoPlayer.getStartButton().setClickable(false);
                videoPlayer.getStartButton().setAlpha(0f);
                unlockLayout.setVisibility(View.VISIBLE);
                double totalPayMoney = 0;

                int realPayNum = 0;

                // Clearing the shared list and marker is required because other holders reuse
                // them; stale values would inflate the batch total.
                unlockList.clear();
                flags[0] = "";
                currentSetNum = dramaInfo.getSetNum();
                // 从当前集开始收集后续未解锁集的价格
                for (Map.Entry<Integer, Double> entry : unlockPrices.entrySet()) {
                    if (entry.getKey().equals(currentSetNum)) {
                        flags[0] = "contain";
                    }
                    if (flags[0].equals("contain")) {
                        unlockList.add(entry.getValue());
                    }
                }
                Log.e("解锁001", ", currentUnLockNum = " + currentSetNum + " ,realPayNum = " + realPayNum + " ,unLockList = " + unlockList.size());
                // With fewer remaining locked episodes than the batch size, for example two left
                // at 0.5 each, the second branch sums both and offers 1.0 for 2 episodes.
                if (unlockList.size() >= batchPayNum) {
                    for (int i = 0; i < batchPayNum; i++) {
                        totalPayMoney = totalPayMoney + unlockList.get(i);
                        realPayNum = batchPayNum;
                    }
                    Log.e("解锁002", ", totalPayMoney = " + totalPayMoney + " ,realPayNum = " + realPayNum + " ,unLockList = " + unlockList.size());
                } else if (unlockList.size() < 3) {
                    for (int i = 0; i < unlockList.size(); i++) {
                        totalPayMoney = totalPayMoney + unlockList.get(i);
                        realPayNum = unlockList.size();
                    }
                    Log.e("解锁003", ", totalPayMoney = " + totalPayMoney + " ,realPayNum = " + realPayNum + " ,unLockList = " + unlockList.size());
                }

                unlockOneText.setText(totalPayMoney + "元解锁后" + realPayNum + "集");
                unlockAllText.setText(fullUnlockPrice + "元解锁所有集");
                // Locked pages must not auto-start, so the rebuild below turns
                // start-after-prepared off.
                isAutoPlay = false;
            } else {
                videoPlayer.getStartButton().setAlpha(1f);
                videoPlayer.onVideoResume();
                videoPlayer.setFocusable(true);
                videoPlayer.setClickable(true);
                videoPlayer.getStartButton().setFocusable(true);
                videoPlayer.getStartButton().setClickable(true);
                unlockLayout.setVisibility(View.GONE);
                // Only the first page is started straight away when bound; other pages wait for
                // the host to start them.
                if (position == 0) {
                    videoPlayer.getStartButton().performClick();
                }
            }
            Log.e("isStartAfterPrepared3", isAutoPlay + " ,pos=" + position);
            // Building a second time overrides the true auto-start flag set in the first build
            // with the value chosen by the lock check.
            builder.setStartAfterPrepared(isAutoPlay)
                    .build(videoPlayer);
            unlockOneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // BrowserHelper.show is paired with dismiss on both the success and the error
                    // path of the pay request.
                    BrowserHelper.show(context);
                    skitId = dramaInfo.getSkitId();
                    // The "batch" order type buys the next group of episodes starting at this
                    // episode's id.
                    ApiClient.getInstance().requestWxPay("batch", skitId, dramaInfo.getId(), new PayCallback() {
                        @Override
                        public void onSuccess(PayReq req) {
                            BrowserHelper.dismiss();
                            // If the API object is missing, it is recreated for later taps and
                            // this attempt is reported as a failure.
                            if (wxApi != null) {
                                wxApi.sendReq(req);
                                selectedPosition = position;
                            } else {
                                initWeChat();
                                showPayDialog(2, dramaInfo.getSkitId(), "支付失败");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            BrowserHelper.dismiss();
                            showPayDialog(2, skitId, msg);
                        }
                    });
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });

            unlockAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    BrowserHelper.show(context);
                    skitId = dramaInfo.getSkitId();
                    // The "all" order type buys the whole series; selectedPosition is not updated
                    // on this path.
                    ApiClient.getInstance().requestWxPay("all", skitId, dramaInfo.getId(), new PayCallback() {
                        @Override
                        public void onSuccess(PayReq req) {
                            BrowserHelper.dismiss();
                            if (wxApi != null) {
                                wxApi.sendReq(req);
                            } else {
                                initWeChat();
                                showPayDialog(2, dramaInfo.getSkitId(), "支付失败");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            BrowserHelper.dismiss();
                            showPayDialog(2, skitId, msg);
                        }
                    });
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        }

        /**
         * The flag goes directly to setNeedMute on the global manager, so it affects whichever
         * page is playing, not just this holder.
         */
        public void setAudioEnabled(boolean enabled) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(enabled);
        }
    }

    /**
     * Adds entries without removing any, so a setNum cached while locked keeps its entry even
     * after a later list reports it unlocked.
     */
    private void cacheUnlockPrices(List<AllSkitBean.ResultDTO.RealDramaInfosDTO> dramaInfosList) {
        for (AllSkitBean.ResultDTO.RealDramaInfosDTO dramaInfo : dramaInfosList) {
            if (dramaInfo.getUnlock() == 0) {
                unlockPrices.put(dramaInfo.getSetNum(), dramaInfo.getSellingPrice());
            }
        }
    }

    /**
     * Refetches the full series after a successful payment so that newly unlocked episodes rebind
     * without the panel.
     */
    private void loadAllSkitData(String skitId) {
        BrowserHelper.show(context);
        ApiClient.getInstance().querySkitInfo(skitId, new ObjectCallback() {
            @Override
            public void onError(String s) {
                Logger.error("获取短剧全集数据异常", s);
                BrowserHelper.dismiss();
            }

            @Override
            public void onSuccess(Object o) {
                // The callback result is cast to AllSkitBean, so querySkitInfo must deliver that
                // type on success.
                skitBean = (AllSkitBean) o;
                result = skitBean.getResult();
                skitName = result.getName();
                updateNum = result.getUpdateNum();
                batchPayNum = result.getBatchPayNum();
                fullUnlockPrice = result.getFullUnlockPrice();
                // The adapter switches to the freshly fetched list before the price cache is
                // rebuilt and every page is rebound.
                dramaInfos = result.getRealDramaInfos();
                cacheUnlockPrices(dramaInfos);
                notifyDataSetChanged();
                // Tells listeners elsewhere that payment data is synced and which page the last
                // batch purchase came from.
                MessageBus.getInstance().post(new PaySuccessDataSynEvent(true, selectedPosition));
                BrowserHelper.dismiss();
            }
        });
    }

    /**
     * Implemented by the host to move to a given page, called here when an episode finishes
     * playing.
     */
    public interface PositionListener {
        void onPositionSelected(int pos);
    }
}
