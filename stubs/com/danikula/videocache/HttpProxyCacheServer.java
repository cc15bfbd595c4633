package com.danikula.videocache;

import android.content.Context;

/**
 * Replacement for AndroidVideoCache's local caching proxy. No local proxy server runs here, so
 * the proxied url is the original url (the library does the same when caching is unavailable).
 */
public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
