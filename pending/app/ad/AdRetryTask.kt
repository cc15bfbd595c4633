package app.ad

import app.ad.RewardVideoBidding.BidResultCallback
import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.x_2

/**
 * Runnable that holds two x_2 references besides the slot, index reference, callback and deadline,
 * and hands all of them in this order to dispatchCsjLayerTimeoutWithAd.
 */
class AdRetryTask(firstRef: x_2, indexRef: u_2, adBean: AdSlot2, callback: RewardVideoBidding.BidResultCallback, secondRef: x_2, deadline: Long) : Runnable {
    val deadline: Long
    val indexRef: u_2
    val callback: BidResultCallback
    val firstRef: x_2
    val adBean: AdSlot2
    val secondRef: x_2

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
