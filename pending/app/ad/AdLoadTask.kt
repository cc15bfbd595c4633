/*
 * Bundles an ad slot, a shared Handler box, a shared float box, a bid callback and a deadline, and
 * when run passes them unchanged to RewardVideoAdManager's dispatchKsLayerTimeout.
 */
package app.ad

import kotlin.jvm.internal.Ref

class AdLoadTask(adBean: AdSlot2, timeRef: Ref.ObjectRef<android.os.Handler?>, indexRef: Ref.FloatRef, callback: RewardVideoBidding.BidResultCallback, deadline: Long) : Runnable {
    val callback: RewardVideoBidding.BidResultCallback
    val deadline: Long
    val indexRef: Ref.FloatRef
    val timeRef: Ref.ObjectRef<android.os.Handler?>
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
