/*
 * Lazily holds one shared instance and, on init, reads the ShareSDK key and secret from the app's
 * manifest meta-data. It then initialises MobSDK with them and registers two WeChat platforms, one
 * for login and one for sharing. Call init after getInstance; nothing is set up when either value
 * is missing or empty.
 */
package com.jx885.module.loginandpay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import base.BaseUtils;
import com.jx885.library.util.Common;
import com.mob.MobSDK;

import java.util.HashMap;

public class ModuleUtils extends BaseUtils {
    private final Context mContext;
    private static ModuleUtils sInstance;

    public static ModuleUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ModuleUtils.class) {
                if (sInstance == null) {
                    // The context given on the first call is kept for the life of the process;
                    // contexts passed on later calls are ignored.
                    sInstance = new ModuleUtils(context);
                }
            }
        }
        return sInstance;
    }

    private ModuleUtils(Context context) {
        mContext = context;
    }

    public void init(Context context) {
        MobSDKInit(context);
    }

    private void MobSDKInit(Context context) {
        // The privacy grant is submitted before any MobSDK.init call.
        MobSDK.submitPolicyGrantResult(true, null);
        String Appkey = null;
        String AppSecret = null;
        try {
            // Looks up the package named by Common.getPackageName(); if it is not found, the
            // exception is logged and both values stay null, so the init below is skipped.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(Common.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            Appkey = metaData.getString("sharesdk_key");
            AppSecret = metaData.getString("sharesdk_secret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(Appkey) && !TextUtils.isEmpty(AppSecret)) {
            // Uses the context stored at construction, not the one passed to init.
            MobSDK.init(this.mContext, Appkey, AppSecret);
            //微信登录的时候需要
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Id", "1");
            hashMap.put("SortId", "1");
            hashMap.put("BypassApproval", "false");
            hashMap.put("Enable", "true");
            // Id and SortId 1 go to the login platform; the sharing platform below uses 2.
            ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
            //            微信分享的时候需要
            HashMap<String, Object> hashMap1 = new HashMap<>();
            hashMap1.put("Id", "2");
            hashMap1.put("SortId", "2");
            hashMap1.put("BypassApproval", "false");
            hashMap1.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap1);
        }
    }
}
