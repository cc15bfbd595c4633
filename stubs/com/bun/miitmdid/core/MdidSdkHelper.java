package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

/**
 * Stand-in for the MSA OAID SDK (native code, absent here). Every device answers "not supported"
 * (InitSdk returns 1008612), the certificate is not accepted, and the OAID permission is denied.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final String OAID_PERMISSION = "com.asus.msa.SupplementaryDID.ACCESS";
    private static long globalTimeout;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    public static int InitSdk(Context context, boolean isSdkLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) {
            listener.onDenied(Collections.singletonList(OAID_PERMISSION));
        }
    }
}
