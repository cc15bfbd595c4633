/*
 * Asks UMConfigure for the OAID asynchronously and passes the result to saveOaid. If the value is
 * empty or equals one of the listed literals, a non-empty Umeng ZID is used instead. The chosen
 * value is stored under key_UMENG_OAID and handed to the callback, which may be null.
 */
package app.track;

import app.storage.MmkvProvider;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 获取OAID
 */
public class OaidHelper2 {
    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static void fetchOaid(OaidCallback callback) {
        UMConfigure.getOaid(Utils.getApp(), s -> saveOaid(callback, s));
    }

    private static boolean isInvalidOaid(String oaid) {
        return TextUtils.isEmpty(oaid)
                || "00000000-0000-0000-0000-000000000000".equals(oaid)
                || "00000000000000000000000000000000".equals(oaid)
                || "NULL".equals(oaid)
                || "null".equals(oaid);
    }

    private static void saveOaid(OaidCallback callback, String oaid) {
        if (isInvalidOaid(oaid)) {
            String zid = UMConfigure.getUmengZID(Utils.getApp());
            if (!TextUtils.isEmpty(zid)) {
                MmkvProvider.getMMKV().encode("key_UMENG_OAID", zid);
                if (callback != null) {
                    callback.onOaid(zid);
                }
                return;
            }
        }
        // This is also reached when the OAID is invalid but the ZID is empty, so the invalid value
        // itself gets stored.
        MmkvProvider.getMMKV().encode("key_UMENG_OAID", oaid);
        if (callback != null) {
            callback.onOaid(oaid);
        }
    }
}
