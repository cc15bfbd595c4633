/*
 * Holds a double ref, banner callback, ad config and timestamp, and on run passes them unchanged
 * to AdTaskRunner.runDelayedAdOaidTask.
 */
package app.ad

import kotlin.jvm.internal.Ref

/**
 * 保存调用参数，执行时转交给 AdTaskRunner 处理的任务
 */
class DelayedAdOaidTask(
    val target: Ref.DoubleRef,
    val listener: BannerBidder.BannerViewCallback,
    val config: ThirdPartyAdBean,
    val timestamp: Long
) : Runnable {

    override fun run() {
        AdTaskRunner.runDelayedAdOaidTask(
            target = target,
            listener = listener,
            config = config,
            timestamp = timestamp
        )
    }
}
