/*
 * Holds a double ref, ad config, banner callback, object ref and timestamp until run, then
 * forwards them by name to AdTaskRunner.runDelayedAdTask.
 */
package app.ad

import kotlin.jvm.internal.Ref

/**
 * 保存调用参数，执行时转交给 AdTaskRunner 处理的任务
 */
class DelayedAdTask(
    val target: Ref.DoubleRef,
    val config: ThirdPartyAdBean,
    val listener: BannerBidder.BannerViewCallback,
    val ref: Ref.ObjectRef<*>,
    val timestamp: Long
) : Runnable {

    override fun run() {
        AdTaskRunner.runDelayedAdTask(
            target = target,
            config = config,
            listener = listener,
            ref = ref,
            timestamp = timestamp
        )
    }
}
