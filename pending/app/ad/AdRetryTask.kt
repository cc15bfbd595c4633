package app.ad

import app.ad.RewardVideoBidding.BidResultCallback
import kotlin.jvm.internal.Ref

/**
 * Runnable that holds two ObjectRef references besides the slot, index reference, callback and deadline,
 * and hands all of them in this order to dispatchCsjLayerTimeoutWithAd.
 */
class AdRetryTask(firstRef: Ref.ObjectRef<android.os.Handler?>, indexRef: Ref.FloatRef, adBean: AdSlot2, callback: RewardVideoBidding.BidResultCallback, secondRef: Ref.ObjectRef<android.os.Handler?>, deadline: Long) : Runnable {
    val deadline: Long
    val indexRef: Ref.FloatRef
    val callback: BidResultCallback
    val firstRef: Ref.ObjectRef<android.os.Handler?>
    val adBean: AdSlot2
    val secondRef: Ref.ObjectRef<android.os.Handler?>

    init {
        this.firstRef = firstRef
        this.indexRef = indexRef
        this.adBean = adBean
        this.callback = callback
        this.secondRef = secondRef
        this.deadline = deadline
    }

    override fun run() {
        RewardVideoAdManager.Companion.dispatchCsjLayerTimeoutWithAd(firstRef, indexRef, adBean, callback, secondRef, deadline)
    }
}
