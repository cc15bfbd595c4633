package com.jx885.lrjk.model.kv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.dto.ClearUserDataDto;

import app.storage.MmkvProvider;

/** Per-user facts kept across restarts: logout, question-bank counts, log file name. */
public class UserKv {

    /** Set when the user logged out, so the app does not sign in again by itself. */
    public static boolean getLogout() {
        // Missing key reads as false, so a fresh install counts as not logged out.
        return MmkvProvider.getMmkv().decodeBool("key_user_logout", false);
    }

    public static void setLogOut(boolean logout) {
        MmkvProvider.getMmkv().encode("key_user_logout", logout);
    }

    public static void setNickName(String nickName) {
        MmkvProvider.getMmkv().encode("key_sp_nickname", nickName);
    }

    // ---- question-bank counts of the chosen car type ----

    public static int getKm1Count() {
        // Stays 0 until a count has been stored; the local counts below behave the same.
        return MmkvProvider.getMmkv().decodeInt("key_user_km1_count", 0);
    }

    public static void setKm1Count(int count) {
        MmkvProvider.getMmkv().encode("key_user_km1_count", count);
    }

    public static int getKm1LocalCount() {
        return MmkvProvider.getMmkv().decodeInt("key_user_km1_local_count", 0);
    }

    public static void setKm1LocalCount(int count) {
        MmkvProvider.getMmkv().encode("key_user_km1_local_count", count);
    }

    public static int getKm4Count() {
        return MmkvProvider.getMmkv().decodeInt("key_user_km4_count", 0);
    }

    public static void setKm4Count(int count) {
        MmkvProvider.getMmkv().encode("key_user_km4_count", count);
    }

    public static int getKm4CountLocal() {
        return MmkvProvider.getMmkv().decodeInt("key_user_km4_local_count", 0);
    }

    public static void setKm4CountLocal(int count) {
        MmkvProvider.getMmkv().encode("key_user_km4_local_count", count);
    }

    /** When the counts were last fetched. */
    public static long getKmTime() {
        // 0 means no fetch time has been stored yet.
        return MmkvProvider.getMmkv().decodeLong("key_user_km_time", 0L);
    }

    public static void setKmTime(long time) {
        MmkvProvider.getMmkv().encode("key_user_km_time", time);
    }

    // ---- data of the user before a data clear ----

    public static ClearUserDataDto getLastUserInfo() {
        String json = MmkvProvider.getMmkv().decodeString("key_user_last_user_info", "");
        // An empty string is the cleared state and reads back as null rather than as an empty
        // object.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ClearUserDataDto.class);
    }

    public static void setLastUserInfo(ClearUserDataDto info) {
        // Null is stored as an empty string, so getLastUserInfo returns null again after it.
        MmkvProvider.getMmkv().encode("key_user_last_user_info", info == null ? "" : new Gson().toJson(info));
    }

    // ---- log file ----

    public static String getLogFileName() {
        return MmkvProvider.getMmkv().decodeString("key_user_log_file_name", "");
    }

    public static void setLogFileName(String name) {
        MmkvProvider.getMmkv().encode("key_user_log_file_name", name);
    }

    /** The name the log files are written under: the stored name, or "Lrjk" before one is set. */
    public static String getFinalLogFileName() {
        String name = getLogFileName();
        // A missing or empty stored name both fall back to "Lrjk".
        return TextUtils.isEmpty(name) ? "Lrjk" : name;
    }
}
