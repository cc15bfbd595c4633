/*
 * Checks runtime permissions, asks for the missing ones, and sorts the user's answers into
 * granted, denied, or denied with "don't ask again". A caller first runs
 * checkAndRequestPermission; the system's answer reaches the Activity's permission-result
 * callback, which passes it to onRequestPermissionResult with a PermissionCheckCallBack. After a
 * permanent denial, rationaleDialog explains the need and startAppSetting opens the app's system
 * settings page, where the permission can still be turned on. Requests and the rationale check
 * cast the Context to Activity, so callers must pass an Activity.
 */
package com.selvivik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selvivik.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限处理工具类
 *
 */
public class PermissionUtils {

    /**
     * Camera
     */
    public static final int REQUEST_CAMERA = 100;
    /**
     * Location
     */
    public static final int REQUEST_LOCATION = 101;
    /**
     * 权限检查回调
     */
    public interface PermissionCheckCallBack {
        /**
         * 授权通过时调用
         */
        void onPermissionGranted();

        /**
         * 用户拒绝权限请求时调用
         */
        void onPermissionDenied(String permission);

        /**
         * 用户点了拒绝并不再提醒时调用
         */
        void onPermissionmanentlyDenied(String permission);
    }

    /**
     * 检查是否取得权限,未取得权限时会请求权限
     *
     * @param context     Context
     * @param permission  需要检查的权限
     * @param requestCode 失败时调用的权限请求码
     * @return 权限是否通过
     */
    public static boolean checkAndRequestPermission(Context context, String permission, int requestCode) {
        // Returns false as soon as the request is sent; the outcome arrives later through the
        // result callback carrying the same requestCode.
        if (!checkPermission(context, permission)) {
            // 当前没有权限
            requestPermission(context, permission, requestCode);
            return false;
        }
        return true;
    }

    /**
     * 检查是否取得权限,未取得权限时会请求权限
     *
     * @param context     Context
     * @param permissions 需要检查的权限数组
     * @param requestCode 失败时调用的权限请求码
     */
    public static void checkAndRequestPermission(Context context, String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested; if all are granted nothing is sent and
        // no callback follows, and this overload returns nothing, so the caller learns that only
        // by checking again.
        permissions = checkPermission(context, permissions);
        if (permissions.length > 0) {
            // 当前没有权限
            requestPermission(context, permissions, requestCode);
        }
    }

    /**
     * 权限请求回调函数
     *  @param context     Context
     * @param permissions 权限名称
     * @param grantResults 权限请求结果列表
     * @param back 请求权限后执行的操作
     */
    public static void onRequestPermissionResult(Context context, String[] permissions, int[] grantResults, PermissionCheckCallBack back) {
        // An empty result array, which the system sends when the request is interrupted, produces
        // no callback at all.
        if (grantResults.length > 0) {
            boolean hasAllow = true;
            // 遍历权限数组
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 当前没有权限
                    hasAllow = false;
                    break;
                }
            }
            // onPermissionGranted fires once, and only when every entry is granted.
            if (hasAllow) {
                // 当前获取了权限
                back.onPermissionGranted();
            } else {
                // Otherwise each denied entry gets its own callback: results [GRANTED, DENIED] for
                // [CAMERA, ACCESS_FINE_LOCATION] give one call for location and none for camera,
                // while two denials give two calls.
                for (int i = 0; i < grantResults.length; i++) {
                    // judgePermission is true after a plain denial and false after "don't ask
                    // again", which picks between the two callbacks.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 用户拒绝了权限
                        if (judgePermission(context, permissions[i])) {
                            // 可以进行权限请求
                            back.onPermissionDenied(permissions[i]);
                        } else {
                            // 用户拒绝了权限,并勾选不再提醒
                            back.onPermissionmanentlyDenied(permissions[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 权限授权提示对话框
     *
     * @param context    Context
     * @param permission 授权失败时的具体权限
     */
    public static void rationaleDialog(final Context context, String permission) {
        // Falls back to a generic message for any permission other than camera and fine location.
        int permissionInfoId = R.string.ang_open_permission;
        if (permission.equals(Manifest.permission.CAMERA)) {
            permissionInfoId = R.string.ang_open_camera;
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionInfoId = R.string.ang_open_locition;
        }
        // Not cancelable and with only a settings button, so the dialog is closed only by going to
        // settings.
        new AlertDialog.Builder(context, R.style.CustomAlertDialog).setTitle(R.string.ang_permission).setMessage(permissionInfoId).setCancelable(false).setPositiveButton(R.string.ang_open_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reports the click to the Tracker before leaving for settings.
                Tracker.onClick(dialog, whichButton);
                startAppSetting(context);
            }
        }).create().show();
    }

    /**
     * 启动应用程序设置界面
     *
     * @param context Context
     */
    public static void startAppSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri points the details screen at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * 检查是否取得权限
     *
     * @param context    Context
     * @param permission 需要检查的权限
     * @return 权限是否通过
     */
    private static boolean checkPermission(Context context, String permission) {
        // On releases before runtime permissions, ContextCompat reports permissions granted at
        // install as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否取得权限,返回需要请求的权限数组
     *
     * @param context     Context
     * @param permissions 需要检查的权限数组
     * @return 需要请求的权限数组
     */
    private static String[] checkPermission(Context context, String[] permissions) {
        // Keeps the input order; an all-granted input yields an empty array.
        List<String> needPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                // 当前没有权限
                needPermission.add(permission);
            }
        }
        return needPermission.toArray(new String[]{});
    }

    /**
     * 请求权限
     *
     * @param context     Context
     * @param permission  需要请求的权限
     * @param requestCode 失败时调用的权限请求码
     */
    private static void requestPermission(Context context, String permission, int requestCode) {
        // Throws ClassCastException unless context is an Activity.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    /**
     * 请求权限
     *
     * @param context     Context
     * @param permissions 需要请求的权限数组
     * @param requestCode 失败时调用的权限请求码
     */
    private static void requestPermission(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 检测权限
     * 在ActivityCompat.requestPermissions()的回调里调用
     *
     * @param permission 检测的那个权限的名字
     * @return true：可以再次请求权限；false：用户拒绝了权限并勾选了不再提醒
     */
    private static boolean judgePermission(Context context, String permission) {
        // 不再提示的一般处理思路就是先判断这个权限有没有勾选不再提示，
        // 当勾选状况下则弹出一个自定义的Dialog通过点击按钮来打开设置页面来进入开启权限
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

}
