/*
 * Runnable whose run passes its stored ad, handler reference, float flag, listener and start time
 * to RewardVideoAdManager.dispatchKsLayerTimeoutAlt.
 */
package app.ad

import kotlin.jvm.internal.Ref

class ShowAdTask(
    val ad: ThirdPartyAdBean,
    val ref: Ref.ObjectRef<android.os.Handler?>,
    val flag: Ref.FloatRef,
    val listener: RewardVideoBidding.BidResultCallback,
    val startTime: Long
): Runnable {
    override fun run() {
        RewardVideoAdManager.dispatchKsLayerTimeoutAlt(ad, ref, flag, listener, startTime)
    }
}
