/*
 * A Runnable that keeps the slot, the Handler and float boxes, the callback and the deadline, and
 * on run passes them in that order to dispatchCsjLayerTimeout.
 */
package app.ad

import app.ad.RewardVideoBidding.BidResultCallback
import kotlin.jvm.internal.Ref

class AdRequestTask(adBean: AdSlot2, timeRef: Ref.ObjectRef<android.os.Handler?>, indexRef: Ref.FloatRef, callback: RewardVideoBidding.BidResultCallback, deadline: Long) : Runnable {
    val callback: BidResultCallback = callback

    val adBean: AdSlot2 = adBean

    /**
     * The box itself is kept, not its content, so a Handler put into it after construction is the
     * one run passes on.
     */
    val timeRef: Ref.ObjectRef<android.os.Handler?> = timeRef

    val deadline: Long = deadline

    val indexRef: Ref.FloatRef = indexRef

    override fun run() {
        RewardVideoAdManager.Companion.dispatchCsjLayerTimeout(adBean, timeRef, indexRef, callback, deadline)
    }
}
