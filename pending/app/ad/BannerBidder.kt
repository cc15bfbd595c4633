/*
 * Runs banner ads as a waterfall of bidding rounds: each inner list of ThirdPartyAdBean configs is
 * one round, whose sources all start loading and each report a SplashPriceBean to one shared
 * BannerRefreshListener. When every source of a round has reported, the highest non-negative ecmp
 * wins, its view replaces the contents of adContainer, and the other beans go through
 * destroyOther. A round with no such winner hands control to NextBannerCallback, which starts the
 * next round, or calls onFinished after the last one. startBidding arms a main-thread timer that
 * sets stopped, which keeps new rounds from starting and suppresses onAllLoaded.
 */
package app.ad

import android.app.Activity
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView

class BannerBidder {
    /**
     * Events for the host; this class itself calls onAdWon, onAdClosed, onAllLoaded and
     * onFinished, and passes the callback on to the AdTaskRunner loaders.
     */
    interface BidCallback {
        fun onAdReceived(adBean: ThirdPartyAdBean, adInfo: ATAdInfo?)
        fun onPriceReceived(adBean: ThirdPartyAdBean, ecmp: Float)
        fun onAdClicked(adBean: ThirdPartyAdBean)
        fun onAdExposed(adBean: ThirdPartyAdBean)
        fun onAdWon(adBean: ThirdPartyAdBean)
        fun onAdLost(adBean: ThirdPartyAdBean)
        fun onAdClosed(adBean: ThirdPartyAdBean)
        fun onAdError(adBean: ThirdPartyAdBean, msg: String?)
        fun onAllLoaded()
        fun onAdFailed(adBean: ThirdPartyAdBean, code: Int, msg: String?)
        fun onNoAd()
        fun onFinished()
        fun onADDismissed()
    }

    /**
     * Set by the startBidding timer; read by loadFrom and by the winner branches of onBannerBid.
     */
    private var stopped = false
    private var handler: Handler? = null
    private var startTime = 0L
    /**
     * Delay in ms after which the timer sets stopped.
     */
    private var timeOut = 0L

    /**
     * One source's bid result; a source that gives no price is recorded with ecmp -1 and no view,
     * which can never win because winners need ecmp >= 0.
     */
    data class SplashPriceBean(
        val ecmp: Float,
        val splashView: Any?,
        val thirdPartyAdBean: ThirdPartyAdBean,
        val costTime: Long,
        val extraData: Any? = null,//携带广告信息
    )//一次竞价结果

    /**
     * Sends onAdClosed for every bean of a round except the winner when win is true; only
     * real-time-bid beans then get further handling: a UnifiedBannerView gets a loss notice and is
     * destroyed, and another View has its TTNativeExpressAd extraData destroyed.
     */
    private fun destroyOther(
        callback: BidCallback,
        otherBeanList: List<SplashPriceBean>,
        winResult: SplashPriceBean?,
        win: Boolean,
    ) {
        for (otherBean in otherBeanList) {
            //跳过赢家，其余的都销毁
            if (otherBean == winResult && win
            ) {
                continue
            }
            callback.onAdClosed(otherBean.thirdPartyAdBean)
            if (!otherBean.thirdPartyAdBean.adShowData.isRealtimeBid()) continue
            if (otherBean.splashView is UnifiedBannerView) {
                if (otherBean.ecmp <= -2) return
                val timeOutMsg = HashMap<String, Any>()
                // Truncated and floored at zero, e.g. a winning ecmp of 50.7 gives 50, while a
                // negative price or no winner gives 0.
                timeOutMsg["winPrice"] = (winResult?.ecmp ?: 0f).toInt()
                    .takeIf { it >= 0 } ?: 0
                // A price of -1 gets lossReason 2 and any price of 0 or more gets 1; a price
                // between -2 and -1 adds no lossReason.
                if (otherBean.ecmp == -1f) {
                    timeOutMsg["lossReason"] = 2
                } else if (otherBean.ecmp >= 0f) {
                    timeOutMsg["lossReason"] = 1
                }
                timeOutMsg["adnId"] =
                    if (winResult?.splashView is UnifiedBannerView) "4" else "2"
                otherBean.splashView.sendLossNotification(timeOutMsg) //失败消息发送
                otherBean.splashView.destroy()
                AdLogger.logComparePrice("优量汇竞价失败参数，winPrice:${timeOutMsg["winPrice"]},lossReason:${timeOutMsg["lossReason"]},adnId:${timeOutMsg["adnId"]}")
            } else if (otherBean.splashView is View) {
                if (otherBean.extraData is TTNativeExpressAd) {
                    (otherBean.extraData as TTNativeExpressAd).destroy()
                }
            }
        }
    }

