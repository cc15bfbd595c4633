package cn.gravity.android.oaid;

import android.content.Context;

/** Stand-in for the GravityEngine SDK's OAID reader (needs the native MSA SDK): no OAID here. */
public final class OaidHelper {
    private static String certStr;

    private OaidHelper() {
    }

    public static void setOaidCertStr(String cert) {
        certStr = cert;
    }

    public static String getOpenAdIdentifier(Context context) {
        return "";
    }
}
