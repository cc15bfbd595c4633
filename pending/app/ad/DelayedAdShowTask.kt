/*
 * Keeps five call arguments until run, then forwards them by name to
 * AdTaskRunner.runDelayedAdShowTask.
 */
package app.ad

import kotlin.jvm.internal.Ref

/**
 * 保存调用参数，执行时转交给 AdTaskRunner 处理的任务
 */
class DelayedAdShowTask(
    val target: Ref.DoubleRef,
    val config: ThirdPartyAdBean,
    val listener: BannerBidder.BannerViewCallback,
    val ref: Ref.ObjectRef<*>,
    val timestamp: Long
) : Runnable {

    override fun run() {
        // Ref holders are mutable, so the runner sees their values at run time, not at
        // construction.
        AdTaskRunner.runDelayedAdShowTask(
            target = target,
            config = config,
            listener = listener,
            ref = ref,
            timestamp = timestamp
        )
    }
}
