/*
 * Runs a waterfall of reward-video auctions in which groups of ad slots are tried in order. The
 * slots of a group are all handed to RewardVideoAdManager loaders at once, and a shared
 * BidCollector waits for one result per slot before it picks the highest eCPM. A top price of 0 or
 * more is shown through its SDK-specific path and the other bids get loss reports; otherwise
 * NextStepCallback moves to the next group. onAllFailed ends the run when the groups run out or
 * the timeout flag is set. startBidding sets the per-instance start time, budget and timeout flag,
 * so it must run before any group loads.
 */
package app.ad

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.components.core.internal.api.VideoPlayConfigImpl
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.qq.e.ads.rewardvideo.RewardVideoAD
import java.util.Locale
import kotlin.jvm.internal.Ref

class RewardVideoBidding {
    companion object {
        /**
         * getInstance goes through this factory, which builds a new RewardVideoBidding on every
         * call, so each caller gets its own timeout state rather than a shared instance.
         */
        private val FACTORY = RewardBiddingFactory()

        @JvmStatic
        fun getInstance(): RewardVideoBidding {
            return FACTORY.create()
        }

        /**
         * Forwards to the private bidGroup; NextStepCallback uses it to start the group after a
         * failed one.
         */
        private fun requestNextGroup(owner: RewardVideoBidding, activity: Activity, allIds: ArrayList<ArrayList<ThirdPartyAdBean>>, listener: BidAdListener, totalGroups: Int, groupIndex: Int) {
            owner.bidGroup(activity, allIds, listener, totalGroups, groupIndex)
        }

        /**
         * Forwards to the private reportLosses; BidCollector calls it once a group is decided.
         */
        private fun sendLossNotifications(owner: RewardVideoBidding, listener: BidAdListener, allAds: MutableList<AdPriceBean>, winner: AdPriceBean?, winnerSkipReport: Boolean) {
            owner.reportLosses(listener, allAds, winner, winnerSkipReport)
        }
    }

    /**
     * Set by the delayed main-looper post in startBidding and never cleared, so once it is true
     * every later bidGroup on this instance ends with onAllFailed.
     */
    private var timedOut = false
    /**
     * Start of the run and its total budget in milliseconds; loadGroupAds turns these into the
     * time left through remainingTime.
     */
    private var startTime = 0L
    private var timeoutMillis = 0L

