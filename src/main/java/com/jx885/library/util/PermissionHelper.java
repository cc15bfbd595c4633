/*
 * Asks an Activity's user for Android runtime permissions one at a time and reports the outcome to
 * a single listener. The caller sets the listener and request code, then passes a group of models
 * to applyPermissions, which requests only the first missing permission. The owning Activity must
 * forward its onRequestPermissionsResult and onActivityResult calls here. Each grant re-runs the
 * check until the whole group is granted; a denial either reports failure or opens a dialog
 * leading to the app settings screen. The group in progress lives in mPermissionModels, which
 * applyPermissions and isAllRequestedPermissionGranted both overwrite.
 */
package com.jx885.library.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.library.R;

public class PermissionHelper {
    
    private final Activity mActivity;
    
    /**
     * Request code given to the system permission prompt; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private static final int PERMISSION_RESULT_CODE_UTIL = 989;
    
    /**
     * Request code for the settings screen started by openApplicationSettings; onActivityResult
     * acts only on this value.
     */
    private static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;
    
    /**
     * The static models resolve their string resources through BaseApp when this class is loaded,
     * so BaseApp must be able to supply strings before PermissionHelper is first touched.
     */
    public static PermissionModel PHONE = new PermissionModel(R.string.permission_phone,
            Manifest.permission.READ_PHONE_STATE, R.string.permission_phone_explain);
    
    private static final PermissionModel STORAGE = new PermissionModel(R.string.permission_storage,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage_explain);
    
    private static final PermissionModel CONTACTS = new PermissionModel(R.string.permission_contacts,
            Manifest.permission.READ_CONTACTS, R.string.permission_contacts_explain);
    
    private static final PermissionModel CAMERA = new PermissionModel(R.string.permission_camera,
            Manifest.permission.CAMERA, R.string.permission_camera_explain);
    
    private static final PermissionModel LOCATION = new PermissionModel(R.string.permission_location,
            Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_location_explain);
    
    private static final PermissionModel SMS_SEND = new PermissionModel(R.string.permission_sms,
            Manifest.permission.SEND_SMS, R.string.permission_sms_explain);
    
    /**
     * Shares its name and explanation text with SMS_SEND, so both show the same dialog message.
     */
    private static final PermissionModel SMS_READ = new PermissionModel(R.string.permission_sms,
            Manifest.permission.READ_SMS, R.string.permission_sms_explain);
    
    /**
     * Array order is the order of the prompts, so _STORAGE_CAMERA asks for CAMERA before STORAGE.
     */
    public static PermissionModel[] _LOCATION         = new PermissionModel[]{LOCATION};
    public static PermissionModel[] _CAMERA           = new PermissionModel[]{CAMERA};
    public static PermissionModel[] _STORAGE          = new PermissionModel[]{STORAGE};
    public static PermissionModel[] _PHONE            = new PermissionModel[]{PHONE};
    public static PermissionModel[] _STORAGE_PHONE    = new PermissionModel[]{STORAGE, PHONE};
    public static PermissionModel[] _STORAGE_CAMERA   = new PermissionModel[]{CAMERA, STORAGE};
    
    public static PermissionModel[] _STORAGE_PHONE_LOCATION = new PermissionModel[]{STORAGE, PHONE, LOCATION};
    public static PermissionModel[] _PHONE_STORAGE_SMS = new PermissionModel[]{PHONE, STORAGE, SMS_SEND};
    public static PermissionModel[] _PHONE_CONTACTS_SMS = new PermissionModel[]{PHONE, CONTACTS, SMS_SEND, SMS_READ};
    
    /**
     * Group being handled; stays null until a group is applied or checked, and
     * findPermissionExplain then returns null.
     */
    private PermissionModel[] mPermissionModels = null;
    
    private OnApplyPermissionListener mOnApplyPermissionListener;

    /**
     * Echoed unchanged in every listener callback so one listener can tell flows apart; it is 0
     * until setOnApplyPermissionListener runs.
     */
    private int APPLY_REQUEST_CODE;
    
    public PermissionHelper(Activity context) {
        mActivity = context;
    }
    
    public interface OnApplyPermissionListener {
        void getPermissionCallback(int requestCode, boolean isSuccess);
    }
    
    /**
     * Set this before applyPermissions, since an already-granted group is reported synchronously
     * from inside that call.
     */
    public void setOnApplyPermissionListener(int REQUEST_CODE, OnApplyPermissionListener onApplyPermissionListener) {
        APPLY_REQUEST_CODE = REQUEST_CODE;
        mOnApplyPermissionListener = onApplyPermissionListener;
    }
    
    public void applyPermissions(PermissionModel permission) {
        applyPermissions(new PermissionModel[]{permission});
    }
    
