/*
 * Manages the signed-in user's account: it shows the nickname, user ID, phone, avatar and WeChat
 * binding, and lets the user edit or act on each of them. Displayed values are re-read from MMKV
 * on every onResume. Changing the avatar runs a chain of steps: an item in the list dialog leads
 * to a permission request or a straight picker launch, then camera or gallery, then an optional
 * crop, then an upload, then updateProfile. A successful nickname or avatar update sends the
 * refresh action, and this activity's own receiver answers it by reloading the WeChat binding
 * status.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.library.storage.UserStorage;
import com.selvivik.widget.CircleImageView;
import com.jx885.library.view.PLViewButtonLine;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.UserKv;

import java.io.File;
import java.util.List;

import listener.DialogListener;
import listener.ItemClickListener;

import prompt.PromptDialog;

import app.common.DialogUtils;
import app.common.StatusBarUtils;
import util.MobileUtils;

import app.storage.AppInfo;
import storage.ImageIntents;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import callback.ApiCallback;

import app.api.ApiClient;

import app.helper.VipLoginHelper;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人账户
 * 头像、姓名、用户ID等信息展示
 */
public class AccountActivityNew extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private CircleImageView headImageView;
    /**
     * Set only by loadWxBindStatus (true on success, false on error) and passed to unbindWeChat,
     * so the bind/unbind choice follows the last server answer.
     */
    private boolean isWxBound = false;
    private PLViewButtonLine nicknameButton, lrIdButton, phoneButton, weixinButton;
    /**
     * Made visible just before a permission request and hidden again in both onPermissionsGranted
     * and onPermissionsDenied.
     */
    private LinearLayout toastLayout;

    // 请求调用摄像头拍照
    private final int REQUEST_TAKE_PHOTO = 180;
    // 请求打开本地图库中图片
    private final int REQUEST_PICK_IMAGE = 181;
    // 请求裁剪
    private final int REQUEST_CROP_IMAGE = 182;
    /**
     * Created only in onPermissionsGranted for request code 1; startCrop(null) dereferences it, so
     * the camera path must go through that grant first.
     */
    private File cameraFile;
    /**
     * The file that onImageReady uploads: either the crop output or, on Android 11 and above, the
     * picked or captured file itself.
     */
    private File cropFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_new;
    }

    @Override
    protected void initViews() {
        // The receiver is registered as not exported, so only broadcasts from this app reach it;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lrjk.action.refresh.user_info");// 刷新用户信息
        LogUtil.log("监听广播接收器的注册情况010", "AccountActivityNew.initData");
        ContextCompat.registerReceiver(activity, userInfoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "AccountActivityNew.initData");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244205);
        ((TitleBar) findViewById(R.id.title)).setReturnListener(this::onBackClick);
        headImageView = findViewById(R.id.account_head_img);
        nicknameButton = findViewById(R.id.account_nickname);
        lrIdButton = findViewById(R.id.account_lr_id);
        phoneButton = findViewById(R.id.account_phone);
        weixinButton = findViewById(R.id.account_weixin);
        toastLayout = findViewById(R.id.ll_toast);

        // All six click targets are routed through this activity's onBaseClick, which switches on
        // the view ID.
        nicknameButton.setOnClickListener(this);
        lrIdButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        findViewById(R.id.account_head).setOnClickListener(this);
        findViewById(R.id.account_logout).setOnClickListener(this);
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 1 means the camera and 2 means the gallery; these codes come from the
        // avatar list dialog in onBaseClick.
        toastLayout.setVisibility(View.GONE);
        if (requestCode == 1) {
            //  拍照
            cameraFile = new File(BaseApp.getStorageDir(), "takepic_" + System.currentTimeMillis() + ".jpg");
            Logger.debug("BaseActivity", "拍照，存储路径:" + cameraFile.getAbsolutePath());
            startActivityForResult(ImageIntents.takePhoto(this, cameraFile), REQUEST_TAKE_PHOTO);
        } else if (requestCode == 2) {
            startActivityForResult(ImageIntents.pickImage(), REQUEST_PICK_IMAGE);
        }
    }

    /**
     * 拍照回调
     * @param data  存在null的情况，所以最终还是使用了cameraFile的file路径
     */
    private void startCrop(@Nullable Uri data) {
        // True on SDK 30 (Android 11) and above; on those versions the crop intent is skipped
        // entirely.
        boolean isQ = AppInfo.isSdkAtLeast(Build.VERSION_CODES.R);
        // A new timestamped crop target is made on every call; on the SDK 30+ branches it is
        // replaced before any use.
        cropFile = new File(BaseApp.getStorageDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        if (data != null) {
            // A non-null Uri means the image came from the gallery; a null Uri means the camera
            // path, which reads cameraFile instead.
            if (isQ) {
                // Android 11及以上：不裁剪，直接使用所选图片
                cropFile = UriUtils.uri2File(data);
                this.handleCroppedFile(cropFile);
            } else {
                // Android 11以下：调用裁剪
                startActivityForResult(ImageIntents.cropFromUri(data, cropFile), REQUEST_CROP_IMAGE);
            }
        } else {
            // If the camera wrote no file, for example because the user backed out of the camera,
            // nothing happens.
            if (!cameraFile.exists()) {
                return;
            }
            if (isQ) {
                // Android 11及以上：直接使用拍摄的照片
                this.handleCroppedFile(cameraFile);
            } else {
                // Android 11以下：调用裁剪
                startActivityForResult(ImageIntents.cropFromFile(this, cameraFile, cropFile), REQUEST_CROP_IMAGE);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Hiding the permission hint here matches the grant path, so the hint never outlives the
        // request.
        toastLayout.setVisibility(View.GONE);
        if (requestCode == 1) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!\n请至应用权限设置中重新打开！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 2) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!\n请至应用权限设置中重新打开！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // OK, a non-null intent and CANCELED all lead to startCrop(null); since that returns when
        // cameraFile does not exist, a cancelled shot ends quietly. Only another result code with
        // null data shows the error toast.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                //系统相机成功返回，裁剪从摄像头出来的原始照片。
                this.startCrop(null);
            } else if (data != null) {
                this.startCrop(null);
            } else if (resultCode == RESULT_CANCELED) {
                this.startCrop(null);
            } else {
                ToastUtils2.showError("拍摄出错");
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // A picked image with no Uri is dropped without feedback.
            Uri uri = data.getData();
            if (uri != null) {
                //裁剪从图库选择的图片
                this.startCrop(uri);
            }
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // A crop that was cancelled or failed leaves no file behind, so nothing is uploaded.
            if (!cropFile.exists()) {
                return;
            }
            this.onImageReady();
        }
        // The super call runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onImageReady() {
        // 上传头像，成功后把图片地址更新到用户信息
        showLoading();
        // Uploads whatever cropFile currently points to; the returned URL is then saved as the
        // avatar through updateProfile.
        ApiClient.getInstance().uploadFile(cropFile, new ApiCallback() {
            @Override
            public void onSuccess(String url) {
                dismissLoading();
                // Passing a null nickname means only the avatar branch of updateProfile runs.
                updateProfile(url, null);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
            }
        });
    }

    private void handleCroppedFile(File cropFile) {
        // Sets the field before the upload, because onImageReady reads this.cropFile and not a
        // parameter.
        this.cropFile = cropFile;
        this.onImageReady();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.account_nickname:
                //修改昵称
                final String nickname = MmkvProvider.getMmkv().decodeString("key_sp_nickname", "");
                new PromptDialog(this, R.mipmap.pl_dialog_input, "请输入姓名", "原用户名：" + nickname + "，限8个字以内", "确定", new PromptDialog.InputListener() {
                    @Override
                    public void onInput(String content) {
                        // 昵称未改变则不处理
                        if (TextUtils.equals(nickname, content)) {
                            return;
                        }

                        // Input is checked in order: unchanged input returns first, then empty
                        // input shows a toast; only a changed, non-empty name reaches the server.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort("用户名不能为空");
                            return;
                        }

                        // 向服务器更新昵称信息
                        updateProfile(null, content);
                    }
                }).show();

                break;
            case R.id.account_lr_id:
                //用户ID，点击复制
                ClipboardUtils.copyText(DevSettings.getUserId());
                ToastUtils.showShort("已复制userId");
                break;
            case R.id.account_head:
                //更换头像：拍照(权限请求码1)或相册(2)
                DialogUtils.showListDialog(this, getString(R.string.ang_select_photo),
                        new String[]{getString(R.string.ang_take_photo), getString(R.string.ang_local_photo)}, new ItemClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, View view) {
                                // A view ID of 0 maps to request code 1 (camera); any other item
                                // maps to 2 (gallery).
                                int requestCode = view.getId() == 0 ? 1 : 2;
                                // Android 13+ 上存储权限总被拒绝，而系统图库选图无需权限，直接打开
                                if (requestCode == 2 && AppInfo.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                                    startActivityForResult(ImageIntents.pickImage(), REQUEST_PICK_IMAGE);
                                    return;
                                }
                                // The hint layout stays visible until one of the permission
                                // callbacks hides it again.
                                toastLayout.setVisibility(View.VISIBLE);
                                EasyPermissions.requestPermissions(AccountActivityNew.this, "更换头像需要相机或存储权限", requestCode,
                                        requestCode == 1 ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        });
                break;
            case R.id.account_phone:
                //点击更换手机号
                VipLoginHelper.changePhone();
                break;
            case R.id.account_weixin:
                //点击绑定、解绑微信
                VipLoginHelper.unbindWeChat(isWxBound);
                break;
            case R.id.account_logout:
                //退出登录
                if (!VipLoginHelper.isLoggedIn()) {
                    ToastUtils.showShort("当前未登录");
                    return;
                }

                // Logging out is only reachable when the user is logged in, and only after they
                // confirm this warning dialog.
                DialogUtils.showColorChoiceDialog(this, "提示", "退出登录您可能会丢失做题记录，是否确定退出？",
                    Utils.getApp().getString(R.string.ang_cancel),
                    Utils.getApp().getString(R.string.ang_determine),
                    ContextCompat.getColor(this, R.color.ang_red), true, new DialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // 通知后端上报用户退出登录
                            VipLoginHelper.reportLoginOut();
                            // The logout report and the user-info upload are both issued before
                            // logout() is called, and the activity then closes.
                            dialog.dismiss();

                            // 上报个人信息
                            ApiClient.getInstance().uploadUserRelatedInfo();
                            // 退出登录
                            VipLoginHelper.logout();
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                break;
            default:
                break;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 获取用户微信账号绑定状态
     */
    private void loadWxBindStatus() {
        // The result decides the label, the isWxBound field and the cached MMKV flag together, so
        // these three always match after each reply.
        ApiClient.getInstance().fetchWxNickname(new ApiCallback() {
            @Override
            public void onError(String message) {
                weixinButton.setTextDesc("未绑定");
                isWxBound = false;
                MmkvProvider.getMmkv().encode("key_sp_wx_is_bind", false);
            }

            @Override
            public void onSuccess(String data) {
                // On success, an empty reply shows only "已绑定", while a value such as "Tom" shows
                // "已绑定:Tom".
                if (TextUtils.isEmpty(data)) {
                    weixinButton.setTextDesc("已绑定");
                } else {
                    weixinButton.setTextDesc("已绑定:" + data);
                }

                isWxBound = true;
                MmkvProvider.getMmkv().encode("key_sp_wx_is_bind", true);
            }
        });
    }

    /**
     * 更新用户信息（昵称、头像）
     */
    private void updateProfile(@Nullable String avatarUrl, @Nullable String nickName) {
        // Both arguments may be null; each part is applied locally only if it is non-empty, so one
        // method serves both the nickname edit and the avatar upload.
        showLoading();
        // 上传用户信息到服务器
        ApiClient.getInstance().updateUserInfo(nickName, avatarUrl, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // The nickname is written to MMKV, UserKv and UserStorage, and the label is
                // refreshed from MMKV so it shows the stored value.
                if (!TextUtils.isEmpty(nickName)) {
                    MmkvProvider.getMmkv().encode("key_sp_nickname", nickName);
                    nicknameButton.setTextDesc(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
                    UserKv.setNickName(nickName);
                    UserStorage.setName(nickName);

                    // 发送刷新用户信息广播
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                }

                //头像修改成功
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // The avatar URL is stored first, and Glide then loads it back from MMKV, the
                    // same source onResume uses.
                    MmkvProvider.getMmkv().encode("key_sp_facepath", avatarUrl);
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");

                    // The Glide load is skipped when the activity is already finishing.
                    if (!activity.isFinishing()) {
                        LogUtil.log("Glide加载图片异常", "001");
                        Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                                .apply(new RequestOptions().placeholder(R.mipmap.ic_default_avatar))
                                .into(headImageView);
                    }
                    LogUtil.log("Glide加载图片异常", "002");
                }

                dismissLoading();

                ToastUtils2.showSuccess("修改成功");
            }

            @Override
            public void onError(String message) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        unregisterReceiver(userInfoReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新账户信息展示
        nicknameButton.setTextDesc(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
        lrIdButton.setTextDesc(DevSettings.getUserId());
        phoneButton.setTextDesc(MobileUtils.format(MmkvProvider.getMmkv().decodeString("key_sp_mobile"), "点击绑定"));
        Glide.with(activity)
                .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_default_avatar))
                .into(headImageView);

        // Runs on every resume, so a binding changed in another screen shows up on return.
        loadWxBindStatus();
    }

    private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is handled; the filter registers no other action.
            switch (intent.getAction()) {
                case "android.lrjk.action.refresh.user_info":
                    // 刷新微信账号绑定状态
                    loadWxBindStatus();
                    break;
            }
        }
    };
}
