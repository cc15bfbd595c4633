package app.ad

import kotlin.jvm.internal.u_2

/**
 * Runnable wrapper so a delayed or posted dispatch can carry the ad, callback and start time into
 * the manager call.
 */
class ShowAdTask(
    val ad: ThirdPartyAdBean,
    val ref: kotlin.jvm.internal.x_2,
    val flag: u_2,
    val listener: RewardVideoBidding.BidResultCallback,
    val startTime: Long
): Runnable {
    override fun run() {
        RewardVideoAdManager.dispatchKsLayerTimeoutAlt(ad, ref, flag, listener, startTime)
    }
}
