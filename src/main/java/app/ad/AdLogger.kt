package app.ad

/**
 * 广告日志记录入口
 */
object AdLogger {

    /**
     * 记录比价日志
     *
     * - 若开启 TestADComparePriceLogSwitch 且日志不为 null，追加到测试比价日志。
     * - 无论如何都交给 AdLog 处理。
     */
    fun logComparePrice(log: String?) {
        // The test copy is kept only when the switch is on and there is text; AdLog still receives
        // null logs.
        if (AdKv.isComparePriceLogSwitch && log != null) {
            AdKv.appendComparePriceLog(log)
        }
        AdLog.writeComparePriceLog(log)
    }

    /**
     * 记录日志
     *
     * - 若开启 TestRewardADComparePriceLogSwitch 且日志不为 null，追加到测试比价日志。
     * - 无论如何都交给 AdLog 处理。
     */
    fun logAdShow(log: String?) {
        // Reward switch gates this, yet entries land in the same compare-price log as
        // logComparePrice.
        if (AdKv.isRewardComparePriceLogSwitch && log != null) {
            AdKv.appendComparePriceLog(log)
        }
        AdLog.writeAdShowLog(log)
    }
}