    private fun requestSplashAdAllPrice(
        activity: Activity,
        adContainer: ViewGroup,
        configs: ArrayList<ThirdPartyAdBean>?,
        callback: BidCallback,
        nextCallback: NextBannerListener,
        index: Int,
    ) {
        AdLogger.logComparePrice("===banner竞价开始,${index}:${TimeUtils.getNowString()}")
        if (configs.isNullOrEmpty()) {
            AdLogger.logComparePrice("后管无配置banner ID,结束$index")
            nextCallback.onNext(index)
            return
        }
        // The listener keeps its own copy of count and increments it on each bid; this local stays
        // 0.
        val size = configs.size
        var count = 0
        val successList = ArrayList<SplashPriceBean>()
        // One listener for the whole round, so every source adds to the same successList and
        // count.
        val bannerViewCallback =
            BannerRefreshListener(
                activity,
                successList,
                count,
                size,
                callback,
                adContainer,
                this,
                index,
                nextCallback
            )
        // Each source reports back through onBannerBid; the round settles only after all
        // configured sources report, so a source with an unmatched adn, such as "KS", reports a
        // losing price at once.
        for (item in configs) {
            if (item.adShowData.adn == "TX") {
                AdTaskRunner().loadTencent(activity, item, callback, bannerViewCallback)
            }
            // TAKU is matched case-insensitively, while TX and CSJ must match exactly.
            if (item.adShowData.adn != "TX" && item.adShowData.adn != "CSJ" && item.adShowData.adn.uppercase() != "TAKU") {
                bannerViewCallback.onBannerBid(SplashPriceBean(-1f, null, item, 0L))
            }
            if (item.adShowData.adn == "CSJ") {
                AdTaskRunner().loadCsj(activity, item, callback, bannerViewCallback)
            }
            if (item.adShowData.adn.uppercase() == "TAKU") {
                AdTaskRunner().loadTaku(activity, item, callback, bannerViewCallback)
            }
        }

    }

    private fun loadFrom(
        act: Activity,
        adContainer: ViewGroup,
        configList: ArrayList<ArrayList<ThirdPartyAdBean>>,
        callback: BidCallback,
        size: Int,
        index: Int,
    ) {
        val nextCallback =
            NextBannerCallback(size, this, act, adContainer, configList, callback)
        // The size check comes first, so an empty config list finishes at once rather than
        // returning silently.
        if (size == 0) {
            AdLogger.logComparePrice("后管无配置banner广告ID，结束")
            callback.onFinished()
            return
        }
        // Past the last round, or after the timeout, it returns without calling any callback.
        if (index >= size || stopped) {
            return
        }
        val configs = configList[index]
        requestSplashAdAllPrice(act, adContainer, configs, callback, nextCallback, index)
    }

    /**
     * Advances the waterfall after a round ends without a winner; a round that places a winner
     * never calls it, so later rounds are not tried.
     */
    class NextBannerCallback(
        private val size: Int,
        private val threadNewSuite: BannerBidder,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val configList: ArrayList<ArrayList<ThirdPartyAdBean>>,
        private val callback: BidCallback,
    ) :
        NextBannerListener {
        override fun onNext(index: Int) {
            // E.g. with 3 rounds, index 1 loads round 2, and index 2 calls onFinished.
            if (index + 1 < size) {
                threadNewSuite.loadFrom(
                    activity,
                    adContainer,
                    configList,
                    callback,
                    size,
                    index + 1
                )
            } else {
                callback.onFinished()
            }
        }
    }


    fun loadBanners(
        act: Activity,
        adContainer: ViewGroup,
        allIds: ArrayList<ArrayList<ThirdPartyAdBean>>,
        listener: BidCallback,
    ) {
        loadFrom(act, adContainer, allIds, listener, allIds.size, 0)
    }

    interface NextBannerListener {
        fun onNext(
            index: Int,
        )
    }

