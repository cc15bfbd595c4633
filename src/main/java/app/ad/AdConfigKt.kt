/*
 * Extension helpers on AdnConfig: a bid price scaled by 100 and a real-time-bid flag.
 */
package app.ad

fun AdnConfig.getBidPrice(): Float {
    return this.extra?.toFloat()?.times(100) ?: 0f
}

//是否实时竞价
fun AdnConfig.isRealtimeBid(): Boolean {
    return priceStrategy == "实时竞价"
}