    /**
     * A group with three missing permissions yields three prompts in sequence: each prompt returns
     * here through onRequestPermissionsResult, and the loop stops at the next ungranted entry.
     */
    public void applyPermissions(PermissionModel[] permissions) {
        if (permissions == null) return;

        mPermissionModels = permissions;
        
        try {
            for (PermissionModel permission : mPermissionModels) {
                if (ContextCompat.checkSelfPermission(mActivity, permission.getPermission())
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only one permission is requested per prompt, which is why the result handler
                    // reads only index 0.
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{permission.getPermission()}, PERMISSION_RESULT_CODE_UTIL);
                    
                    return;
                }
            }
            
            // Reached only when every entry is granted; an exception from the checks is printed
            // and no callback is made.
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.getPermissionCallback(APPLY_REQUEST_CODE, true);
            }
    
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or empty arrays such as those from an interrupted
        // prompt, are dropped without a callback.
        if (requestCode == PERMISSION_RESULT_CODE_UTIL && permissions != null
                && permissions.length >= 1 && grantResults != null && grantResults.length >= 1) {
            
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the whole group is checked again: if anything is still missing,
                // applyPermissions prompts for the next one; otherwise the listener gets true.
                if (isAllRequestedPermissionGranted(mPermissionModels)) {
                    if (mOnApplyPermissionListener != null) {
                        mOnApplyPermissionListener.getPermissionCallback(APPLY_REQUEST_CODE, true);
                    }
                } else {
                    applyPermissions(mPermissionModels);
                }
                
            } else {
                // A denial that still allows a rationale is reported as failure. When no rationale
                // is allowed after a denial, the system may no longer show the prompt, so the
                // dialog below offers the settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
                    if (mOnApplyPermissionListener != null) {
                        mOnApplyPermissionListener.getPermissionCallback(APPLY_REQUEST_CODE, false);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setTitle(BaseApp.getStringReal(R.string.permission_dialog_title))
                            .setMessage(findPermissionExplain(permissions[0]))
                            .setPositiveButton(BaseApp.getStringReal(R.string.permission_dialog_to_setting),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Tracker.onClick(dialog, which);
                                            openApplicationSettings();
                                        }
                                    })
                            .setNegativeButton(BaseApp.getStringReal(R.string.permission_dialog_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Tracker.onClick(dialog, which);
                                            if (mOnApplyPermissionListener != null) {
                                                mOnApplyPermissionListener.getPermissionCallback(APPLY_REQUEST_CODE, false);
                                            }
                                        }
                                    });
                    // Not cancelable, so the user must pick a button: settings leads to
                    // onActivityResult, and cancel reports false.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        }
    }
    
    /**
     * resultCode and data are ignored; only the actual grant state of the current group decides
     * the outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_APPLICATION_SETTINGS_CODE) {
            // A full grant reports true. Otherwise the listener is not called and the Activity is
            // closed instead.
            if (isAllRequestedPermissionGranted(mPermissionModels)) {
                if (mOnApplyPermissionListener != null) {
                    mOnApplyPermissionListener.getPermissionCallback(APPLY_REQUEST_CODE, true);
                }
            } else {
                // permissions still missing: close the activity
                mActivity.finish();
            }
        }
    }
    
    public boolean isAllRequestedPermissionGranted(PermissionModel permission) {
        return isAllRequestedPermissionGranted(new PermissionModel[]{permission});
    }
    
    /**
     * Besides checking, this replaces mPermissionModels, so calling it with another group mid-flow
     * changes what later results are checked against. An empty array returns true.
     */
    public boolean isAllRequestedPermissionGranted(PermissionModel[] permissions) {
        if (permissions == null) return false;

        mPermissionModels = permissions;
        
        for (PermissionModel permission : mPermissionModels) {
            if (ContextCompat.checkSelfPermission(mActivity, permission.getPermission()) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Open the application settings.
     */
    private void openApplicationSettings() {
        try {
            // The "package:" URI points the details screen at this app's own entry.
            Intent appSettingsIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mActivity.getPackageName()));
            
            appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            
            // Started for a result so that returning from settings reaches onActivityResult with
            // REQUEST_OPEN_APPLICATION_SETTINGS_CODE.
            mActivity.startActivityForResult(appSettingsIntent, REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
            
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    /**
     * Linear search of the current group by exact permission string; the first match wins and null
     * entries are skipped.
     */
    private String findPermissionExplain(String permission) {
        if (mPermissionModels != null) {
            for (PermissionModel model : mPermissionModels) {
                if (model != null && model.getPermission() != null) {
                    if (model.getPermission().equals(permission)) {
                        return model.getExplain();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the display name of the given permission; currently not used.
     */
    private String findPermissionName(String permission) {
        // Same lookup as findPermissionExplain, returning the display name instead.
        if (mPermissionModels != null) {
            for (PermissionModel model : mPermissionModels) {
                if (model != null && model.getPermission() != null) {
                    if (model.getPermission().equals(permission)) {
                        return model.getName();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Pairs a manifest permission string with the display name and explanation shown in the
     * settings dialog.
     */
    public static class PermissionModel {
        private String name;
        private String permission;
        private String explain;
        
        public PermissionModel(String name, String permission, String explain) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
        }

        /**
         * Resource text is resolved once here and stored, so later resource changes do not reach
         * existing models.
         */
        public PermissionModel(int nameId, String permission, int explainId) {
            this.name = BaseApp.getStringReal(nameId);
            this.permission = permission;
            this.explain = BaseApp.getStringReal(explainId);
        }
        
        public String getName() {
            return name;
        }
        
        /**
         * The predefined models are shared statics, so a setter call changes them for every helper
         * instance.
         */
        public void setName(String name) {
            this.name = name;
        }
        
        public String getPermission() {
            return permission;
        }
        
        public void setPermission(String permission) {
            this.permission = permission;
        }
        
        public String getExplain() {
            return explain;
        }
        
        public void setExplain(String explain) {
            this.explain = explain;
        }
    }
}
