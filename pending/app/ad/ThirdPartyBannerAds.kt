/*
 * Requests one banner from CSJ, GDT or Anythink and turns each SDK's callbacks into bid results
 * and ad events for the caller. Each loader does the same steps in order. It initializes its SDK,
 * arms an optional main-thread timeout that reports -2, starts the request, and lets the SDK
 * callbacks report through priceListener.onBannerBid. Within one call, the timeout runnable and
 * the callbacks share local Ref flags that decide whether a late callback may still report a bid.
 * Exposure, price, click, close and error events go to the BidCallback listener. The CSJ and GDT
 * loaders also release their ad when the activity is destroyed.
 */
package app.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.GsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref
import java.util.UUID

/**
 * Loads one banner from CSJ, GDT or Anythink. Each loader reports its outcome through
 * priceListener.onBannerBid with either a price or a negative code: -1 for a failed or empty
 * request, -2 for a timeout and -3 for a GDT ad that is not valid.
 */
class ThirdPartyBannerAds() {
    /**
     * The shared tag is used only by the Anythink loader's Log.i calls. The CSJ and GDT loaders
     * log through AdLog with their own fixed labels.
     */
    companion object {
        val tag = "ThirdPartyAdUtils"
    }

    // 生成唯一请求ID
    private fun generateRequestId(): String {
        // The result is 32 hex characters, with the hyphens removed from a random UUID.
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * 加载穿山甲Banner广告
     */
    fun loadCsjBanner(
        act: Activity,
        thirdPartyAdBean: ThirdPartyAdBean,
        listener: BannerBidder.BidCallback,
        priceListener: BannerBidder.BannerViewCallback
    ) {
        // 初始化穿山甲SDK
        CsjSdkInitializer.init(
            ctx = Utils.getApp(),
            isDebug = false,
            appId = thirdPartyAdBean.adShowData.appId
        )

        // These holders are shared by the timeout runnable and the SDK callbacks. bidSuccess means
        // a timeout fired, and strFilled means the first fill has already been handled.
        val bidSuccess = Ref.BooleanRef()
        // strFilled stays false until onNoNativeExpressAdLoad gives an empty list, a render fails
        // or a render succeeds, and from then on no failure path reports a bid.
        val strFilled = Ref.BooleanRef()
        // This is the base for the elapsed time in every BidResult of this call. For example, with
        // timeoutMillis 3000 the timeout result carries about 3000.
        val loadStartTime = System.currentTimeMillis()
        // When timeoutMillis is zero or negative, this stays null. Every
        // removeCallbacksAndMessages call below is then a no-op, and no -2 result can be reported.
        var loadTimeoutHandler: Handler? = null


        // 1. 启动广告超时检测
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            // Each call creates its own Handler. Because of that, removeCallbacksAndMessages(null)
            // drops only this request's timeout.
            loadTimeoutHandler = Handler(Looper.getMainLooper()).apply {
                // The runnable runs on the main looper timeoutMillis after this call. For example,
                // 1500 fires about 1500 ms after loadStartTime, unless a callback removes it
                // first.
                postDelayed(
                    {
                        // The flag is set before the -2 report, so a success callback that arrives
                        // afterwards does not also report a bid.
                        bidSuccess.element = true
                        // 兜底：超时回调出价失败
                        priceListener.onBannerBid(
                            BannerBidder.BidResult(
                                -2f,
                                null,
                                thirdPartyAdBean,
                                System.currentTimeMillis() - loadStartTime
                            )
                        )
                    },
                    thirdPartyAdBean.adShowData.timeoutMillis.toLong()
                )
            }
        }

        // codeId is read once and reused for both the guard and the AdSlot.
        val codeId = thirdPartyAdBean.adShowData.codeId
        // Both null and "" take this branch.
        if (codeId.isNullOrEmpty()) {
            // The timer is cancelled before reporting, so an empty codeId produces exactly one -1
            // result and sends no SDK request.
            loadTimeoutHandler?.removeCallbacksAndMessages(null)
            priceListener.onBannerBid(
                BannerBidder.BidResult(
                    -1f,
                    null,
                    thirdPartyAdBean,
                    System.currentTimeMillis() - loadStartTime
                )
            )
            // Returning here means no ad native object is created and no lifecycle callback is
            // registered.
            return
        }

        // The ad manager is read only after CsjSdkInitializer.init above, and the native loader is
        // bound to act.
        val mTTAdNative = CsjSdkInitializer.getAdManager().createAdNative(act)
        ScreenUtils.getScreenWidth()
        // The requested express size is the full screen width by width / 6.4. For example, a 1080
        // px wide screen asks for 1080 x 168.75. Only one ad is requested.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                AdSizeUtils.getScreenWidth().toFloat(),
                AdSizeUtils.getScreenWidth() / 6.4f
            )
            .build()
        // 3. 请求穿山甲Banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // The error is always passed to listener.onAdError. A -1 bid is added only when
            // neither a fill nor a timeout has been handled.
            override fun onError(code: Int, message: String) {
                // The SDK code and message are logged before they are stored and forwarded.
                AdLog.error("Banner广告数据", "onError--->code: $code ,message: $message")
                // The error is stored on the bean before any callback, so listeners that read the
                // bean see it.
                thirdPartyAdBean.responseError = AdResponseError(code, message)
                // 预加载失败回调
                listener.onAdError(
                    thirdPartyAdBean,
                    GsonUtils.toJson(CodePair(code, message))
                )
                // 释放定时器资源
                loadTimeoutHandler?.removeCallbacksAndMessages(null)
                // 兜底：广告请求失败回调出价失败
                if (!strFilled.element && !bidSuccess.element) {
                    // In this branch the timer was already removed just above, so no -2 can follow
                    // this -1.
                    priceListener.onBannerBid(
                        BannerBidder.BidResult(
                            -1f,
                            null,
                            thirdPartyAdBean,
                            System.currentTimeMillis() - loadStartTime
                        )
                    )
                }
            }

