/*
 * Holds an ad request's error code and message, printed under a fixed label.
 */
package app.ad

data class AdResponseError(val code: Int, val msg: String?) {
    override fun toString(): String = "AdResponseErrorBean(code=$code, msg=$msg)"
}
