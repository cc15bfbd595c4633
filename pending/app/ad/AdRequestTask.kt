package app.ad

import app.ad.RewardVideoBidding.BidResultCallback
import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.x_2

/**
 * Runnable that passes its stored slot, references, callback and deadline unchanged to
 * dispatchCsjLayerTimeout when run, presumably posted for later execution.
 */
class AdRequestTask(adBean: AdSlot2, timeRef: x_2, indexRef: u_2, callback: RewardVideoBidding.BidResultCallback, deadline: Long) : Runnable {
    val callback: BidResultCallback = callback

    val adBean: AdSlot2 = adBean

    val timeRef: x_2 = timeRef

    val deadline: Long = deadline

    val indexRef: u_2 = indexRef

    override fun run() {
        RewardVideoAdManager.Companion.dispatchCsjLayerTimeout(adBean, timeRef, indexRef, callback, deadline)
    }
}
