package com.aliyun.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Replacement for the Aliyun player's network watcher: listens to connectivity changes and tells
 * the listener about a switch to Wi-Fi, to mobile data, or a disconnection.
 */
public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final Context context;
    private NetChangeListener listener;
    private Integer lastType;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (listener == null) return;
            if (info == null || !info.isConnected()) {
                lastType = null;
                listener.onNetDisconnected();
                return;
            }
            int type = info.getType();
            if (lastType != null && lastType != type) {
                if (type == ConnectivityManager.TYPE_WIFI) listener.on4GToWifi();
                else if (type == ConnectivityManager.TYPE_MOBILE) listener.onWifiTo4G();
            }
            lastType = type;
        }
    };
    private boolean watching;

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void startWatch() {
        if (!watching) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }
}