    // Tells the real-time bidding networks that their ad lost; stops at the first ad priced at -2 or below
    private fun reportLosses(listener: BidAdListener, allAds: MutableList<AdPriceBean>, winner: AdPriceBean?, winnerSkipReport: Boolean) {
        // With winnerSkipReport true the winner, matched through AdPriceBean.equals, is left out;
        // with false, as when a group fails, even the top-priced ad gets a loss report.
        allAds.forEach { ad ->
            if (ad != winner || !winnerSkipReport) {
                // onBidEvaluated fires for every ad that passes the skip check, non-realtime
                // networks included, before the realtime check filters the SDK notifications.
                listener.onBidEvaluated(ad)
                if (!ad.getThirdPartyAd().adShowData.isRealtimeBid()) {
                    return@forEach
                }
                val adObj = ad.getAdObject()
                if (adObj is RewardVideoAD) {
                    if (ad.getEcpm() <= -2f) {
                        return
                    }
                    val map = HashMap<String, Any>()
                    // The winning price is truncated to Int and floored at 0, so a missing winner
                    // or a negative price reports 0; for example, 12.7 becomes 12.
                    var winEcpm: Int = if (winner != null) winner.getEcpm().toInt() else 0
                    if (winEcpm < 0) {
                        winEcpm = 0
                    }
                    map["winPrice"] = winEcpm
                    // An eCPM of exactly -1 and one of 0 or more get different lossReason codes;
                    // any other value above -2, such as -0.5, sets no lossReason at all.
                    if (ad.getEcpm() == -1.0f) {
                        map["lossReason"] = 2
                    } else if (ad.getEcpm() >= 0.0f) {
                        map["lossReason"] = 1
                    }
                    // adnId depends only on whether the winner is also a RewardVideoAD; a null
                    // winner takes the else value.
                    if (winner?.getAdObject() is RewardVideoAD) {
                        map["adnId"] = "4"
                    } else {
                        map["adnId"] = "2"
                    }
                    adObj.sendLossNotification(map)
                    AdLogger.logAdShow("优量汇竞价失败参数，winPrice:${map["winPrice"]},lossReason:${map["lossReason"]},adnId:${map["adnId"]}")
                } else if (adObj is KsRewardVideoAd) {
                    if (ad.getEcpm() <= -2f) {
                        return
                    }
                    var adnName = ""
                    val adnType: Int
                    // With no winner, adnType is 1 and adnName stays empty. A winner that is also
                    // a KsRewardVideoAd gets "other" with adnType 1, and every other winner type
                    // gets adnType 2.
                    if (winner == null) {
                        adnType = 1
                    } else {
                        val winAdObj = winner.getAdObject()
                        when (winAdObj) {
                            is RewardVideoAD -> {
                                adnName = "guangdiantong"
                                adnType = 2
                            }
                            is TTRewardVideoAd -> {
                                adnName = "chuanshanjia"
                                adnType = 2
                            }
                            is KsRewardVideoAd -> {
                                adnType = 1
                                adnName = "other"
                            }
                            else -> {
                                adnName = "other"
                                adnType = 2
                            }
                        }
                    }
                    val failedReason = AdExposureFailedReason()
                    // Same truncation and floor at 0 as in the RewardVideoAD branch.
                    var winEcpm1: Int = if (winner != null) winner.getEcpm().toInt() else 0
                    if (winEcpm1 < 0) {
                        winEcpm1 = 0
                    }
                    failedReason.winEcpm = winEcpm1
                    failedReason.adnName = adnName
                    failedReason.adnType = adnType
                    adObj.reportAdExposureFailed(2, failedReason)
                    AdLogger.logAdShow("快手竞价失败，winEcpm:${failedReason.winEcpm},adnName:${failedReason.adnName},adnType:${failedReason.adnType}")
                }
            }
        }
    }

    /**
     * Starts loading every slot of one group against a single BidCollector. The group is decided
     * only once that collector has received one result for each entry, because count is the full
     * list size.
     */
    private fun loadGroupAds(activity: Activity, ads: ArrayList<ThirdPartyAdBean>?, listener: BidAdListener, stepCallback: BidStepCallback, groupIndex: Int) {
        // A null or empty group counts as a failed group, so the step callback moves on to the
        // next index instead of ending the run.
        if (ads == null || ads.isEmpty()) {
            AdLogger.logAdShow("后管无配置广告ID,结束$groupIndex")
            stepCallback.onGroupFailed(groupIndex)
            return
        }
        val adList = ads
        val count = adList.size
        // The counter and price list are new for each group and shared by reference with the
        // collector, which stores and counts results as the loaders deliver them.
        val currentIndex = Ref.IntRef()
        val collectedPrices = ArrayList<AdPriceBean>()
        val collector = BidCollector(collectedPrices, currentIndex, count, listener, activity, this, groupIndex, stepCallback)
        // Computed once per group, so every loader gets the same budget; for example, a 5000 ms
        // timeout with the group starting 1200 ms after startBidding gives each loader 3800 ms.
        val remaining = remainingTime(startTime, timeoutMillis)
        adList.forEach { adSlot ->
            if (adSlot.adShowData.adn == "TX") {
                RewardVideoAdManager().loadGdtRewardVideo(activity, adSlot, remaining, listener, collector)
            }
            if (adSlot.adShowData.adn == "KS") {
                RewardVideoAdManager().loadKsRewardVideo(activity, adSlot, remaining, listener, collector)
            }
            if (adSlot.adShowData.adn == "CSJ") {
                RewardVideoAdManager().loadCsjRewardVideo(activity, adSlot, remaining, listener, collector)
            }
            if (adSlot.adShowData.adn?.uppercase(Locale.ROOT) == "TAKU") {
                RewardVideoAdManager().loadAtRewardVideo(activity, adSlot, remaining, listener, collector)
            }
        }
    }

