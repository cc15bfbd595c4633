package com.umeng.commonsdk.listener;

/** Stand-in for Umeng common SDK's OAID result listener. */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
