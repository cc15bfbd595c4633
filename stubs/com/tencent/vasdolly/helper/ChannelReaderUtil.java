package com.tencent.vasdolly.helper;

import android.content.Context;

/** Stand-in for VasDolly's channel reader, which reads the APK signing block; no channel block here, so null. */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
