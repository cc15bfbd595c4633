package app.ad

import android.util.Log

/**
 * Ad log sink behind AdLogger and the ad loaders: compare-price, ad-show and load lines go to
 * logcat under their own tags.
 */
object AdLog {

    fun writeComparePriceLog(log: String?) {
        Log.i("AdComparePrice", log ?: "null")
    }

    fun writeAdShowLog(log: String?) {
        Log.i("AdShow", log ?: "null")
    }

    fun log(log: String?) {
        Log.i("AdLog", log ?: "null")
    }
}
