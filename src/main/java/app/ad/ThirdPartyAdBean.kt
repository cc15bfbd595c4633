/*
 * Data holder pairing an ad's show configuration with its request IDs and an error that can be
 * reassigned.
 */
package app.ad

data class ThirdPartyAdBean(
    val adShowData: AdnConfig,
    val adRequestId: String,
    val adSpaceRequestId: String,
    var responseError: AdResponseError?,
) {
}
