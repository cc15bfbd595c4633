package app.ad

import android.content.Context
import android.content.res.Resources
import com.bytedance.sdk.openadsdk.TTAdManager

/*
 * Start-up of the ad networks the reward loaders use (CSJ, Kuaishou, GDT). The networks' SDKs are
 * stand-ins here (stubs/): starting one records its app id, and CSJ hands out its ad manager.
 */

object CsjSdkInitializer {
    private val adManager = TTAdManager()
    var appId: String? = null
        private set

    fun init(context: Context, debug: Boolean, appId: String) {
        this.appId = appId
    }

    fun getAdManager(): TTAdManager = adManager
}

object KsSdkInitializer {
    var appId: String? = null
        private set

    fun init(context: Context, appId: String) {
        this.appId = appId
    }
}

object GdtSdkInitializer {
    var appId: String? = null
        private set

    fun init(appId: String) {
        this.appId = appId
    }
}

/** Size of an express reward ad: the whole screen, in dp. */
object AdSizeUtils {
    fun width(): Float = Resources.getSystem().displayMetrics.let { it.widthPixels / it.density }

    fun height(): Float = Resources.getSystem().displayMetrics.let { it.heightPixels / it.density }
}
