/*
 * Keeps one lazily created instance for the process, holding the Context from the first call. It
 * builds a video cache proxy server on first use and turns remote URLs into proxied ones.
 */
package com.jx885.module.learn;

import android.annotation.SuppressLint;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import base.BaseUtils;

/**
 * @Package: com.jx885.module.learn
 */
public class ModuleUtils extends BaseUtils {

    @SuppressLint("StaticFieldLeak")
    private static ModuleUtils sInstance;
    private final Context mContext;

    private HttpProxyCacheServer proxy;

    public void init() {

    }

    private ModuleUtils(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking creates the instance once; the Context passed on later calls is
     * ignored.
     */
    public static ModuleUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ModuleUtils.class){
                if (sInstance == null){
                    sInstance = new  ModuleUtils(context);
                }
            }
        }
        return sInstance;
    }


    public String getProxyUrl(String object){
        // The proxy server is created on the first URL request and reused after that.
        if (proxy== null){
            proxy = new HttpProxyCacheServer(mContext);
        }
        return  proxy.getProxyUrl(object);
    }

}
