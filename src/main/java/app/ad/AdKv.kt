/*
 * Wraps the MMKV store with ID "ad", which holds ad debug switches, three text logs and the saved
 * ad config. Boolean getters default to false, except isIndividuation, which defaults to true, and
 * string getters default to empty. Setters write straight to the store. The lock switch gates
 * setAdConfig, so setAdLocked(true) must come before any config write that should be kept out.
 */
package app.ad

import com.tencent.mmkv.MMKV

object AdKv {
    /**
     * Opened when the object is first accessed, so MMKV must already be initialised by then.
     */
    private val kv = MMKV.mmkvWithID("ad")

    @JvmStatic
    val isAdShowLogSwitch: Boolean
        get() = kv.decodeBool("setAdShowLogSwitch", false)

    @JvmStatic
    fun setRewardComparePriceLogSwitch(open: Boolean) {
        kv.encode("TestRewardADComparePriceLogSwitch", open)
    }

    @JvmStatic
    val isAdLocked: Boolean
        get() = kv.decodeBool("TestADLockedSwitch", false)

    @JvmStatic
    val isMasOaidLoadDownloadedErrorSwitch: Boolean
        get() = kv.decodeBool("setMasOaidLoadDownloadedErrorSwitch", false)

    @JvmStatic
    val isIndividuation: Boolean
        get() = kv.decodeBool("setIndividuation", true)

    @JvmStatic
    fun getComparePriceLog(): String = kv.decodeString("TestADComparePriceLog", "")

    @JvmStatic
    fun getOaidLog(): String = kv.decodeString("oaidLog", "")

    /**
     * This getter and setMasOaidErrorPathSwitch share the literal key, so renaming it in only one
     * place would split reads from writes.
     */
    @JvmStatic
    val isMasOaidErrorPathSwitch: Boolean
        get() = kv.decodeBool("setMasOaidErrorPathwitch", false)

    @JvmStatic
    val isComparePriceLogSwitch: Boolean
        get() = kv.decodeBool("TestADComparePriceLogSwitch", false)

    @JvmStatic
    fun clearAdShowLog() {
        // Clearing stores an empty string rather than removing the key, so the getter returns
        // empty either way.
        kv.encode("adShowLog", "")
    }

    @JvmStatic
    fun setComparePriceLogSwitch(open: Boolean) {
        kv.encode("TestADComparePriceLogSwitch", open)
    }

    @JvmStatic
    fun appendComparePriceLog(log: String) {
        val sb = StringBuilder(getComparePriceLog())
        // Each entry gets a leading newline: appending "a" then "b" to an empty log stores
        // "\na\nb", so the text starts with a blank line.
        sb.append('\n').append(log)
        kv.encode("TestADComparePriceLog", sb.toString())
    }

    @JvmStatic
    fun clearOaidLog() {
        kv.encode("oaidLog", "")
    }

    @JvmStatic
    val isRewardComparePriceLogSwitch: Boolean
        get() = kv.decodeBool("TestRewardADComparePriceLogSwitch", false)

    @JvmStatic
    val isMasOaidLogSwitch: Boolean
        get() = kv.decodeBool("setMasOaidLogSwitch", false)

    @JvmStatic
    fun getAdConfig(): String {
        val str: String = kv.decodeString("adConfig", "")
        return str
    }

    @JvmStatic
    val isInterstitialComparePriceLogSwitch: Boolean
        get() = kv.decodeBool("TestInterstitialADComparePriceLogSwitch", false)

    @JvmStatic
    fun getAdShowLog(): String = kv.decodeString("adShowLog", "")

    @JvmStatic
    fun clearComparePriceLog() {
        kv.encode("TestADComparePriceLog", "")
    }

    @JvmStatic
    fun setAdLocked(open: Boolean) {
        kv.encode("TestADLockedSwitch", open)
    }

    // 锁定时不覆盖已保存的配置
    @JvmStatic
    fun setAdConfig(config: String) {
        // While locked, the write is dropped silently and the earlier config stays, and unlocking
        // does not replay it.
        if (!isAdLocked) {
            kv.encode("adConfig", config)
        }
    }

    @JvmStatic
    fun setInterstitialComparePriceLogSwitch(open: Boolean) {
        kv.encode("TestInterstitialADComparePriceLogSwitch", open)
    }

    @JvmStatic
    fun setAdShowLogSwitch(open: Boolean) {
        kv.encode("setAdShowLogSwitch", open)
    }

    @JvmStatic
    fun setMasOaidLogSwitch(open: Boolean) {
        kv.encode("setMasOaidLogSwitch", open)
    }

    @JvmStatic
    fun setIndividuation(open: Boolean) {
        kv.encode("setIndividuation", open)
    }

    @JvmStatic
    fun setMasOaidErrorPathSwitch(open: Boolean) {
        kv.encode("setMasOaidErrorPathwitch", open)
    }

    @JvmStatic
    fun setMasOaidLoadDownloadedErrorSwitch(open: Boolean) {
        kv.encode("setMasOaidLoadDownloadedErrorSwitch", open)
    }
}
