package app.ad

class AdnConfig(
        val adn: String,
        val adnAppId: String,
        val adnAdSpaceId: String,
        /*，优先级*/
        val priority: Int,
        val priceStrategy: String,
        val extra: String?,
        val level: Int,
        val qnmAdSpaceId: String,
) {
    /** The network's app id, as the SDK set-up reads it. */
    val appId: String get() = adnAppId

    /** The network's ad space id, as the ad requests read it. */
    val codeId: String get() = adnAdSpaceId

    /** Time one layer may take, in ms (the policy's single-layer timeout). */
    val timeoutMillis: Long get() = level.toLong()

    /** The policy's target price (extra), as the bid price of this slot; 0 without one. */
    fun getBidPrice(): Float = extra?.toFloatOrNull() ?: 0f

    /** Whether the slot's price comes from real-time bidding rather than its target price. */
    fun isRealtimeBid(): Boolean = priceStrategy == "实时竞价"
}
