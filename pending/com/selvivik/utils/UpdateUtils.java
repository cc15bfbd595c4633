/*
 * Checks whether the server's UpdateInfo is newer than the installed app and, if so, shows one of
 * two update dialogs chosen by type. Pressing update downloads the APK behind a progress dialog,
 * stores the saved path under the preference key "updateApk" and then starts installing it. On
 * Android 8.0 and later, if the app may not yet install packages, the settings screen is opened
 * first, and the host Activity must forward its result to onActivityResult so that installing
 * resumes. Two static flags, shared by every caller, stop a second update dialog from opening
 * while one is showing or a download is running.
 */
package com.selvivik.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selvivik.R;
import com.selvivik.bean.UpdateInfo;
import com.selvivik.widget.dialog.MadeDialog;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;

import java.io.File;
import java.io.IOException;

public class UpdateUtils {


    /**
     * Request code passed to startActivityForResult when opening the unknown-sources settings
     * page; onActivityResult only resumes installing for this code.
     */
    public static final int INSTALL_PERMISS_CODE = 1;

    public static final String TAG = "UpdateUtils";

    /**
     * Set after either update dialog is shown and cleared by each of its buttons; while true,
     * neither dialog method builds a new dialog.
     */
    private static boolean isShowDialog = false;
    /**
     * True from the moment the download progress dialog is shown until onError or onResponse
     * clears it; it also blocks new update dialogs.
     */
    private static boolean isProgressDialog = false;

