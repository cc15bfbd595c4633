/*
 * Loads one rewarded video from one of four ad SDKs (com.bytedance, com.kwad, com.anythink,
 * com.qq.e) and turns each outcome into one bid result for a RewardVideoBidding.BidResultCallback.
 * Each load method creates Ref boxes: a timeout type, two Handler slots, and for three of the SDKs
 * a reported flag. It posts a per-layer timeout and a total timeout on the main looper, then
 * starts the SDK load with a listener that holds the same boxes. A load, an error or a timeout
 * cancels the other pending timers, and a timeout also writes a negative code into the type, so a
 * later load only calls onAdEcpmUpdated. Negative prices mark failures: -1 error, -2 or -4
 * timeout, -3 invalid ad, -5 already shown.
 */
package app.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import kotlin.jvm.internal.Ref

/**
 * Keeps no per-request state of its own. Every load call creates fresh Ref boxes, so two loads
 * never share timers, flags or timeout types.
 */
class RewardVideoAdManager {
    companion object {
        /**
         * Log tag used when AtRewardVideoListener logs a play failure.
         */
        val TAG = "RewardVideoAdManager"

        /**
         * Layer-timeout task posted by loadCsjRewardVideo. It cancels the total timer so only one
         * timeout reports. It sets the type to -2 so a late cached callback only updates ecpm, and
         * it sends price -2 with no ad. Example: started at 1000 ms and fired at 1800 ms gives
         * loadDuration 800.
         */
        private fun csjLayerTimeout(
            thirdPartyAdBean: ThirdPartyAdBean,
            csjRemainHandler: Ref.ObjectRef<Handler?>,
            csjTimeoutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            // The error is stored on the bean before onBidResult runs, so the bean already carries
            // the cause when the result arrives.
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
            thirdPartyAdBean.responseError = error
            // element is null when no total timer was scheduled (timeoutMillis <= 0); the safe
            // call then does nothing.
            csjRemainHandler.element?.removeCallbacksAndMessages(null)
            csjTimeoutType.element = -2F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        private fun onAdRevenue(info: ATAdInfo?) {}

        /**
         * Total-timeout task posted by loadKsRewardVideo. It cancels the layer timer and sets the
         * type to -4, but it reports price -2 with no ad, the same price a layer timeout sends.
         * Only the error code -4, the type and the message set it apart.
         */
        private fun ksTotalTimeout(
            thirdPartyAdBean: ThirdPartyAdBean,
            ksLayoutHandler: Ref.ObjectRef<Handler?>,
            ksTimeOutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            val error = AdResponseError(-4, "本次广告请求响应返回时长超出QNM广告位总超时时长")
            thirdPartyAdBean.responseError = error
            ksLayoutHandler.element?.removeCallbacksAndMessages(null)
            ksTimeOutType.element = -4F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Total-timeout task for loadCsjRewardVideo, which cancels the layer timer. It writes -2
         * into the type, the error code and the price, so only the message text separates it from
         * csjLayerTimeout.
         */
        private fun csjTotalTimeout(
            thirdPartyAdBean: ThirdPartyAdBean,
            csjSingleHandler: Ref.ObjectRef<Handler?>,
            csjTimeoutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位总超时时长")
            thirdPartyAdBean.responseError = error
            csjSingleHandler.element?.removeCallbacksAndMessages(null)
            csjTimeoutType.element = -2F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Layer-timeout task for loadAtRewardVideo, with the same effect as ksLayerTimeout: it
         * cancels the total timer, sets type -2 and reports price -2 with no ad. Because the
         * listener then sees a nonzero type, a later load only calls onAdEcpmUpdated.
         */
        private fun ksLayerTimeoutAlt(
            thirdPartyAdBean: ThirdPartyAdBean,
            ksRemainHandler: Ref.ObjectRef<Handler?>,
            ksTimeOutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
            thirdPartyAdBean.responseError = error
            ksRemainHandler.element?.removeCallbacksAndMessages(null)
            ksTimeOutType.element = -2F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Layer-timeout task for loadGdtRewardVideo. Unlike the other layer timeouts, it passes
         * the current ad from rewardVideoAD.element, which may be null if this runs before
         * loadGdtRewardVideo stores the ad.
         */
        private fun csjLayerTimeoutWithAd(
            remainTimeHandler: Ref.ObjectRef<Handler?>,
            timeOutType: Ref.FloatRef,
            thirdPartyAdBean: ThirdPartyAdBean,
            priceListener: RewardVideoBidding.BidResultCallback,
            rewardVideoAD: Ref.ObjectRef<RewardVideoAD?>,
            startTime: Long
        ) {
            // Cancels the total timer first so it cannot send a second result for this request.
            remainTimeHandler.element?.removeCallbacksAndMessages(null)
            timeOutType.element = -2F
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
            thirdPartyAdBean.responseError = error
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    rewardVideoAD.element,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Total-timeout task for loadAtRewardVideo, identical in effect to ksTotalTimeout: it
         * cancels the layer timer and sets type -4 and error code -4, but reports price -2 with no
         * ad.
         */
        private fun ksTotalTimeoutAlt(
            thirdPartyAdBean: ThirdPartyAdBean,
            ksLayoutHandler: Ref.ObjectRef<Handler?>,
            ksTimeOutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            val error = AdResponseError(-4, "本次广告请求响应返回时长超出QNM广告位总超时时长")
            thirdPartyAdBean.responseError = error
            ksLayoutHandler.element?.removeCallbacksAndMessages(null)
            ksTimeOutType.element = -4F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Total-timeout task for loadGdtRewardVideo, and the only timeout that reports price -4.
         * It also passes the ad. The type becomes -4, so a later GdtRewardVideoListener.onADLoad
         * takes its first branch and, for real-time bids, sends a loss notification.
         */
        private fun csjTotalTimeoutWithAd(
            singlelayerHandler: Ref.ObjectRef<Handler?>,
            timeOutType: Ref.FloatRef,
            thirdPartyAdBean: ThirdPartyAdBean,
            priceListener: RewardVideoBidding.BidResultCallback,
            rewardVideoAD: Ref.ObjectRef<RewardVideoAD?>,
            startTime: Long
        ) {
            singlelayerHandler.element?.removeCallbacksAndMessages(null)
            timeOutType.element = -4F
            // Error code -2 here, while the type and the price are -4.
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位总超时时长")
            thirdPartyAdBean.responseError = error
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -4F,
                    rewardVideoAD.element,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

        /**
         * Layer-timeout task for loadKsRewardVideo: it cancels the total timer, sets type -2 and
         * reports price -2 with no ad. A load arriving after this only updates ecpm and, for
         * real-time bids, reports the exposure as failed.
         */
        private fun ksLayerTimeout(
            thirdPartyAdBean: ThirdPartyAdBean,
            ksRemainHandler: Ref.ObjectRef<Handler?>,
            ksTimeOutType: Ref.FloatRef,
            priceListener: RewardVideoBidding.BidResultCallback,
            startTime: Long
        ) {
            val error = AdResponseError(-2, "本次广告请求响应返回时长超出QNM广告位单层超时时长")
            thirdPartyAdBean.responseError = error
            ksRemainHandler.element?.removeCallbacksAndMessages(null)
            ksTimeOutType.element = -2F
            priceListener.onBidResult(
                RewardVideoBidding.AdPriceBean(
                    -2F,
                    null,
                    thirdPartyAdBean = thirdPartyAdBean,
                    loadDuration = System.currentTimeMillis() - startTime
                )
            )
        }

    }

    /**
     * Listener for the com.bytedance loader, with no reported flag. A bid result comes from
     * onRewardVideoCached or onError only while the timeout type is still 0. In that case the
     * callback also cancels both timers, so no timeout result follows.
     */
    class CsjRewardVideoListener(
        private val thirdPartyAdBean: ThirdPartyAdBean,
        private val listener: RewardVideoBidding.BidAdListener,
        private val timeOutType: Ref.FloatRef,
        private val singleHandler: Ref.ObjectRef<Handler?>,
        private val remainHandler: Ref.ObjectRef<Handler?>,
        private val priceListener: RewardVideoBidding.BidResultCallback,
        private val startTime: Long
    ) : TTAdNative.RewardVideoAdListener {
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {

        }


        override fun onRewardVideoCached() {}

        /**
         * The cached callback, not onRewardVideoAdLoad, sends the result: the configured
         * getBidPrice() plus the ad. Example: cached 600 ms after start with no timeout yet sends
         * the bid price and loadDuration 600. The same callback after a layer timeout only sends
         * onAdEcpmUpdated(bean, -2F).
         */
        override fun onRewardVideoCached(ad: TTRewardVideoAd) {
            val timeType = timeOutType.element
            if (timeType == 0F) {
                singleHandler.element?.removeCallbacksAndMessages(null)
                remainHandler.element?.removeCallbacksAndMessages(null)
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        thirdPartyAdBean.adShowData.getBidPrice(),
                        ad,
                        thirdPartyAdBean,
                        System.currentTimeMillis() - startTime
                    )
                )
            } else {
                // timeType is the negative timeout code here, not a price; the timeout task has
                // already sent this request's bid result.
                listener.onAdEcpmUpdated(thirdPartyAdBean, timeType.toFloat())
            }
        }

        /**
         * onAdError runs on every error, even after a timeout. The -1 result is sent only while no
         * timeout has reported.
         */
        override fun onError(code: Int, message: String) {
            thirdPartyAdBean.responseError = AdResponseError(code, message)
            listener.onAdError(thirdPartyAdBean, code, message)
            if (timeOutType.element == 0F) {
                singleHandler.element?.removeCallbacksAndMessages(null)
                remainHandler.element?.removeCallbacksAndMessages(null)
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -1F,
                        null,
                        thirdPartyAdBean = thirdPartyAdBean,
                        loadDuration = System.currentTimeMillis() - startTime
                    )
                )
            }
        }

    }

    /**
     * The reported flag records that a bid result was sent from a load, so a later error does not
     * send a second one. The timeout flag does the same for a timeout that has already reported.
     */
    class KsRewardVideoListener(
        private val layoutHandler: Ref.ObjectRef<Handler?>, private val remainHandler: Ref.ObjectRef<Handler?>,
        private val listener: RewardVideoBidding.BidAdListener, private val thirdPartyAdBean: ThirdPartyAdBean,
        private val reported: Ref.BooleanRef, private val priceListener: RewardVideoBidding.BidResultCallback,
        private val startTime: Long, private val timeOutType: Ref.FloatRef
    ) :
        KsLoadManager.RewardVideoAdListener {
        /**
         * Both timers are cleared first, so no timeout can follow an error. The -1 result needs
         * both flags clear: reported stays false unless onRewardVideoAdLoad took its no-timeout
         * branch, and the type stays 0 until a timeout task runs.
         */
        override fun onError(code: Int, msg: String) {
            AdLog.log("onNoAD ks:$msg,code:$code")
            layoutHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            listener.onAdError(thirdPartyAdBean, code, msg)
            thirdPartyAdBean.responseError = AdResponseError(code, msg)
            if (!reported.element && timeOutType.element == 0F) {
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -1F,
                        null,
                        thirdPartyAdBean = thirdPartyAdBean,
                        loadDuration = System.currentTimeMillis() - startTime
                    )
                )
            }
        }

        /**
         * Cancels both timers, then uses the type to decide whether this load still competes. A
         * null or empty list gives ksAd null, which still goes through; a real-time bid then
         * reports price 0f with no ad.
         */
        override fun onRewardVideoAdLoad(ksRewardVideoAdList: List<KsRewardVideoAd>?) {
            layoutHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            val ksAd =
                if (ksRewardVideoAdList.isNullOrEmpty()) null else ksRewardVideoAdList[0]
            val timeType = timeOutType.element
            // A timeout already reported for this request. The load only passes on the timeout
            // code and, for real-time bids, marks the exposure as failed on the ad with the fixed
            // values set below.
            if (timeType != 0F) {
                listener.onAdEcpmUpdated(thirdPartyAdBean, timeType.toFloat())
                if(thirdPartyAdBean.adShowData.isRealtimeBid())
                {
                    val exposureFailedReason = AdExposureFailedReason()
                    exposureFailedReason.winEcpm = 0
                    exposureFailedReason.adnName = "other"
                    exposureFailedReason.adnType = 2
                    ksAd?.reportAdExposureFailed(4,
                        exposureFailedReason)
                    AdLogger.logAdShow("快手竞价失败，winEcpm:"
                            + exposureFailedReason.winEcpm + ",adnName:" + exposureFailedReason.adnName
                            + ",adnType:" + exposureFailedReason.adnType)
                }
            } else {
                // Set before reporting, so a later onError does not send a -1 result for the same
                // request.
                reported.element = true
                // Real-time bids use the ecpm returned by the ad: ecpm 350 sends 350f, and a
                // missing ad sends 0f. Other bids use the configured getBidPrice().
                if (thirdPartyAdBean.adShowData.isRealtimeBid()) priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        ksAd?.ecpm?.toFloat() ?: 0f,
                        ksAd,
                        thirdPartyAdBean,
                        System.currentTimeMillis() - startTime
                    )
                )
                else priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        thirdPartyAdBean.adShowData.getBidPrice(),
                        ksAd,
                        thirdPartyAdBean,
                        System.currentTimeMillis() - startTime
                    )
                )
            }
        }

        override fun onRewardVideoResult(rewardVideoAdList: List<KsRewardVideoAd>?) {}
    }

    /**
     * Listener for an ATRewardVideoAd. Its load and failure paths follow the same reported and
     * timeout-type rules as KsRewardVideoListener. It also forwards playback events (start, click,
     * reward, close) to the BidAdListener.
     */
    class AtRewardVideoListener(
        private val layoutHandler: Ref.ObjectRef<Handler?>, private val remainHandler: Ref.ObjectRef<Handler?>,
        private val timeOutType: Ref.FloatRef, private val listener: RewardVideoBidding.BidAdListener,
        private val thirdPartyAdBean: ThirdPartyAdBean, private val reported: Ref.BooleanRef,
        private val priceListener: RewardVideoBidding.BidResultCallback, private val ad: ATRewardVideoAd,
        private val startTime: Long
    ) : ATRewardVideoListener {
        /**
         * onAdInfoReceived runs before onRewardEarned, so the ad info is passed on before the
         * reward event.
         */
        override fun onReward(atAdInfo: ATAdInfo) {
            AdLogger.logAdShow("已完成Taku激励视频广告，获取激励")
            listener.onAdInfoReceived(thirdPartyAdBean, atAdInfo)
            listener.onRewardEarned()
        }

        override fun onRewardedVideoAdClosed(atAdInfo: ATAdInfo) {
            listener.onAdClosed()
        }

        /**
         * Clears both timers first, so no timeout result follows this failure.
         */
        override fun onRewardedVideoAdFailed(adError: AdError) {
            layoutHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            // -3 stays when the code string is not a valid Int, because toInt throws
            // NumberFormatException and the catch swallows it. Example: "4001" gives 4001, while
            // "abc" keeps -3.
            var errorCode = -3
            try {
                errorCode = adError.code.toInt()
            } catch (_: Exception) {
            }

            listener.onAdError(thirdPartyAdBean, errorCode, adError.desc)
            thirdPartyAdBean.responseError = AdResponseError(errorCode, adError.desc)
            // A failure after a successful load (reported true) or after a timeout reaches only
            // onAdError and the bean, not the bid callback.
            if (!reported.element && timeOutType.element == 0F) {
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -1F,
                        null,
                        thirdPartyAdBean = thirdPartyAdBean,
                        loadDuration = System.currentTimeMillis() - startTime
                    )
                )
            }
        }


        /**
         * Reports the configured getBidPrice() with the ATRewardVideoAd passed at construction.
         * There is no real-time branch here as there is in the other listeners.
         */
        override fun onRewardedVideoAdLoaded() {
            layoutHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            val timeType = timeOutType.element
            if (timeType != 0F) {
                listener.onAdEcpmUpdated(thirdPartyAdBean, timeType.toFloat())
            } else {
                reported.element = true
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        thirdPartyAdBean.adShowData.getBidPrice(),
                        ad,
                        thirdPartyAdBean,
                        System.currentTimeMillis() - startTime
                    )
                )
            }
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo) {
            listener.onAdShown(thirdPartyAdBean)
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo) {}

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
            // Play failures are only logged; no listener callback and no bid result follow.
            Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError?.fullErrorInfo)
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo) {
            listener.onAdClicked(thirdPartyAdBean)
        }
    }

    /**
     * Listener for RewardVideoAD. It reads the ad through rewardVideoAdRef because the ad is built
     * with this listener and stored in the Ref only afterwards. onADLoad checks four cases in
     * order: a timeout already reported, the ad already shown, a valid ad, or an invalid one.
     */
    class GdtRewardVideoListener(
        private val singleLayerHandler: Ref.ObjectRef<Handler?>, private val remainHandler: Ref.ObjectRef<Handler?>,
        private val timeOutType: Ref.FloatRef, private val listener: RewardVideoBidding.BidAdListener,
        private val thirdPartyAdBean: ThirdPartyAdBean, private val rewardVideoAdRef: Ref.ObjectRef<RewardVideoAD?>,
        private val reported: Ref.BooleanRef, private val priceListener: RewardVideoBidding.BidResultCallback,
        private val startTime: Long
    ) : RewardVideoADListener {
        /**
         * Cancels both timers before choosing a case, so no timeout can report after this
         * callback.
         */
        override fun onADLoad() {
            singleLayerHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            val timeType = timeOutType.element
            // After a timeout, the timeout code goes to onAdEcpmUpdated. For real-time bids, a
            // loss notification with the fixed reason and adn id is also sent to the ad.
            if (timeType != 0F) {
                listener.onAdEcpmUpdated(thirdPartyAdBean, timeType.toFloat())
                if(thirdPartyAdBean.adShowData.isRealtimeBid())
                {
                    val extraInfo = HashMap<String, Any>()
                    extraInfo["lossReason"] = 101
                    extraInfo["adnId"] = "2"
                    rewardVideoAdRef.element?.sendLossNotification(extraInfo)
                    AdLogger.logAdShow("优量汇竞价失败参数，winPrice:"
                            + extraInfo["winPrice"]
                            + ",lossReason:" + extraInfo["lossReason"]
                            + ",adnId:" + extraInfo["adnId"])
                }
            } else if (rewardVideoAdRef.element?.hasShown() == true) {
                reported.element = true
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -5F,
                        loadDuration = System.currentTimeMillis() - startTime,
                        thirdPartyAdBean = thirdPartyAdBean,
                        ad = rewardVideoAdRef.element
                    )
                )
            } else if (rewardVideoAdRef.element?.isValid == true) {
                reported.element = true
                if (thirdPartyAdBean.adShowData.isRealtimeBid())
                    priceListener.onBidResult(
                        RewardVideoBidding.AdPriceBean(
                            rewardVideoAdRef.element?.ecpm?.toFloat() ?: 0f,
                            rewardVideoAdRef.element,
                            thirdPartyAdBean,
                            System.currentTimeMillis() - startTime
                        )
                    )
                else priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        thirdPartyAdBean.adShowData.getBidPrice(),
                        rewardVideoAdRef.element,
                        thirdPartyAdBean,
                        System.currentTimeMillis() - startTime
                    )
                )
            } else {
                reported.element = true
                priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -3F,
                        loadDuration = System.currentTimeMillis() - startTime,
                        thirdPartyAdBean = thirdPartyAdBean,
                        ad = rewardVideoAdRef.element
                    )
                )
            }
        }

        override fun onVideoCached() {
        }

        override fun onADShow() {
        }
        /**
         * The shown event is forwarded on exposure; onADShow above does nothing.
         */
        override fun onADExpose() {
            listener.onAdShown(thirdPartyAdBean)
        }

        /**
         * A null error gets code -1 and a fixed message, and a non-null one keeps the SDK's code
         * and message. Both then follow the same rule: after a timeout a loss notification is
         * sent, otherwise a -1 result goes out unless onADLoad already reported.
         */
        override fun onError(error: com.qq.e.comm.util.AdError?) {
            AdLog.log("onNoAD ylh:" + error?.errorMsg + ",code:" + error?.errorCode)
            singleLayerHandler.element?.removeCallbacksAndMessages(null)
            remainHandler.element?.removeCallbacksAndMessages(null)
            if (error == null) {
                thirdPartyAdBean.responseError = AdResponseError(-1, "优量汇无返回广告错误数据")
                listener.onAdError(thirdPartyAdBean, -1, "优量汇无返回广告错误数据")
                if (timeOutType.element != 0F) {
                    val extraInfo = HashMap<String, Any>()
                    extraInfo["lossReason"] = 2
                    extraInfo["adnId"] = "2"
                    rewardVideoAdRef.element?.sendLossNotification(extraInfo)
                } else if (!reported.element) priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -1F,
                        loadDuration = System.currentTimeMillis() - startTime,
                        thirdPartyAdBean = thirdPartyAdBean,
                        ad = rewardVideoAdRef.element
                    )
                )
            }
            // The two ifs exclude each other because error is a parameter and cannot change
            // between them.
            if (error != null) {
                thirdPartyAdBean.responseError = AdResponseError(error.errorCode, error.errorMsg)
                listener.onAdError(thirdPartyAdBean, error.errorCode, error.errorMsg)
                if (timeOutType.element != 0F) {
                    val extraInfo = HashMap<String, Any>()
                    extraInfo["lossReason"] = 2
                    extraInfo["adnId"] = "2"
                    rewardVideoAdRef.element?.sendLossNotification(extraInfo)
                } else if (!reported.element) priceListener.onBidResult(
                    RewardVideoBidding.AdPriceBean(
                        -1F,
                        loadDuration = System.currentTimeMillis() - startTime,
                        thirdPartyAdBean = thirdPartyAdBean,
                        ad = rewardVideoAdRef.element
                    )
                )
            }
        }

        override fun onADClose() {
            listener.onAdClosed()
        }


        override fun onADClick() {
            listener.onAdClicked(thirdPartyAdBean)
        }

        override fun onVideoComplete() {
        }

        /**
         * The reward event goes out first. The ecpm read is wrapped so a throwing getter leaves 0f
         * and onAdEcpmReceived still runs.
         */
        override fun onReward(map: Map<String, Any>?) {
            listener.onRewardEarned()
            AdLogger.logAdShow("已完成优量汇激励视频广告，获取激励:" + com.blankj.utilcode.util.GsonUtils.toJson(map))
            var ecpm = 0f
            try {
                ecpm = rewardVideoAdRef.element?.ecpm?.toFloat() ?: 0f
            } catch (e:Exception)
            {
                e.printStackTrace()
            }
            listener.onAdEcpmReceived(thirdPartyAdBean,ecpm)
        }
    }

    /**
     * Starts one com.bytedance rewarded load. The layer timer uses adShowData.timeoutMillis and
     * the total timer uses the timeoutMillis parameter; a value of 0 or less skips that timer and
     * leaves its Handler null. Example: layer 800 and total 3000 with no response means the layer
     * task fires at 800, cancels the total timer and reports -2.
     */
    fun loadCsjRewardVideo(
        act: Activity, thirdPartyAdBean: ThirdPartyAdBean, timeoutMillis: Long,
        listener: RewardVideoBidding.BidAdListener, priceListener: RewardVideoBidding.BidResultCallback
    ) {
        // Initialization runs before startTime is taken, so its cost is not counted in
        // loadDuration or in either timeout.
        CsjSdkInitializer.init(Utils.getApp(), false, thirdPartyAdBean.adShowData.appId)
        // Starts at 0F, which the listener reads as "no timeout yet"; each timeout task overwrites
        // it with -2F or -4F.
        val timeOutType = Ref.FloatRef()
        // Boxes let each timeout task cancel the other timer. The remain handler is created only
        // after the layer task is posted, and the lambda reads the box when it runs, not when it
        // is built.
        val singleHandler = Ref.ObjectRef<Handler?>()
        val remainHandler = Ref.ObjectRef<Handler?>()
        // Taken before the timers are posted and the load starts, so every loadDuration counts
        // from here.
        val startTime = System.currentTimeMillis()

        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            singleHandler.element = Handler(Looper.getMainLooper())
            singleHandler.element?.postDelayed(
                {
                    csjLayerTimeout(
                        thirdPartyAdBean,
                        remainHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                thirdPartyAdBean.adShowData.timeoutMillis
            )
        }
        if (timeoutMillis > 0) {
            remainHandler.element = Handler(Looper.getMainLooper())
            remainHandler.element?.postDelayed(
                {
                    csjTotalTimeout(
                        thirdPartyAdBean,
                        singleHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                timeoutMillis
            )
        }
        // The orientation value and the extra-object keys and values are passed to the SDK as they
        // stand.
        val adSlot = AdSlot.Builder()
            .setCodeId(thirdPartyAdBean.adShowData.codeId)
            // portrait
            .setOrientation(1)
            .setExpressViewAcceptedSize(AdSizeUtils.width(), AdSizeUtils.height())
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("pangle", "pangleRewardCustomData")
                    .setExtraObject("gdt", "gdtRewardCustomData")
                    .setExtraObject("baidu", "baiduRewardCustomData")
                    .build()
            )
            .build()
        CsjSdkInitializer.getAdManager().createAdNative(Utils.getApp())
            .loadRewardVideoAd(
                adSlot,
                CsjRewardVideoListener(
                    thirdPartyAdBean,
                    listener,
                    timeOutType,
                    singleHandler,
                    remainHandler,
                    priceListener,
                    startTime
                )
            )
        // Called right after the load request is issued, not from a listener callback.
        listener.onAdLoaded(thirdPartyAdBean)
    }

    /**
     * Same timer scheme as loadCsjRewardVideo, plus a reported flag shared with
     * KsRewardVideoListener. Each Handler is created, posted and then stored in its box; the other
     * timer's task reads the box only when it fires.
     */
    fun loadKsRewardVideo(
        act: Activity, thirdPartyAdBean: ThirdPartyAdBean, timeoutMillis: Long,
        listener: RewardVideoBidding.BidAdListener, priceListener: RewardVideoBidding.BidResultCallback
    ) {
        // Runs before startTime is taken, so SDK setup is not part of loadDuration or of either
        // timeout.
        KsSdkInitializer.init(Utils.getApp(), thirdPartyAdBean.adShowData.appId)
        val timeOutType = Ref.FloatRef()
        val reported = Ref.BooleanRef()
        val startTime = System.currentTimeMillis()
        val layoutHandler: Ref.ObjectRef<Handler?> =
            Ref.ObjectRef()
        val remainHandler: Ref.ObjectRef<Handler?> =
            Ref.ObjectRef()
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            val singleHandler = Handler(Looper.getMainLooper())
            singleHandler.postDelayed(
                {
                    ksLayerTimeout(
                        thirdPartyAdBean,
                        remainHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                thirdPartyAdBean.adShowData.timeoutMillis
            )
            layoutHandler.element = singleHandler
        }
        if (timeoutMillis > 0) {
            val totalHandler = Handler(Looper.getMainLooper())
            totalHandler.postDelayed(
                {
                    ksTotalTimeout(
                        thirdPartyAdBean,
                        layoutHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                timeoutMillis
            )
            remainHandler.element = totalHandler
        }
        // codeId must parse as a Long. Otherwise toLong throws NumberFormatException after both
        // timers were posted and before the load request is made.
        val scene = KsScene.Builder(thirdPartyAdBean.adShowData.codeId.toLong()).build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(
            scene,
            KsRewardVideoListener(
                layoutHandler,
                remainHandler,
                listener,
                thirdPartyAdBean,
                reported,
                priceListener,
                startTime,
                timeOutType
            )
        )
        listener.onAdLoaded(thirdPartyAdBean)
    }
    /**
     * Same timer scheme as loadKsRewardVideo, using the Alt timeout tasks. The ad instance is
     * passed to its own listener so onRewardedVideoAdLoaded can report it.
     */
    fun loadAtRewardVideo(
        act: Activity, thirdPartyAdBean: ThirdPartyAdBean, timeoutMillis: Long,
        listener: RewardVideoBidding.BidAdListener, priceListener: RewardVideoBidding.BidResultCallback
    ) {
        AdPlacement.init(Utils.getApp(), thirdPartyAdBean.adShowData.appId)
        val timeOutType= Ref.FloatRef()
        val reported= Ref.BooleanRef()
        val startTime = System.currentTimeMillis()
        var layoutHandler: Ref.ObjectRef<Handler?> = Ref.ObjectRef()
        var remainHandler: Ref.ObjectRef<Handler?> = Ref.ObjectRef()
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            val singleHandler = Handler(Looper.getMainLooper())
            singleHandler.postDelayed(
                {
                    ksLayerTimeoutAlt(
                        thirdPartyAdBean,
                        remainHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                thirdPartyAdBean.adShowData.timeoutMillis
            )
            layoutHandler.element = singleHandler
        }
        if (timeoutMillis > 0) {
            val totalHandler = Handler(Looper.getMainLooper())
            totalHandler.postDelayed(
                {
                    ksTotalTimeoutAlt(
                        thirdPartyAdBean,
                        layoutHandler,
                        timeOutType,
                        priceListener,
                        startTime
                    )
                },
                timeoutMillis
            )
            remainHandler.element = totalHandler
        }
        val mRewardVideoAd = ATRewardVideoAd(act, thirdPartyAdBean.adShowData.codeId)
        // Revenue events go to onAdRevenue, which does nothing with them.
        mRewardVideoAd.setAdRevenueListener { atAdInfo ->
            onAdRevenue(atAdInfo)
        }
        // The listener is attached before load() is called, so it is in place for every load
        // callback.
        mRewardVideoAd.setAdListener(
            AtRewardVideoListener(
                layoutHandler,
                remainHandler,
                timeOutType,
                listener,
                thirdPartyAdBean,
                reported,
                priceListener,
                mRewardVideoAd,
                startTime
            )
        )
        mRewardVideoAd.load()
        listener.onAdLoaded(thirdPartyAdBean)
    }

    /**
     * Posts both timers first, then initializes the com.qq.e SDK and builds the ad. The timeout
     * tasks read the ad from rewardVideoAdRef, so they report null if they run before the ad is
     * stored.
     */
    fun loadGdtRewardVideo(
        act: Activity, thirdPartyAdBean: ThirdPartyAdBean, timeoutMillis: Long,
        listener: RewardVideoBidding.BidAdListener, priceListener: RewardVideoBidding.BidResultCallback
    ) {
        val timeOutType = Ref.FloatRef()
        val reported = Ref.BooleanRef()
        val startTime: Long = System.currentTimeMillis()
        val singleLayerHandler: Ref.ObjectRef<Handler?> =
            Ref.ObjectRef()
        val remainHandler: Ref.ObjectRef<Handler?> =
            Ref.ObjectRef()
        val rewardVideoAdRef: Ref.ObjectRef<RewardVideoAD?> =
            Ref.ObjectRef()
        if (thirdPartyAdBean.adShowData.timeoutMillis > 0) {
            val singleHandler = Handler(Looper.getMainLooper())
            singleHandler.postDelayed(
                {
                    csjLayerTimeoutWithAd(
                        remainHandler,
                        timeOutType,
                        thirdPartyAdBean,
                        priceListener,
                        rewardVideoAdRef,
                        startTime
                    )
                },
                thirdPartyAdBean.adShowData.timeoutMillis
            )
            singleLayerHandler.element = singleHandler
        }
        if (timeoutMillis > 0) {
            val totalHandler = Handler(Looper.getMainLooper())
            totalHandler.postDelayed(
                {
                    csjTotalTimeoutWithAd(
                        singleLayerHandler,
                        timeOutType,
                        thirdPartyAdBean,
                        priceListener,
                        rewardVideoAdRef,
                        startTime
                    )
                },
                timeoutMillis
            )
            remainHandler.element = totalHandler
        }
        // Initialization comes after startTime and the timers, so its cost counts toward
        // loadDuration and toward both timeouts.
        GdtSdkInitializer.init(thirdPartyAdBean.adShowData.appId)
        val rewardVideoAD = RewardVideoAD(
            act, thirdPartyAdBean.adShowData.codeId,
            GdtRewardVideoListener(
                singleLayerHandler, remainHandler, timeOutType, listener, thirdPartyAdBean,
                rewardVideoAdRef, reported, priceListener, startTime
            )
        )
        // Stored after construction because the constructor needs the listener first; the listener
        // and both timeout tasks read the ad from this box.
        rewardVideoAdRef.element = (rewardVideoAD)
        rewardVideoAD.loadAD()
        // Called right after loadAD() is issued, not from a listener callback.
        listener.onAdLoaded(thirdPartyAdBean)
    }
}