    /**
     * No groups at all, an index past the end or an elapsed timeout ends the run with onAllFailed.
     * Otherwise the group loads with a NextStepCallback that advances to groupIndex + 1 on
     * failure.
     */
    private fun bidGroup(activity: Activity, allIds: ArrayList<ArrayList<ThirdPartyAdBean>>, listener: BidAdListener, totalGroups: Int, groupIndex: Int) {
        val nextStepCallback = NextStepCallback(totalGroups, this, activity, allIds, listener)
        AdLogger.logAdShow("===激励竞价开始,$groupIndex:${TimeUtils.getNowString()}")
        if (totalGroups == 0) {
            AdLogger.logAdShow("后管无配置开屏广告ID，结束")
            listener.onAllFailed()
            return
        } else if (groupIndex >= totalGroups || this.timedOut) {
            AdLogger.logAdShow("激励广告超时，结束")
            listener.onAllFailed()
            return
        } else {
            loadGroupAds(activity, allIds.get(groupIndex), listener, nextStepCallback, groupIndex)
        }
    }

    /**
     * Returns the time left of the budget, never negative. For example, start 1000, timeout 5000
     * and now 3000 give elapsed 2000 and a result of 3000, while now 7000 gives elapsed 6000 and a
     * result of 0.
     */
    fun remainingTime(startTime: Long, timeoutMillis: Long): Long {
        val elapsed = System.currentTimeMillis() - startTime
        return if (elapsed < timeoutMillis) timeoutMillis - elapsed else 0L
    }

    /**
     * Records the start time and budget that remainingTime uses, arms the timeout flag, then
     * begins at group 0. allIds.size is the group count, so an empty list ends at once with
     * onAllFailed.
     */
    fun startBidding(activity: Activity, allIds: ArrayList<ArrayList<ThirdPartyAdBean>>, timeOut: Int, listener: BidAdListener) {
        startTime = System.currentTimeMillis()
        timeoutMillis = timeOut.toLong()
        // After timeOut ms no further group is started, and bidGroup ends with onAllFailed.
        Handler(Looper.getMainLooper()).postDelayed({ timedOut = true }, timeoutMillis)
        bidGroup(activity, allIds, listener, allIds.size, 0)
    }

    /**
     * One load result: the ranking price, the SDK ad object to show or notify (which may be null),
     * the slot configuration and the load time used in logs. A negative price can never be shown,
     * because BidCollector shows only a top price of 0 or more.
     */
    class AdPriceBean(private val ecpm: Float, ad: Any?, private val thirdPartyAdBean: ThirdPartyAdBean, loadDuration: Long, private val extraData: Any? = null) {
        private val adObject: Any? = ad
        private val costTime: Long = loadDuration

        fun getCostTime(): Long {
            return costTime
        }

        fun getEcpm(): Float {
            return ecpm
        }

        fun getAdObject(): Any? {
            return adObject
        }

        fun getThirdPartyAd(): ThirdPartyAdBean {
            return thirdPartyAdBean
        }

        /**
         * Field-by-field value equality; the price goes through Float.compareTo, so NaN equals NaN
         * but 0.0 and -0.0 differ, which matches the bit-based hashCode. reportLosses relies on
         * this to tell the winner from the others.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AdPriceBean) {
                return false
            }
            if (ecpm.compareTo(other.ecpm) != 0) {
                return false
            }
            if (adObject != other.adObject) {
                return false
            }
            if (thirdPartyAdBean != other.thirdPartyAdBean) {
                return false
            }
            if (costTime != other.costTime) {
                return false
            }
            if (extraData != other.extraData) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Combines the same five fields as equals with the usual 31 multiplier; Int overflow
            // simply wraps.
            val first = ecpm.toBits()
            val result = (((first * 31 + (if (adObject != null) adObject.hashCode() else 0)) * 31 + thirdPartyAdBean.hashCode()) * 31 + costTime.hashCode()) * 31 + (if (extraData != null) extraData.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return "AdPriceBean(ecmp=$ecpm, splashView=$adObject, thirdPartyAdBean=$thirdPartyAdBean, costTime=$costTime, extraData=$extraData)"
        }
    }

    class RewardBiddingFactory {
        fun create(): RewardVideoBidding {
            return RewardVideoBidding()
        }
    }

    /**
     * Called with a group's index when that group yields no ad that can be shown.
     */
    interface BidStepCallback {
        fun onGroupFailed(groupIndex: Int)
    }

