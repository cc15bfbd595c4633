package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Stand-in for the Aliyun one-key login SDK's page-control click callback. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
