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
)