    private static void installProcess(Activity activity) {
        // From API 26 the app needs permission to install packages; without it the user is sent to
        // settings and the install waits for onActivityResult, otherwise installAPK runs at once.
        if (Build.VERSION.SDK_INT >= 26) {
            //apk install处理，这里要注意版本情况，如果Android8.0的版本可能需要做一个是否有安装未知的apk权限处理
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                activity.startActivityForResult(intent, INSTALL_PERMISS_CODE);
            } else {
                installAPK(activity);
            }
        } else {
            installAPK(activity);
        }

    }

    /**
     * Call this from the host Activity's onActivityResult. Besides RESULT_OK, it also installs
     * when canRequestPackageInstalls now reports true, so a return with a non-OK result code after
     * the user granted permission still proceeds.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
        //这部分还是跟installProcess对应，因为8.0是从这部分跳转回来的
        if (requestCode == INSTALL_PERMISS_CODE && (resultCode == Activity.RESULT_OK
                || (Build.VERSION.SDK_INT >= 26 && activity.getPackageManager().canRequestPackageInstalls()))) {//INSTALL_PERMISS_CODE来自以上
            installAPK(activity);
        }
    }

    /**
     * Compares the server's integer version code with the installed one and shows the dialog only
     * when the server's is strictly greater; equal or lower does nothing, and a missing package is
     * only logged.
     */
    public static void httpProcessVersion(Activity activity, UpdateInfo info, int type) {
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

            if (info.getVersionCode() > versionCode) {
                showDialog(activity, info, type);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted version names part by part: server "1.3.0" against installed "1.2.9" has
     * equal majors (1 = 1) and a higher minor (3 > 2), so the dialog is shown and true is
     * returned, while "1.2.3" against "1.2.3" returns false. Both strings need three integer
     * parts, because each part goes through Integer.valueOf and only NameNotFoundException is
     * caught.
     */
    public static boolean httpProcessVersionString(Activity activity, UpdateInfo info, int type) {
        String vn = null;
        try {
            vn = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String[] v = vn.split("\\.", 3);
            String[] httpV = info.getVersion().split("\\.", 3);// 1.2.3

            if (Integer.valueOf(httpV[0]) > Integer.valueOf(v[0])) {
                showDialog(activity, info, type);
                return true;
            } else if (Integer.valueOf(httpV[0]).equals(Integer.valueOf(v[0]))) {
                if (Integer.valueOf(httpV[1]) > Integer.valueOf(v[1])) {
                    showDialog(activity, info, type);
                    return true;
                } else if (Integer.valueOf(httpV[1]).equals(Integer.valueOf(v[1]))) {
                    if (Integer.valueOf(httpV[2]) > Integer.valueOf(v[2])) {
                        showDialog(activity, info, type);
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same three-part comparison as the overload above, but it shows no dialog and only reports
     * whether the given version is newer than the installed one.
     */
    public static boolean httpProcessVersionString(Activity activity, String version) {
        String vn = null;
        try {
            vn = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            String[] v = vn.split("\\.", 3);
            String[] httpV = version.split("\\.", 3);// 1.2.3

            if (Integer.valueOf(httpV[0]) > Integer.valueOf(v[0])) {
                return true;
            } else if (Integer.valueOf(httpV[0]).equals(Integer.valueOf(v[0]))) {
                if (Integer.valueOf(httpV[1]) > Integer.valueOf(v[1])) {
                    return true;
                } else if (Integer.valueOf(httpV[1]).equals(Integer.valueOf(v[1]))) {
                    if (Integer.valueOf(httpV[2]) > Integer.valueOf(v[2])) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 对比版本号，弹出更新界面
     *
     * @param activity
     * @param updateInfo
     * @param type       1：ang_dialog_update.xml； 2：ang_custom_dialog_update_a.xml
     */
    private static void showDialog(Activity activity, UpdateInfo updateInfo, int type) {
        // Any type other than 1 or 2 shows nothing, although the version check that called this
        // still returns true.
        if (type == 1) {
            ShowUpdateDialog(activity, updateInfo);
        } else if (type == 2) {
            ShowCustomUpdateDialog(activity, updateInfo);
        }
    }

    private static MadeDialog ShowUpdateDialog(final Activity instance, final UpdateInfo updateInfo) {
        // Returns null without showing anything when the activity is finishing or another update
        // dialog or a download is already active.
        if (instance.isFinishing()) {
            return null;
        }
        if (isShowDialog || isProgressDialog) {
            return null;
        }

        View v = LayoutInflater.from(instance).inflate(R.layout.ang_dialog_update, null);
        final MadeDialog dialog = new MadeDialog(v);
        TextView tv_vesion = (TextView) v.findViewById(R.id.tv_vesion);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        MadeButton btn_dialog_cancel = (MadeButton) v.findViewById(R.id.btn_dialog_cancel);
        MadeButton btn_dialog_ok = (MadeButton) v.findViewById(R.id.btn_dialog_ok);
        MadeButton btn_dialog_ok_one = (MadeButton) v.findViewById(R.id.btn_dialog_ok_one);

        tv_vesion.setText(instance.getString(R.string.ang_new_update_a) + updateInfo.getVersion());
        tv_message.setText(updateInfo.getUpdateMessage());

        // A forced update hides the cancel and two-button row and leaves only the single update
        // button. Because the dialog is also non-cancelable, the user cannot close it without
        // updating.
        if (updateInfo.isForce()) {
            btn_dialog_cancel.setVisibility(View.GONE);
            btn_dialog_ok.setVisibility(View.GONE);
            btn_dialog_ok_one.setVisibility(View.VISIBLE);
        } else {
            btn_dialog_cancel.setVisibility(View.VISIBLE);
            btn_dialog_ok.setVisibility(View.VISIBLE);
            btn_dialog_ok_one.setVisibility(View.GONE);
        }
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dialog.dismiss();
                isShowDialog = false;
            }
        });

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // 更新
                httpDownload(instance, updateInfo.getUrl(), FileUtils.getPathApk(instance));
                // The download starts before this dialog is dismissed, so isProgressDialog is
                // already set by the time isShowDialog is cleared, and no gap opens for a new
                // update dialog.
                dialog.dismiss();
                isShowDialog = false;
            }
        });

        btn_dialog_ok_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // 更新
                httpDownload(instance, updateInfo.getUrl(), FileUtils.getPathApk(instance));
                dialog.dismiss();
                isShowDialog = false;
            }
        });

        // With back-press dismissal disabled, isShowDialog is only ever reset by the button
        // handlers below.
        dialog.setCancelable(false);
        dialog.show();
        isShowDialog = true;

        return dialog;
    }

    private static MadeDialog ShowCustomUpdateDialog(final Activity instance, final UpdateInfo updateInfo) {
        if (instance.isFinishing()) {
            return null;
        }
        if (isShowDialog || isProgressDialog) {
            return null;
        }

        View v = LayoutInflater.from(instance).inflate(R.layout.ang_custom_dialog_update_a, null);
        final MadeDialog dialog = new MadeDialog(v);
        TextView tv_vesion = (TextView) v.findViewById(R.id.tv_vesion);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        TextView btn_dialog_ok = (TextView) v.findViewById(R.id.btn_dialog_ok);
        View view_dialog_close = (View) v.findViewById(R.id.view_dialog_close);

        // Shown as "V" plus the server version, for example "V1.2.3".
        tv_vesion.setText("V" + updateInfo.getVersion());
        tv_message.setText(updateInfo.getUpdateMessage());

        // For a forced update the close view is hidden, so the only way out is the update button.
        if (updateInfo.isForce()) {
            view_dialog_close.setVisibility(View.GONE);
        } else {
            view_dialog_close.setVisibility(View.VISIBLE);
        }
        view_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dialog.dismiss();
                isShowDialog = false;
            }
        });

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // 更新
                httpDownload(instance, updateInfo.getUrl(), FileUtils.getPathApk(instance));
                dialog.dismiss();
                isShowDialog = false;
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        isShowDialog = true;

        return dialog;
    }

    /**
     * Shows a non-cancelable horizontal progress dialog with a maximum of 100 and downloads url
     * into savaPath. Each onProgress index is applied as-is, so it is read on a 0 to 100 scale. On
     * error the dialog is closed and nothing else happens. On success the response string is taken
     * as the saved APK path.
     */
    private static void httpDownload(final Activity instance, String url, String savaPath) {
        final ProgressDialog updateDialog = new ProgressDialog(instance, R.style.CustomAlertDialog);
        updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setTitle(instance.getString(R.string.ang_downloading_updates));
        updateDialog.setMax(100);
        updateDialog.show();
        isProgressDialog = true;

        HttpUtils.getInstance().url(url).saveDir(savaPath).startDownload(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String e) {
                updateDialog.dismiss();
                isProgressDialog = false;
            }

            @Override
            public void onProgress(int index) {
                updateDialog.setProgress(index);
            }

            @Override
            public void onResponse(String response) {
                DebugUtils.d(TAG, "下载完成 = " + response);
                updateDialog.dismiss();
                isProgressDialog = false;
                // installAPK reads the path from this key, so it is still available when
                // installing resumes after the trip to the settings screen.
                PreferenceUtils.putString("updateApk", response);
                installProcess(instance);
            }
        });
    }

    /**
     * Installs the APK whose path was stored under "updateApk". From Android N on, file URIs
     * cannot be handed to another app, so a FileProvider content URI is built from the package
     * name plus ".fileprovider", with read permission granted. Older versions pass a plain file
     * URI.
     */
    public static void installAPK(Activity mActivity) {
        String apkName = PreferenceUtils.getString("updateApk");
        File apkFile = new File(apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Sets the file mode to 644 so that other apps can read it; the process is started but
            // not waited on.
            String[] args = {"chmod", "644", "" + apkFile.toString()};
            ProcessBuilder processbuilder = new ProcessBuilder(args);
            processbuilder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//包名.fileprovider
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = null;
            try {
                contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apkFile);
            } catch (Exception e) {
                // Retries with the ".fileProvider" spelling of the authority when the first lookup
                // throws; an exception from this second call is not caught.
                contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", apkFile);
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(intent);
    }
}
