package app.ad

import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.x_2

/**
 * Runnable that keeps the slot, both references, the callback and the deadline and, when run,
 * forwards them to dispatchKsLayerTimeout.
 */
class AdLoadTask(adBean: AdSlot2, timeRef: x_2, indexRef: u_2, callback: RewardVideoBidding.BidResultCallback, deadline: Long) : Runnable {
    val callback: RewardVideoBidding.BidResultCallback
    val deadline: Long
    val indexRef: u_2
    val timeRef: x_2
    val adBean: AdSlot2

    init {
        this.callback = callback
        this.adBean = adBean
        this.timeRef = timeRef
        this.deadline = deadline
        this.indexRef = indexRef
    }

    override fun run() {
        RewardVideoAdManager.Companion.dispatchKsLayerTimeout(adBean, timeRef, indexRef, callback, deadline)
    }
}