            // Only the first ad of a non-empty list is used, which matches setAdCount(1). The bid
            // itself is reported later, from the render callbacks.
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Only the list size is logged here.
                AdLog.error("Banner广告数据", "onNativeExpressAdLoad--->穿山甲广告获取数量,size=${ads.size}")
                // An empty list is treated like a failed request.
                if (ads.isEmpty()) {
                    // Marking this as filled keeps a later onError from reporting a second -1 for
                    // the same request.
                    strFilled.element = true
                    // The timer is removed before the -1 report, so no -2 follows it.
                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                    // 兜底：广告数据为空回调出价失败
                    priceListener.onBannerBid(
                        BannerBidder.BidResult(
                            -1f,
                            null,
                            thirdPartyAdBean,
                            System.currentTimeMillis() - loadStartTime
                        )
                    )
                    // Returning skips the lifecycle registration and rendering, because there is
                    // no ad to manage.
                    return
                }
                // Any further ads in the list are ignored.
                val ttNativeExpressAd = ads[0]
                // The callback is tied to act, so the ad's lifetime follows the activity that
                // requested it.
                ActivityUtils.addActivityLifecycleCallbacks(act, object : Utils.ActivityLifecycleCallbacks() {
                    // This is where the timeout is dropped and the ad destroyed once act goes
                    // away.
                    override fun onActivityDestroyed(activity: Activity) {
                        // The callbacks registered for this activity are unregistered first.
                        ActivityUtils.removeActivityLifecycleCallbacks(activity)
                        // When this callback runs, the pending timeout is dropped and the ad is
                        // destroyed.
                        loadTimeoutHandler?.removeCallbacksAndMessages(null)
                        // After destroy, the ttNativeExpressAd held in a reported BidResult refers
                        // to a destroyed ad.
                        ttNativeExpressAd.destroy()
                    }
                })
                // The slide interval, rendering, interaction listener and dislike callback are all
                // set on the same ad object.
                ttNativeExpressAd.apply {
                    // This is 60000 ms, so the carousel switches every 60 seconds.
                    setSlideIntervalTime(60000)
                    render()
                    // The interaction listener receives the click, show and render events below.
                    setExpressInteractionListener(object :
                        TTNativeExpressAd.ExpressAdInteractionListener {
                        // Clicks go to listener.onAdLost, and nothing else is reported for them.
                        override fun onAdClicked(view: View, type: Int) {
                            // The SDK's click type is only logged.
                            AdLog.info("Banner广告数据", "onAdClicked--->CSJ广告点击了,type: $type")
                            // A click is reported as onAdLost.
                            listener.onAdLost(thirdPartyAdBean)
                        }

                        // Each show event reports a price first and then the exposure.
                        override fun onAdShow(view: View, type: Int) {
                            // The show type is only logged.
                            AdLog.info("Banner广告数据", "onAdShow--->CSJ广告曝光了type: $type")
                            // Any failure while reading or converting the mediation ecpm reports a
                            // price of 0.
                            val price = try {
                                // The price comes from the mediation layer's ecpm for the shown
                                // ad. For example, an ecpm of "35" becomes 35f.
                                ttNativeExpressAd.mediationManager.showEcpm.ecpm.toFloat()
                            } catch (e: Exception) {
                                // The exception is printed, and the price falls back as described
                                // above.
                                e.printStackTrace()
                                // This is the fallback price of 0.
                                0f
                            }
                            // The price is sent before onAdExposed, so a listener handling the
                            // exposure already has the price.
                            listener.onPriceReceived(thirdPartyAdBean, price)
                            // Exposure is reported on every show, not only the first.
                            listener.onAdExposed(thirdPartyAdBean)
                        }

                        // listener.onAdFailed is always called. The -1 bid depends on the flags
                        // checked below.
                        override fun onRenderFail(view: View, msg: String, code: Int) {
                            // The render error replaces any earlier error stored on the bean.
                            thirdPartyAdBean.responseError =
                                AdResponseError(code, msg)
                            // This reports the render failure with the SDK's code and message.
                            listener.onAdFailed(
                                thirdPartyAdBean,
                                code,
                                msg
                            )
                            // The failure is logged after it has been reported.
                            AdLog.error(
                                "Banner广告数据",
                                "onRenderFail--->CSJ广告渲染失败了,code: $code ,msg: $msg"
                            )
                            // The bid is reported only when it is the first outcome and no timeout
                            // has fired.
                            if (!strFilled.element && !bidSuccess.element) {
                                // The timer is removed before reporting, so a -2 cannot follow
                                // this -1.
                                loadTimeoutHandler?.removeCallbacksAndMessages(null)
                                // The result carries no view, because rendering failed.
                                priceListener.onBannerBid(
                                    BannerBidder.BidResult(
                                        -1f,
                                        null,
                                        thirdPartyAdBean,
                                        System.currentTimeMillis() - loadStartTime
                                    )
                                )
                                // Setting the flag here sends a later successful render to
                                // onBannerShown instead of to a bid.
                                strFilled.element = true
                            }
                        }

                        // The first successful render reports the bid. Every later one only passes
                        // the new view to onBannerShown.
                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            // The rendered width and height are only logged.
                            AdLog.info(
                                "Banner广告数据",
                                "onRenderSuccess--->CSJ广告渲染成功了,width: $width ,height: $height"
                            )
                            // 渲染成功处理
                            if (!strFilled.element) {
                                // A timeout that already fired has set bidSuccess, so a render
                                // that arrives late reports no bid. The bid result carries
                                // ttNativeExpressAd along with the rendered view.
                                if (!bidSuccess.element) {
                                    // The price here is getBidPrice of the configured adShowData,
                                    // not the ecpm that onAdShow reads.
                                    priceListener.onBannerBid(
                                        BannerBidder.BidResult(
                                            getBidPrice(thirdPartyAdBean.adShowData),
                                            view,
                                            thirdPartyAdBean,
                                            System.currentTimeMillis() - loadStartTime,
                                            ttNativeExpressAd = ttNativeExpressAd
                                        )
                                    )
                                    // The timer is removed after the bid has been reported. Both
                                    // steps run on the main thread, so the timeout cannot run in
                                    // between.
                                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                                }
                            } else {
                                // This branch is taken after any earlier outcome, including a
                                // render failure or a timeout.
                                priceListener.onBannerShown(view)
                            }
                            // This is set even after a timeout. Later renders are then treated as
                            // shown views, and a later onError reports no bid.
                            strFilled.element = true
                        }
                    })
                    // The dislike dialog is bound to act.
                    setDislikeCallback(act, object : TTAdDislike.DislikeInteractionCallback {
                        // Showing the dislike dialog is only logged.
                        override fun onShow() {
                            // Nothing else happens when the dialog shows.
                            AdLog.info("Banner广告数据", "onShow--->")
                        }

                        // The selected position and value are not used.
                        override fun onSelected(position: Int, value: String, enforce: Boolean) {
                            // Choosing a dislike option is reported as onNoAd.
                            AdLog.info("Banner广告数据", "onSelected--->")
                            // 关闭广告处理
                            listener.onNoAd()
                        }

                        // Cancelling the dialog is only logged.
                        override fun onCancel() {
                            // No listener is called on cancel.
                            AdLog.info("Banner广告数据", "onCancel--->")
                        }

                    })
                }
            }

        })
        listener.onAdClicked(thirdPartyAdBean)
    }

    /**
     * 加载广点通Banner广告
     */
    fun loadGdtBanner(
        act: Activity,
        thirdPartyAdBean: ThirdPartyAdBean,
        listener: BannerBidder.BidCallback,
        priceListener: BannerBidder.BannerViewCallback
    ) {
        // 初始化广点通SDK
        GdtSdkInitializer.init(thirdPartyAdBean.adShowData.appId)
        // The UUID is created here, but its value is not kept.
        generateRequestId()

        // For GDT, bidSuccess means the timeout has fired, and strFilled means the first
        // onADReceive has been handled.
        val bidSuccess = Ref.BooleanRef()
        // strFilled is set only in onADReceive, after the first received ad has reported its bid.
        val strFilled = Ref.BooleanRef()
        // This is the base for elapsed times in every GDT BidResult of this call.
        val loadStartTime = System.currentTimeMillis()
        // The timeout runnable reads this holder when it fires. By then it can hold the view that
        // is assigned further down.
        val showAdRefTemp = Ref.ObjectRef<UnifiedBannerView>()
        // When timeoutMillis is zero or negative, this stays null, and there is no -2 path.
        var loadTimeoutHandler: Handler? = null

        // 1. 启动广告超时检测
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            // The handler is created on the main looper, so the runnable runs on the same thread
            // as the main-thread UI work.
            loadTimeoutHandler = Handler(Looper.getMainLooper()).apply {
                // The delay is timeoutMillis. For example, 2000 fires about 2000 ms after the call
                // unless onADReceive or onNoAD removes it.
                postDelayed(
                    {
                        // This is set before reporting. onADReceive and onNoAD then see that a
                        // timeout already happened.
                        bidSuccess.element = true
                        // The bean records code -2 with a timeout message before the -2 bid, so
                        // listeners that read the bean see the cause.
                        thirdPartyAdBean.responseError = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
                        // 兜底：超时回调出价失败
                        priceListener.onBannerBid(
                            BannerBidder.BidResult(
                                -2f,
                                showAdRefTemp.element,
                                thirdPartyAdBean,
                                System.currentTimeMillis() - loadStartTime
                            )
                        )
                    },
                    thirdPartyAdBean.adShowData.timeoutMillis.toLong()
                )
            }
        }

        // 2. 创建广点通广告
        showAdRefTemp.element = UnifiedBannerView(
            act,
            thirdPartyAdBean.adShowData.codeId,
            object : UnifiedBannerADListener {

                // 广告点击回调
                override fun onADClicked() {
                    // A click is only logged before it is reported.
                    AdLog.info("Banner广告数据-GDT", "onADClicked--->GDT广告点击量")
                    // As in the CSJ loader, a click is reported as onAdLost.
                    listener.onAdLost(thirdPartyAdBean)
                }

                // 广告关闭回调
                override fun onADClosed() {
                    // Closing is logged first.
                    AdLog.info("Banner广告数据-GDT", "onADClosed--->GDT广告关闭了")
                    // The dismissal is reported through onADDismissed, not onNoAd as in the other
                    // loaders.
                    listener.onADDismissed()
                    // The view is destroyed after the dismissal is reported.
                    showAdRefTemp.element?.destroy()

                }

                // 广告曝光回调
                override fun onADExposure() {
                    // The exposure is logged before the listeners are called.
                    AdLog.info("Banner广告数据-GDT", "onADExposure--->GDT广告曝光了")
                    // Exposure is reported before the price, which is the reverse of the CSJ
                    // order.
                    listener.onAdExposed(thirdPartyAdBean)
                    // The price is the view's own ecpm. For example, 1200 becomes 1200f.
                    showAdRefTemp.element?.let {
                        // No price is reported if the view reference has not been set.
                        listener.onPriceReceived(thirdPartyAdBean, it.ecpm.toFloat())
                    }
                }

                // 离开应用回调
                override fun onADLeftApplication() {
                    // Leaving the application is only logged.
                    AdLog.info("Banner广告数据-GDT", "onADLeftApplication")
                }

                // 广告加载成功回调
                override fun onADReceive() {
                    // Every received ad, including refreshes, passes through here.
                    AdLog.info("Banner广告数据-GDT", "ADReceive")
                    // 释放定时器
                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                    // 超时处理
                    if (bidSuccess.element) {
                        // After a timeout nothing is reported and strFilled stays false, so a
                        // later onNoAD also reports no bid.
                        return
                    }
                    // 广告视图非空时处理
                    showAdRefTemp.element?.let { ad ->
                        if (!strFilled.element) {
                            // 广告有效性校验
                            if (ad.isValid) {
                                // For realtime bidding the ad's own ecpm is the price. Otherwise
                                // the configured price from getBidPrice is used.
                                val price =
                                    if (isRealtimeBid(thirdPartyAdBean.adShowData)) ad.ecpm
                                        .toFloat() else getBidPrice(thirdPartyAdBean.adShowData)
                                // For example, with realtime bidding and an ecpm of 1200 the bid
                                // is 1200f. Otherwise it is the configured getBidPrice value.
                                priceListener.onBannerBid(
                                    BannerBidder.BidResult(
                                        price,
                                        ad,
                                        thirdPartyAdBean,
                                        System.currentTimeMillis() - loadStartTime
                                    )
                                )
                            } else {
                                // An invalid ad still ends the first outcome, because strFilled is
                                // set below, so later receives only go to onBannerShown.
                                priceListener.onBannerBid(
                                    BannerBidder.BidResult(
                                        -3f,
                                        ad,
                                        thirdPartyAdBean,
                                        System.currentTimeMillis() - loadStartTime
                                    )
                                )
                            }
                        } else {
                            // Refreshes every 60 seconds call onADReceive again. Only the first
                            // call reports a bid, and later ones are passed on as shown views.
                            priceListener.onBannerShown(ad)
                        }
                        // 标记广告数据获取成功
                        strFilled.element = true
                    }
                }

                // 广告请求无填充回调
                override fun onNoAD(adError: AdError) {
                    // Every no-fill is logged with the SDK's code and message.
                    AdLog.error(
                        "Banner广告数据-GDT",
                        "onNoAD--->errorCode: ${adError.errorCode} ,errorMsg: ${adError.errorMsg}"
                    )
                    // The SDK error replaces any earlier error on the bean, including the -2
                    // timeout error.
                    thirdPartyAdBean.responseError = AdResponseError(adError.errorCode, adError.errorMsg)
                    // onAdError is reported even after a timeout or a fill.
                    listener.onAdError(
                        thirdPartyAdBean,
                        GsonUtils.toJson(CodePair(adError.errorCode, adError.errorMsg))
                    )
                    // 非超时则回调广告请求失败
                    if (!bidSuccess.element && !strFilled.element) {
                        // This -1 is reported only when neither a timeout nor a first receive came
                        // before it. After a fill, a failed refresh only reaches onAdError.
                        priceListener.onBannerBid(
                            BannerBidder.BidResult(
                                -1f,
                                showAdRefTemp.element,
                                thirdPartyAdBean,
                                System.currentTimeMillis() - loadStartTime
                            )
                        )
                    }
                    // 释放定时器
                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                }

            })

        // 3. 加载广告
        //添加广告轮播
        showAdRefTemp.element.setRefresh(60)
        // 加载广告
        showAdRefTemp.element.loadAD()
        // This runs right after loadAD has been called.
        listener.onAdClicked(thirdPartyAdBean)
        // 注册Activity生命周期，随Activity销毁释放广告资源
        ActivityUtils.addActivityLifecycleCallbacks(
            act,
            object : Utils.ActivityLifecycleCallbacks() {
                // The activity's destruction releases the banner view.
                override fun onActivityDestroyed(activity: Activity) {
                    // The callbacks registered for this activity are unregistered first.
                    ActivityUtils.removeActivityLifecycleCallbacks(activity)
                    // The banner view is released together with the activity callback.
                    showAdRefTemp.element.destroy()
                }
            })
    }

    /**
     * 加载Anythink Banner广告
     */
    fun loadAtBanner(
        act: Activity,
        thirdPartyAdBean: ThirdPartyAdBean,
        listener: BannerBidder.BidCallback,
        priceListener: BannerBidder.BannerViewCallback
    ) {
        // 初始化Anythink SDK
        AdPlacement.init(
            act,
            thirdPartyAdBean.adShowData.appId,
        )
        // The UUID is created here, but its value is not kept.
        generateRequestId()

        // There is no fill flag here, so every onBannerLoaded and onBannerFailed that arrives
        // before a timeout reports a bid.
        val bidSuccess = Ref.BooleanRef()
        // This is the base for elapsed times in every Anythink BidResult of this call.
        val loadStartTime = System.currentTimeMillis()
        // 超时回调使用的广告视图引用，此处不会被赋值
        val timeoutAdRef = Ref.ObjectRef<View>()
        // When timeoutMillis is zero or negative, this stays null, and there is no -2 path.
        var loadTimeoutHandler: Handler? = null


        // 1. 启动广告超时检测
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            // The handler is created on the main looper, so the timeout runs on the main thread.
            loadTimeoutHandler = Handler(Looper.getMainLooper()).apply {
                // The delay is timeoutMillis. For example, 2500 fires about 2500 ms after the
                // call.
                postDelayed(
                    {
                        // This is set before reporting, so a later onBannerLoaded reports no bid.
                        bidSuccess.element = true
                        // The bean records code -2 before the -2 bid.
                        thirdPartyAdBean.responseError = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
                        // 兜底：超时回调出价失败
                        priceListener.onBannerBid(
                            BannerBidder.BidResult(
                                -2f,
                                timeoutAdRef.element,
                                thirdPartyAdBean,
                                System.currentTimeMillis() - loadStartTime
                            )
                        )
                    },
                    thirdPartyAdBean.adShowData.timeoutMillis.toLong()
                )
            }
        }
        // The holder is set inside apply below, before any listener is registered.
        val bannerAdRef = Ref.ObjectRef<ATBannerView>()
        // 2. 创建Anythink Banner广告视图
        val bannerView = ATBannerView(act).apply {
            // The view is stored so that load and failure results can pass the ATBannerView
            // itself.
            bannerAdRef.element = this
            // 设置广告位ID
            setPlacementId(thirdPartyAdBean.adShowData.codeId)
            // 屏幕宽度适配
            val screenWidth = act.resources.displayMetrics.widthPixels
            // 宽：屏幕宽度，高：自适应
            layoutParams =
                FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
            // 注册Banner广告监听
            setBannerAdListener(object : ATBannerListener {
                // Failed auto-refreshes are only logged. They report neither an error nor a bid.
                override fun onBannerAutoRefreshFail(adError: com.anythink.core.api.AdError?) {
                    // The log uses the SDK's full error text, or null.
                    Log.i(tag, "onBannerAutoRefreshed:${adError?.fullErrorInfo}")
                }

                // Auto-refreshes are only logged and produce no new bid here.
                override fun onBannerAutoRefreshed(info: ATAdInfo?) {
                    // The ad info is logged, or null.
                    Log.i(tag, "onBannerAutoRefreshed:${info?.toString()}")
                }

                // 广告加载成功回调
                override fun onBannerLoaded() {
                    // 释放定时器
                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                    // 超时处理

                    if (!bidSuccess.element) {
                        // The bid uses getBidPrice of adShowData and carries the ATBannerView
                        // itself.
                        priceListener.onBannerBid(
                            BannerBidder.BidResult(
                                getBidPrice(thirdPartyAdBean.adShowData),
                                bannerAdRef.element,
                                thirdPartyAdBean,
                                System.currentTimeMillis() - loadStartTime
                            )

                        )
                    }
                    // The load is logged after any bid has been reported.
                    Log.i(tag, "onBannerLoaded")

                }

                // 广告加载失败回调
                override fun onBannerFailed(adError: com.anythink.core.api.AdError?) {
                    // When adError is null, only this log and the timer removal run, and no error
                    // or bid is reported.
                    Log.i(tag, "onBannerFailed:${adError?.fullErrorInfo}")
                    // 释放定时器
                    loadTimeoutHandler?.removeCallbacksAndMessages(null)
                    // 错误码解析
                    adError?.run {
                        // For example, the code "2001" becomes 2001.
                        val code = try {
                            // An error code that is not numeric is recorded as -3.
                            Integer.parseInt(this.code)
                        } catch (e: Exception) {
                            // The parse exception is printed before the fallback code is used.
                            e.printStackTrace()
                            -3
                        }
                        // The parsed code and the SDK description are stored on the bean.
                        thirdPartyAdBean.responseError =
                            AdResponseError(code, this.desc)
                        // The same code and description are sent as JSON through CodePair.
                        listener.onAdError(
                            thirdPartyAdBean,
                            GsonUtils.toJson(
                                CodePair(
                                    code,
                                    this.desc
                                )
                            )
                        )
                        // 兜底：广告请求失败回调出价失败
                        if (!bidSuccess.element) {
                            // After a timeout, bidSuccess is true and this -1 is skipped, so the
                            // -2 stays the only bid.
                            priceListener.onBannerBid(
                                BannerBidder.BidResult(
                                    -1f, bannerAdRef.element, thirdPartyAdBean,
                                    System.currentTimeMillis() - loadStartTime
                                )
                            )
                        }
                    }

                }

                // 广告点击回调
                override fun onBannerClicked(info: ATAdInfo?) {
                    // As in the other loaders, a click is reported as onAdLost.
                    listener.onAdLost(thirdPartyAdBean)
                    // The ad info is logged, or null.
                    Log.i(tag, "onBannerClicked:${info?.toString()}")

                }

                // 广告曝光回调
                override fun onBannerShow(info: ATAdInfo?) {

                    // Every show reports an exposure. No price is sent here; revenue goes through
                    // onAdRevenuePaid.
                    listener.onAdExposed(thirdPartyAdBean)
                    // The ad info is logged, or null.
                    Log.i(tag, "onBannerShow:${info?.toString()}")

                }

                // 广告关闭回调
                override fun onBannerClose(info: ATAdInfo?) {
                    // The banner is hidden before onNoAd is reported.
                    this@apply.visibility = View.GONE
                    // onNoAd is the only listener call made on close.
                    listener.onNoAd()

                }

            })
            // 注册广告收益监听
            setAdRevenueListener(object : ATAdRevenueListener {
                // Revenue events go to onAdReceived, separately from the bid flow.
                override fun onAdRevenuePaid(adInfo: ATAdInfo) {
                    // Every revenue event passes the SDK's ATAdInfo through unchanged.
                    listener.onAdReceived(thirdPartyAdBean, adInfo)


                }

            })
        }

        // 3. 加载Anythink Banner广告
        bannerView.apply {
            // The listeners and the revenue listener are all registered in the apply block above
            // before the load starts.
            loadAd() // 加载广告
        }
        listener.onAdClicked(thirdPartyAdBean)

    }

}