    /**
     * BidCollector implements this and decides its group on the call that brings its count to the
     * group size.
     */
    interface BidResultCallback {
        fun onBidResult(result: AdPriceBean)
    }

    /**
     * Reports to the caller for the whole run. In this code onAllFailed is the final signal when
     * no group wins, and onWinnerSelected then onWinnerPriced come just before the winner is
     * shown.
     */
    interface BidAdListener {
        fun onAdInfoReceived(bean: ThirdPartyAdBean, info: ATAdInfo)
        fun onAdClicked(bean: ThirdPartyAdBean)
        fun onWinnerPriced(bean: AdPriceBean)
        fun onAdShown(bean: ThirdPartyAdBean)
        fun onWinnerSelected()
        fun onAdError(bean: ThirdPartyAdBean, errorCode: Int, errorMsg: String)
        fun onAdLoaded(bean: ThirdPartyAdBean)
        fun onAdEcpmUpdated(bean: ThirdPartyAdBean, ecpm: Float)
        fun onAllFailed()
        fun onAdClosed()
        fun onAdEcpmReceived(bean: ThirdPartyAdBean, ecpm: Float)
        fun onRewardEarned()
        fun onBidEvaluated(bid: AdPriceBean)
    }

    /**
     * Gathers the results of one group. When the shared counter reaches total, it either shows the
     * highest bid and notifies the losers, or reports every bid as lost and hands control back
     * through stepCallback.
     */
    class BidCollector(private val list: MutableList<AdPriceBean>, private val counter: Ref.IntRef, private val total: Int, private val listener: BidAdListener, private val activity: Activity, private val owner: RewardVideoBidding, private val groupIndex: Int, private val stepCallback: BidStepCallback) : BidResultCallback {
        /**
         * Sorts ascending by eCPM, so the last element of a sorted list holds the highest price.
         */
        class PriceComparator : Comparator<AdPriceBean> {
            override fun compare(o1: AdPriceBean, o2: AdPriceBean): Int {
                return compareValues(o1.getEcpm(), o2.getEcpm())
            }
        }

        /**
         * Relays playback events of a winning KsRewardVideoAd to the BidAdListener; bean supplies
         * the slot and the ad object used to read the final eCPM.
         */
        class KsRewardListener(private val listener: BidAdListener, private val bean: AdPriceBean) : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                listener.onAdClicked(bean.getThirdPartyAd())
            }

            override fun onExtraRewardVerify(p0: Int) {
                AdLogger.logAdShow("快手奖励 onExtraRewardVerify p0：$p0")
            }

            override fun onPageDismiss() {
                listener.onAdClosed()
            }

            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
                AdLogger.logAdShow("获取快手奖励taskType：$taskType currentTaskStatus:$currentTaskStatus")
            }

