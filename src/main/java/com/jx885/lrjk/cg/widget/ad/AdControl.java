/*
 * Loads splash, banner and native express ads from two ad SDKs and puts each ad's view into a
 * ViewGroup the caller supplies. One SDK is the com.qq.e one; the other is the openadsdk one,
 * reached through CsjSdkInitializer. Each public entry chooses the starting network from adType: 0
 * selects com.qq.e, and any other value selects openadsdk. When called with first set to true, a
 * failure on that network retries once on the other network with first set to false, and a failure
 * there reports onNoAD to the AdControlInter. The single shared instance keeps the last loaded ad
 * objects in fields, so each new load can destroy the previous one, and destoryAdBanner releases
 * them.
 */
package com.jx885.lrjk.cg.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.CsjSdkInitializer;

import com.selvivik.utils.CommonUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdControl {
    /**
     * Log tag used by every Log.e call in this class; it is public and not final, so any code can
     * reassign it.
     */
    public static String TAG = "AdControl";
    /**
     * Ad unit identifiers passed to the SDK load calls below: the YLH ids go to com.qq.e
     * constructors, and the CSJ ids go to openadsdk AdSlot builders.
     */
    public static final String ADMOBILE_APP_ID = "YOUR_ADMOBILE_APP_ID";
    public static final String ADMOBILE_SPLASH_ID = "YOUR_ADMOBILE_SPLASH_ID";
    public static final String ADMOBILE_BANNER_ID = "YOUR_ADMOBILE_BANNER_ID";
    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    public static final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    public static final String CSJ_SPLASH_NATIVE_ID = "YOUR_CSJ_SPLASH_NATIVE_ID";
    public static final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    public static final String YLH_APP_ID = "YOUR_YLH_APP_ID";
    public static final String YLH_SPLASH_ID = "YOUR_YLH_SPLASH_ID";
    public static final String YLH_BANNER_ID = "YOUR_YLH_BANNER_ID";
    public static final String YLH_SPLASH_NATIVE_ID = "YOUR_YLH_SPLASH_NATIVE_ID";
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Last openadsdk express ad, shared by the banner path and the native express path, so a load
     * on either path destroys whatever ad the other path left here; destoryAdBanner destroys it
     * too.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Last com.qq.e native express view; it is destroyed and replaced on each native load.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Current com.qq.e banner; it is destroyed before a new one is built, so this instance holds
     * only one banner view at a time.
     */
    private UnifiedBannerView bv;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that creation happen exactly once, even across threads.
     */
    private static class SingletonHolder {
        private static final AdControl INSTANCE = new AdControl();
    }

    public static final AdControl getInstance() {
        return AdControl.SingletonHolder.INSTANCE;
    }

    /**
     * Dispatches on adType: 0 starts with initSplashAd1 and any other value with initSplashAd2.
     * With adType 0 and first true, a com.qq.e onNoAD calls initSplashAd2 with first false; if
     * that also fails, the callback receives onNoAD once.
     */
    public void initSplashAd(final Context context, final int adType, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        if (adType == 0) {
            initSplashAd1(context, linearLayout, first, adControlInter);
        } else {
            initSplashAd2(context, linearLayout, first, adControlInter);
        }
    }

    /**
     * Creates a com.qq.e splash and fetches and shows it in linearLayout in one call. Only
     * dismissal, clicks and failure reach the callback; present, tick, exposure and loaded events
     * are ignored.
     */
    public void initSplashAd1(final Context context, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        SplashAD splashAD = new SplashAD(context, YLH_SPLASH_ID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                adControlInter.onADDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "优量汇广告获取失败了 ::::: " + adError.getErrorMsg());
                // first is true only on the caller's initial attempt, and every fallback passes
                // false, so there are at most two attempts and the code cannot bounce between the
                // networks.
                if (first) {
                    initSplashAd2(context, linearLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                adControlInter.onADClicked();
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, 0);
        splashAD.fetchAndShowIn(linearLayout);
    }

    /**
     * Loads an openadsdk splash and shows its view in linearLayout. A null manager from
     * CsjSdkInitializer is treated like a load error and follows the same single-fallback rule.
     */
    public void initSplashAd2(final Context context, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        TTAdManager ttAdManager = CsjSdkInitializer.getAdManager();
        if (ttAdManager == null) {
            if (first) {
                initSplashAd1(context, linearLayout, false, adControlInter);
            } else {
                adControlInter.onNoAD();
            }
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_SPLASH_ID)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Only onSplashAdLoad shows anything; onError and onTimeout both take the
        // fallback-or-onNoAD branch.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.e(TAG, "穿山甲广告获取失败了 ::::: " + message);
                if (first) {
                    initSplashAd1(context, linearLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onTimeout() {
                if (first) {
                    initSplashAd1(context, linearLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                View view = ttSplashAd.getSplashView();
                // With no container the ad is not shown and onNoAD is reported, yet the
                // interaction listener below is still attached.
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                    linearLayout.addView(view);
                } else {
                    adControlInter.onNoAD();
                }
                // Skip and the end of the countdown both map to onADDismissed, so the caller gets
                // the same signal to leave the splash either way.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adControlInter.onADClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        adControlInter.onADDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        adControlInter.onADDismissed();
                    }
                });
            }
        });
    }

    /**
     * Same adType dispatch and single-fallback rule as initSplashAd, applied to a banner strip.
     */
    public void initBannerAd(final Activity activity, final int adType, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        if (adType == 0) {
            initBannerAd1(activity, linearLayout, first, adControlInter);
        } else {
            initBannerAd2(activity, linearLayout, first, adControlInter);
        }
    }

    /**
     * Builds a com.qq.e banner and attaches it to linearLayout, sized by
     * getUnifiedBannerLayoutParams, before loadAD is called. Failure falls back to initBannerAd2
     * only when first is true.
     */
    public void initBannerAd1(final Activity activity, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        if (bv != null) {
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity, YLH_BANNER_ID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "优量汇广告获取失败了 ::::: " + adError.getErrorMsg());
                if (first) {
                    initBannerAd2(activity, linearLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                adControlInter.onADDismissed();
            }

            @Override
            public void onADClicked() {
                adControlInter.onADClicked();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // linearLayout is emptied first, so the banner is its only child.
        linearLayout.removeAllViews();
        linearLayout.addView(bv, getUnifiedBannerLayoutParams(activity));
        // The SDK refreshes this banner every 30 seconds.
        bv.setRefresh(30);
        bv.loadAD();
    }

    /**
     * Requests one openadsdk banner after destroying the previous mTTAd. Its size is the screen
     * width in dp by that width divided by 6.4: for example, 360 dp wide gives 56.25 dp tall, the
     * same ratio as the com.qq.e banner.
     */
    public void initBannerAd2(final Activity activity, final ViewGroup linearLayout, final boolean first, final AdControlInter adControlInter) {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        TTAdManager ttAdManager = CsjSdkInitializer.getAdManager();
        if (ttAdManager == null) {
            if (first) {
                initBannerAd1(activity, linearLayout, false, adControlInter);
            } else {
                adControlInter.onNoAD();
            }
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_BANNER_ID)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.getScreenWidthDP(), CommonUtils.getScreenWidthDP() / 6.4f)
                .build();

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.e(TAG, "穿山甲广告获取失败了 ::::: " + message);
                if (first) {
                    initBannerAd1(activity, linearLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG, "广告获取数量了 ::::: " + ads.size());
                // An empty list just returns, so in that case the caller gets neither onNoAD nor a
                // fallback.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The ad is kept in the shared field; 30 * 1000 ms makes the carousel slide every
                // 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.render();
                // The view reaches linearLayout only in onRenderSuccess. On this path, clicks,
                // shows and render failures are only logged and never reach the AdControlInter.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "广告点击了 ::::: ");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "广告曝光了 ::::: ");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "广告渲染失败了 ::::: " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(TAG, "广告渲染成功了 ::::: ");
                        linearLayout.removeAllViews();
                        linearLayout.addView(view);
                    }
                });
                // Picking an option in the dislike dialog empties the container without calling
                // onADDismissed.
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        linearLayout.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
        });
    }

    /**
     * Full display width in pixels, with height equal to width divided by 6.4 and rounded. For
     * example, 1080 px gives 1080 / 6.4 = 168.75, which rounds to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * adType 0 starts with initNativeExpressAd1 (com.qq.e) and any other value with
     * initNativeExpress2 (openadsdk), using the same single-fallback rule as the splash.
     */
    public void initNativeExpressAd(final Activity context, final int adType, final ViewGroup relativeLayout, final boolean first, final AdControlInter adControlInter) {
        if (adType == 0) {
            initNativeExpressAd1(context, relativeLayout, first, adControlInter);
        } else {
            initNativeExpress2(context, relativeLayout, first, adControlInter);
        }
    }

    /**
     * Requests one com.qq.e native express ad. The previous view is destroyed before the request
     * and again in onADLoaded, just before the field is replaced.
     */
    public void initNativeExpressAd1(final Activity context, final ViewGroup relativeLayout, final boolean first, final AdControlInter adControlInter) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(-1, -2), YLH_SPLASH_NATIVE_ID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.e(TAG, "onADLoaded: " + list.size());
                // An empty list reports onNoAD directly, without trying openadsdk.
                if (list.size() == 0) {
                    adControlInter.onNoAD();
                    return;
                }
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);
                // The view is attached right after render(). onRenderSuccess only notifies the
                // caller, while onRenderFail takes the same fallback as onNoAD.
                nativeExpressADView.render();
                if (relativeLayout.getChildCount() > 0) {
                    relativeLayout.removeAllViews();
                }
                relativeLayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.e(TAG, "优量汇广告渲染失败了 ::::: ");
                if (first) {
                    initNativeExpress2(context, relativeLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.e(TAG, "优量汇广告渲染成功了 ::::: ");
                adControlInter.onRenderSuccess();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.e(TAG, "优量汇广告曝光了 ::::: ");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.e(TAG, "优量汇广告点击成功了 ::::: ");
                adControlInter.onADClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.e(TAG, "优量汇广告关闭了 ::::: ");
                adControlInter.onADDismissed();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "优量汇广告获取失败了 ::::: " + adError.getErrorMsg());
                if (first) {
                    initNativeExpress2(context, relativeLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }
        });
        // Video creatives autoplay only on Wi-Fi and start muted.
        VideoOption.Builder build = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true);//这里设置静音
        nativeExpressAD.setVideoOption(build.build());
        // Asks for a single ad, matching list.get(0) in onADLoaded.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Destroys the shared mTTAd and empties the container before checking the manager, so even the
     * path that falls back to com.qq.e starts from an empty container.
     */
    public void initNativeExpress2(final Activity context, final ViewGroup relativeLayout, final boolean first, final AdControlInter adControlInter) {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (relativeLayout != null)
            relativeLayout.removeAllViews();
        TTAdManager ttAdManager = CsjSdkInitializer.getAdManager();
        if (ttAdManager == null) {
            if (first) {
                initNativeExpressAd1(context, relativeLayout, false, adControlInter);
            } else {
                adControlInter.onNoAD();
            }
            return;
        }
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // Requests one preloaded express ad with deep links allowed; its width is the screen width
        // in dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_SPLASH_NATIVE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.getScreenWidthDP(), 0)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.e(TAG, "穿山甲广告获取失败了 ::::: " + message);
                if (first) {
                    initNativeExpressAd1(context, relativeLayout, false, adControlInter);
                } else {
                    adControlInter.onNoAD();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG, "广告获取数量了 ::::: " + ads.size());
                // Unlike the openadsdk banner path, an empty list here reports onNoAD, though it
                // does not fall back.
                if (ads.size() == 0) {
                    adControlInter.onNoAD();
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.render();
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "广告点击了 ::::: ");
                        adControlInter.onADClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "广告曝光了 ::::: ");
                    }

                    // A render failure follows the same fallback rule as a load error, even though
                    // the ad itself loaded.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "穿山甲广告渲染失败了 ::::: " + msg);
                        if (first) {
                            initNativeExpressAd1(context, relativeLayout, false, adControlInter);
                        } else {
                            adControlInter.onNoAD();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e(TAG, "广告渲染成功了 ::::: ");
                        // The caller is notified before the rendered view replaces the container's
                        // contents.
                        adControlInter.onRenderSuccess();
                        relativeLayout.removeAllViews();
                        relativeLayout.addView(view);
                    }
                });
                // Picking an option in the dislike dialog reports onADDismissed but, unlike the
                // banner path, leaves the view in the container.
                mTTAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        adControlInter.onADDismissed();
                        Log.e(TAG, "广告关闭了 ::::: ");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
        });
    }

    /**
     * Destroys mTTAd, which may hold either the openadsdk banner or the native express ad, along
     * with the com.qq.e banner. nativeExpressADView is not touched, and both fields keep their
     * references after destroy.
     */
    public void destoryAdBanner() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
    }

    /**
     * Logs every descendant of view depth-first, one Log.e per child, recursing only into child
     * ViewGroups. The root is not logged itself, and a null or non-group view logs nothing.
     */
    public void traverseViewGroup(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View view1 = ((ViewGroup) view).getChildAt(i);

                Log.e(TAG, view1.toString());

                if (view1 instanceof ViewGroup) {
                    traverseViewGroup(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

}