    /**
     * Meant to run before loadBanners so the timeout covers the rounds; it clears stopped and
     * drops any earlier pending timer, which would otherwise set stopped too soon.
     */
    fun startBidding(act: Activity, timeOut: Int) {
        stopped = false
        startTime = System.currentTimeMillis()
        this.timeOut = timeOut.toLong()
        handler?.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({
            stopped = true
        }, this.timeOut)

        ActivityUtils.addActivityLifecycleCallbacks(act, object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                ActivityUtils.removeActivityLifecycleCallbacks(activity)
                // Dropping the timer when the activity is destroyed leaves stopped at whatever
                // value it has.
                handler?.removeCallbacksAndMessages(null)
            }
        })
    }

    /**
     * Collects bids for one round at index and settles it once size bids have arrived;
     * onBannerShown handles later refreshed views.
     */
    class BannerRefreshListener(
        private val activity: Activity,
        private val successList: ArrayList<SplashPriceBean>,
        private var count: Int,
        private val size: Int,
        private val callback: BidCallback,
        private val adContainer: ViewGroup,
        private val bannerBidder: BannerBidder,
        private val index: Int,
        private val nextListener: NextBannerListener,
    ) : BannerViewCallback {
        override fun onBannerShown(bannerView: View) {
            // Keeps views from being added to a finishing activity's container.
            if (activity.isFinishing) {
                return
            }
            if (bannerView is UnifiedBannerView) {
                // A UnifiedBannerView gets a screen-wide 6.4:1 frame, and other views are added
                // with default layout params.
                adContainer.removeAllViews()
                adContainer.addView(
                    bannerView,
                    bannerBidder.createLayoutParams(activity)
                )
                AdLogger.logComparePrice("优量汇 banner 刷新:${TimeUtils.getNowString()}")
            } else {
                adContainer.removeAllViews()
                adContainer.addView(bannerView)
                AdLogger.logComparePrice("穿山甲 banner 刷新:${TimeUtils.getNowString()}")
            }
            callback.onAllLoaded()
        }

        override fun onBannerBid(splashPriceBean: SplashPriceBean) {
            // A bid that arrives while the activity is finishing is dropped and not counted.
            if (activity.isFinishing) {
                return
            }
            successList.add(splashPriceBean)
            count++
            if (count == size) {
                for (bean in successList) {
                    AdLogger.logComparePrice("广告类型:${bean.thirdPartyAdBean.adShowData.adn},消耗时间:${bean.costTime},价格:${bean.ecmp}")
                }
                // maxByOrNull returns the first bean with the top ecmp, so on ties the earliest
                // arrival wins.
                val firstHighest = successList.maxByOrNull { it.ecmp }

                AdLogger.logComparePrice("价格最高:${firstHighest?.ecmp},广告类型：${firstHighest?.thirdPartyAdBean?.adShowData?.adn},消耗时间：${firstHighest?.costTime}")
                //取排序的倒二

                val secondList = successList.sortedWith(
                    PriceComparator()
                )

                // The runner-up price after an ascending sort: bids -1, 30 and 50 give 30, and a
                // round with one bid gives 0.
                val secondPrice = if (secondList.size >= 2)
                    secondList[secondList.size - 2].ecmp else 0

                // No bids, or a highest ecmp below 0, means no winner: every bean is closed, since
                // win is false, and the next round starts.
                if (firstHighest?.ecmp?.takeIf { it >= 0f } == null) {
                    bannerBidder.destroyOther(
                        callback,
                        successList,
                        firstHighest,
                        false
                    )
                    AdLogger.logComparePrice("===ban竞价结束,${index}:${TimeUtils.getNowString()}")
                    nextListener.onNext(index)
                    return
                }

                callback.onAdWon(firstHighest.thirdPartyAdBean)
                if (firstHighest.splashView is UnifiedBannerView) {
                    // LinkedHashMap keeps the two keys in the order they are put.
                    val callBackMsg = LinkedHashMap<String, Any>()
                    callBackMsg["expectCostPrice"] =
                        firstHighest.ecmp
                    callBackMsg["highestLossPrice"] =
                        secondPrice
                    firstHighest.splashView.sendWinNotification(callBackMsg)
                    adContainer.removeAllViews()
                    adContainer.addView(
                        firstHighest.splashView,
                        bannerBidder.createLayoutParams(activity)
                    )
                    // After the timeout the winning view is still added, but onAllLoaded is not
                    // sent.
                    if (!bannerBidder.stopped) {
                        callback.onAllLoaded()
                    }
                    AdLogger.logComparePrice("优量汇竞价成功回调参数，expectCostPrice:${firstHighest.ecmp},highestLossPrice：${secondPrice}")
                } else if (firstHighest.splashView is ATBannerView) {
                    // Width -1 is MATCH_PARENT, and the height is taken from the view's own layout
                    // params.
                    adContainer.removeAllViews()
                    adContainer
                        .addView(
                            firstHighest.splashView, FrameLayout.LayoutParams(
                                -1, firstHighest.splashView
                                    .layoutParams.height
                            )
                        )
                    if (!bannerBidder.stopped) {
                        callback.onAllLoaded()
                    }
                } else if (firstHighest.splashView is View) {
                    adContainer.removeAllViews()
                    adContainer.addView(firstHighest.splashView)
                    if (!bannerBidder.stopped) {
                        callback.onAllLoaded()
                    }
                }
                // Runs after the winner is placed; win is true, so only the winner is skipped.
                bannerBidder.destroyOther(callback, successList, firstHighest, true)
                AdLogger.logComparePrice("===ban竞价结束,${index}:${TimeUtils.getNowString()}")
            }
        }

        /**
         * 按照价格升序
         */
        public class PriceComparator : Comparator<SplashPriceBean> {
            /**
             * Ascending by ecmp, which puts the runner-up second from the end.
             */
            override fun compare(we1: SplashPriceBean, we2: SplashPriceBean): Int {
                return compareValues(we1.ecmp, we2.ecmp)
            }
        }

    }

    /**
     * onBannerBid is expected once per source of a round; onBannerShown delivers a refreshed view
     * to show directly.
     */
    interface BannerViewCallback {
        fun onBannerShown(bannerView: View)
        fun onBannerBid(splashPriceBean: SplashPriceBean)
    }

    /**
     * Screen width by width/6.4, rounded: 1080 px wide gives 1080 / 6.4 = 168.75, so 169 px high.
     */
    private fun createLayoutParams(activity: Activity): FrameLayout.LayoutParams {
        val display: Display = activity.windowManager.getDefaultDisplay()
        val point = Point()
        display.getSize(point)
        val screenWidth = point.x
        // 宽高比 6.4:1
        val height = Math.round((screenWidth.toFloat() / 6.4f))
        return FrameLayout.LayoutParams(screenWidth, height)
    }
}