            /**
             * The price is read again from the ad object after the reward. Any failure, including
             * a failed cast, leaves it at 0, and onAdEcpmReceived is still called.
             */
            override fun onRewardVerify() {
                AdLogger.logAdShow("已完成快手激励视频广告，获取激励")
                listener.onRewardEarned()
                var ecpm = 0.0f
                try {
                    ecpm = (bean.getAdObject() as KsRewardVideoAd).getECPM().toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onAdEcpmReceived(bean.getThirdPartyAd(), ecpm)
            }

            override fun onVideoPlayEnd() {
            }

            override fun onVideoPlayError(errorCode: Int, extraCode: Int) {
                listener.onAdError(bean.getThirdPartyAd(), errorCode, "快手广告播放错误信息" + extraCode)
            }

            override fun onVideoPlayStart() {
                listener.onAdShown(bean.getThirdPartyAd())
            }

            override fun onVideoSkipToEnd(p0: Long) {
            }

            /**
             * Handled the same way as the no-argument onRewardVerify; rewardInfo is not read.
             */
            override fun onRewardVerify(rewardInfo: Map<String?, Any?>) {
                AdLogger.logAdShow("已完成快手激励视频广告，获取激励")
                listener.onRewardEarned()
                var ecpm = 0.0f
                try {
                    ecpm = (bean.getAdObject() as KsRewardVideoAd).getECPM().toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onAdEcpmReceived(bean.getThirdPartyAd(), ecpm)
            }
        }

        /**
         * Registered only for TTRewardVideoAd winners, which keeps the cast valid. When the
         * hosting activity is destroyed, it unregisters that activity's lifecycle callbacks and
         * destroys the ad's mediation manager.
         */
        class ActivityDestroyCallback(private val bean: AdPriceBean) : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                com.blankj.utilcode.util.ActivityUtils.removeActivityLifecycleCallbacks(activity)
                (bean.getAdObject() as TTRewardVideoAd).getMediationManager().destroy()
            }
        }

        /**
         * Relays the events of a winning TTRewardVideoAd; only close, show and reward arrival
         * reach the BidAdListener.
         */
        class TtRewardListener(private val listener: BidAdListener, private val bean: AdPriceBean) : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClose() {
                listener.onAdClosed()
            }

            override fun onAdShow() {
                listener.onAdShown(bean.getThirdPartyAd())
            }

            override fun onAdVideoBarClick() {
            }

            /**
             * An invalid reward is only logged, with no onRewardEarned and no eCPM report. For a
             * valid reward the show eCPM comes from the mediation manager, and any exception, such
             * as a missing or non-numeric value, leaves it at 0.
             */
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                if (!isRewardValid) {
                    AdLogger.logAdShow("已完成穿山甲激励广告，获取奖励失败：\$${com.blankj.utilcode.util.GsonUtils.toJson(extraInfo)}")
                    return
                }
                listener.onRewardEarned()
                AdLogger.logAdShow("已完成穿山甲激励广告，奖励：\$${com.blankj.utilcode.util.GsonUtils.toJson(extraInfo)}")
                var ecpm = 0.0f
                try {
                    ecpm = (bean.getAdObject() as TTRewardVideoAd).getMediationManager().getShowEcpm().getEcpm().toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onAdEcpmReceived(bean.getThirdPartyAd(), ecpm)
            }

            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
            }
        }

        /**
         * Results may arrive in any order. The counter is compared with total after each add, so
         * only the call that brings it to exactly total decides the group.
         */
        override fun onBidResult(result: AdPriceBean) {
            list.add(result)
            counter.element = (counter.element + 1).toInt()
            // Once every ad of the group has answered, the highest bid is shown
            if (counter.element == total) {
                list.forEach { bean ->
                    AdLogger.logAdShow("广告类型:${bean.getThirdPartyAd().adShowData.adn},消耗时间:${bean.getCostTime()},价格:${bean.getEcpm()}")
                }
                // A later price replaces the current one only when it is strictly greater, so on a
                // tie the earliest result wins; for example, 5, -1, 5 keeps the first 5.
                val max = list.iterator().let {
                    if (!it.hasNext()) null
                    else {
                        var maxElem = it.next()
                        if (!it.hasNext()) maxElem
                        else {
                            var maxValue = maxElem.getEcpm()
                            do {
                                val e = it.next()
                                val v = e.getEcpm()
                                if (maxValue.compareTo(v) < 0) {
                                    maxElem = e
                                    maxValue = v
                                }
                            } while (it.hasNext())
                            maxElem
                        }
                    }
                }
                AdLogger.logAdShow("价格最高:${max?.getEcpm()},广告类型：${max?.getThirdPartyAd()?.adShowData?.adn},消耗时间：${max?.getCostTime()}")
                // For example, prices 3, 8, 5 sort to 3, 5, 8, so the winner is told 5. A single
                // result passes 0, and a tie at the top passes the winner's own price.
                val sortedList = list.sortedWith(PriceComparator())
                // Second-highest price, reported to the winning network
                val winnerPrice = if (sortedList.size >= 2) sortedList[sortedList.size - 2].getEcpm() else 0
                // The negated check treats NaN and every negative top price as no winner. All
                // bids, the top one included, get loss reports, and the next group is tried.
                if (max == null || !(max.getEcpm() >= 0.0f)) {
                    sendLossNotifications(owner, listener, list, max, false)
                    stepCallback.onGroupFailed(groupIndex)
                    AdLogger.logAdShow("===插屏竞价结束,$groupIndex:${TimeUtils.getNowString()}")
                } else {
                    listener.onWinnerSelected()
                    listener.onWinnerPriced(max)
                    val winnerAdObj = max.getAdObject()
                    // Each SDK type is shown its own way; realtime-bid RewardVideoAD and
                    // KsRewardVideoAd winners are first told the winning and second price.
                    if (winnerAdObj is RewardVideoAD) {
                        if (max.getThirdPartyAd().adShowData.isRealtimeBid()) {
                            val map = LinkedHashMap<String, Any>()
                            map["expectCostPrice"] = max.getEcpm()
                            map["highestLossPrice"] = winnerPrice
                            winnerAdObj.sendWinNotification(map)
                            AdLogger.logAdShow("优量汇竞价成功回调参数，expectCostPrice:${max.getEcpm()},highestLossPrice：$winnerPrice")
                        }
                        winnerAdObj.showAD()
                    } else if (winnerAdObj is ATRewardVideoAd) {
                        winnerAdObj.show(activity)
                    } else if (winnerAdObj is KsRewardVideoAd) {
                        winnerAdObj.setRewardAdInteractionListener(KsRewardListener(listener, max))
                        if (max.getThirdPartyAd().adShowData.isRealtimeBid()) {
                            winnerAdObj.setBidEcpm(max.getEcpm().toLong(), winnerPrice.toLong())
                            AdLogger.logAdShow("快手竞价成功回调参数,maxPrice:${max.getEcpm()},secondLargePrice:${winnerPrice.toLong()}")
                        }
                        winnerAdObj.showRewardVideoAd(activity, VideoPlayConfigImpl())
                    } else if (winnerAdObj is TTRewardVideoAd) {
                        // The lifecycle callback is attached before showing, so the mediation
                        // manager is destroyed together with the activity.
                        com.blankj.utilcode.util.ActivityUtils.addActivityLifecycleCallbacks(activity, ActivityDestroyCallback(max))
                        winnerAdObj.setRewardAdInteractionListener(TtRewardListener(listener, max))
                        winnerAdObj.showRewardVideoAd(activity)
                    }
                    // The losses are reported after the winner starts showing, with the winner
                    // itself left out.
                    sendLossNotifications(owner, listener, list, max, true)
                    AdLogger.logAdShow("===插屏竞价结束,$groupIndex:${TimeUtils.getNowString()}")
                }
            }
        }
    }

    /**
     * bidGroup creates a new one for each group; on failure it starts the next group or, after the
     * last one, ends the run with onAllFailed.
     */
    class NextStepCallback(private val groupCount: Int, private val owner: RewardVideoBidding, private val activity: Activity, private val allIds: ArrayList<ArrayList<ThirdPartyAdBean>>, private val listener: BidAdListener) : BidStepCallback {
        override fun onGroupFailed(groupIndex: Int) {
            val nextGroup = groupIndex + 1
            // bidGroup checks the index and the timeout flag again, so a timed-out run ends there.
            if (nextGroup < groupCount) {
                requestNextGroup(owner, activity, allIds, listener, groupCount, nextGroup)
            } else {
                listener.onAllFailed()
            }
        }
    }
}
