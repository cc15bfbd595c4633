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
    /** The loaders read the network's app id and ad space id under these names. */
    val appId: String get() = adnAppId
    val codeId: String get() = adnAdSpaceId

    /** One network's load time limit in ms (0 or less: none). */
    var timeoutMillis: Long = 0
}
