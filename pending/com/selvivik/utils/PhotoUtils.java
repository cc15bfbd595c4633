/*
 * Launches camera, gallery, file, crop and third-party picker screens for a result, then turns the
 * returned Intent back into Uris or file paths. Each launcher tags its request with one of the
 * request-code constants, and onFileResult or onFileResultPath, called from the Activity's
 * onActivityResult, switch on that code. The camera and crop apps write to files this class names
 * itself, so the generated names are saved in PreferenceUtils under tempPhotoName, tempViedoName
 * and tempCropImage and read back when the result arrives. A launch must therefore come before its
 * result handler, and a second launch of the same kind replaces the stored name. Cropping takes
 * two round trips: a CROP result starts cropImage, whose output comes back under CROP_PICTURE.
 */
package com.selvivik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.selvivik.R;
import com.selvivik.interfaces.AngDialogInterface;
import com.selvivik.widget.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    // 拍照
    public static final int TAKE_PICTURE = 0x001;
    /**
     * Request codes 1 to 10 are all distinct so the result switches can tell launches apart.
     */
    public static final int TAKE_VIDEO = 0x002;
    // 选择图片
    public static final int CHOOSE_PICTURE = 0x003;
    // 选择视频
    public static final int CHOOSE_VIDEO = 0x004;
    // 裁剪
    public static final int CROP = 0x005;
    /**
     * Code of the second crop round trip, passed by cropForResult when it starts the crop app;
     * CROP tags the first, camera or gallery, step.
     */
    public static final int CROP_PICTURE = 0x006;
    // 文件
    public static final int CHOOSE_FILE = 0x007;
    /**
     * Only onFileResultPath handles this code, returning the paths the BGA picker reports;
     * onFileResult has no case for it.
     */
    public static final int CHOOSE_PICTURE_BGA = 0x008;
    public static final int CHOOSE_PICTURE_MATISSE = 0x009;
    /**
     * Written in decimal but continues the sequence after 0x009, so it stays distinct from the
     * other codes.
     */
    public static final int CHOOSE_VIDEO_MATISSE = 10;

    private static Uri getUriForFile(Activity activity, File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity,activity.getPackageName()+".fileprovider",file) : Uri.fromFile(file);
    }

    /**
     * Shows a two-item chooser; hasCrop is passed through, so with it either choice returns under
     * CROP instead of TAKE_PICTURE or CHOOSE_PICTURE.
     */
    public static Dialog showPicturePicker(Activity activity, boolean hasCrop) {
        return DialogUtils.showAlertItem(activity, activity.getResources().getString(R.string.ang_select_photo), new String[]{activity.getResources().getString(R.string.ang_take_photo), activity.getResources().getString(R.string.ang_local_photo)}, new AngDialogInterface.OnItemAlertClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // Ids 0 and 1 are matched to camera and local photo, the same order as the item
                // array; any other id does nothing.
                switch (v.getId()) {
                    case 0:
                        openCameraPhoto(activity, hasCrop);
                        break;
                    case 1:
                        openFilePhoto(activity, hasCrop);
                        break;
                }
            }
        });
    }

    /**
     * Same chooser for video, with no crop option: results come back as TAKE_VIDEO or
     * CHOOSE_VIDEO.
     */
    public static Dialog showVideoPicker(Activity activity) {
        return DialogUtils.showAlertItem(activity, activity.getResources().getString(R.string.ang_select_video), new String[]{activity.getResources().getString(R.string.ang_take_video), activity.getResources().getString(R.string.ang_local_video)}, new AngDialogInterface.OnItemAlertClickListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                switch (v.getId()) {
                    case 0:
                        openCameraVideo(activity);
                        break;
                    case 1:
                        openFileVideo(activity);
                        break;
                }
            }
        });
    }

    /*** 打开相机拍照*/
    public static void openCameraPhoto(Activity activity, boolean hasCrop) {
        int requestType = TAKE_PICTURE;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 系统常量， 启动相机的关键
        if (hasCrop) {
            // With hasCrop the capture is tagged CROP, so onFileResult hands it to cropForResult
            // instead of returning the photo; the initial TAKE_PICTURE value is overwritten either
            // way.
            requestType = CROP;
        } else {
            requestType = TAKE_PICTURE;
        }
        // 1、生成照片名字
        String tempPhotoName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        // The name is saved before launching because the TAKE_PICTURE handlers ignore the returned
        // Intent and rebuild the file from this key. It is the current time in milliseconds plus
        // .jpg, so two launches in the same millisecond would share one file.
        PreferenceUtils.putString("tempPhotoName", tempPhotoName);
        File tempFile = new File(FileUtils.getPathPhoto(activity), tempPhotoName);
        FileUtils.setPathMkdir(tempFile);
        // 2、兼容7.0
        Uri uri = getUriForFile(activity, tempFile);
        // 3.把照片保存到制定照片（兼容7.0）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestType);
    }

    /*** 打开相机拍摄视频*/
    public static void openCameraVideo(Activity activity) {
        int requestType = TAKE_VIDEO;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 指定视频质量
        // EXTRA_VIDEO_QUALITY表示视频质量；
        // 0， 表示视频尺寸小，画面模糊，时长可以更长。
        // 1， 表示视频尺寸大，画面清晰，时长相对较短 。
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 设置摄像头朝向
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        // 1、生成视频名字
        String tempPhotoName = String.valueOf(System.currentTimeMillis()) + ".mp4";
        // Stored under the key tempViedoName, which the TAKE_VIDEO case of both result handlers
        // reads back; the key string must match on both sides.
        PreferenceUtils.putString("tempViedoName", tempPhotoName);
        File tempFile = new File(FileUtils.getPathVideo(activity), tempPhotoName);
        FileUtils.setPathMkdir(tempFile);
        // 2.兼容7.0
        Uri uri = getUriForFile(activity, tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestType);
    }

    /*** 从相册获取图片*/
    public static void openFilePhoto(Activity activity, boolean hasCrop) {
        int requestType = CHOOSE_PICTURE;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (hasCrop) {
            // With hasCrop the picked image's content Uri arrives under CROP and is passed
            // straight to the crop app by cropForResult.
            requestType = CROP;
        }
        activity.startActivityForResult(intent, requestType);

    }

    /*** 从相册获取视频*/
    public static void openFileVideo(Activity activity) {
        int requestType = CHOOSE_VIDEO;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        // Returns under CHOOSE_VIDEO, where the handlers take the single Uri from data.getData().
        activity.startActivityForResult(intent, requestType);

    }

    /*** 打开文件*/
    public static void openFile(Activity activity) {
        int requestType = CHOOSE_FILE;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestType);
    }

    /*** 打开Matisse 图片获取
     * PhotoUtils.openFilePhotoMatisse(activity, 1);
     * @param maxCount 最大选择图片数量
     */
    public static void openFilePhotoMatisse(Activity activity, int maxCount){
        // Matisse starts from the Activity and returns under CHOOSE_PICTURE_MATISSE, where both
        // handlers replace their list with Matisse's results, up to maxCount items. Its in-picker
        // camera uses the same FileProvider authority as getUriForFile.
        int requestType = CHOOSE_PICTURE_MATISSE;
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                // capture(true) 和 CaptureStrategy 须同时设置才能调起系统相机
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName()+".fileprovider"))
                // 指定选择数量上限
                .maxSelectable(maxCount)
                // 选择图片/视频的方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                // glide-V4引擎
                .imageEngine(new Glide4Engine())
                .forResult(requestType);
    }

    /*** 打开Matisse 视频获取
     * PhotoUtils.openFileVideoMatisse(activity, 1);
     * @param maxCount 最大选择视频数量
     */
    public static void openFileVideoMatisse(Activity activity, int maxCount){
        // Mirror of the image picker limited to video types, returning under CHOOSE_VIDEO_MATISSE.
        int requestType = CHOOSE_VIDEO_MATISSE;
        Matisse.from(activity)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .countable(true)
                // capture(true) 和 CaptureStrategy 须同时设置才能调起系统相机
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName()+".fileprovider"))
                // 指定选择数量上限
                .maxSelectable(maxCount)
                // 选择图片/视频的方向
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                // glide-V4引擎
                .imageEngine(new Glide4Engine())
                .forResult(requestType);
    }


    /*** 打开BGA 图片获取
     * PhotoUtils.openFilePhotoBGA(this, 1);
     * @param maxCount 最大选择图片数量
     */
    public static void openFilePhotoBGA(Activity activity, int maxCount) {
        // BGA's camera writes into the same photo directory as openCameraPhoto; only
        // onFileResultPath reads this result, through BGAPhotoPickerActivity.getSelectedPhotos.
        int requestType = CHOOSE_PICTURE_BGA;
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(activity)
                .cameraFileDir(new File(FileUtils.getPathPhoto(activity)))// 拍照后照片的存放目录
                .maxChooseCount(maxCount)// 图片选择张数的最大值
                .selectedPhotos(null)// 当前已选中的图片路径集合
                .pauseOnScroll(false)// 滚动列表时是否暂停加载图片
                .build();
        activity.startActivityForResult(photoPickerIntent, requestType);
    }

    /*** 裁剪图片后从拍照界面返回*/
    public static void cropForResult(Activity activity, Intent data) {
        // 图片路径用content,在前面加:  content://........
        // 图片路径用file, 比file:// ,最终为: file:///storage/...
        Uri uri = null;
        // A camera capture returns no data Uri here, so the source is rebuilt from the stored
        // tempPhotoName; a gallery pick supplies its content Uri directly.
        if (data == null || data.getData() == null) {
            uri = getUriForFile(activity, new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName")));
        } else {
            uri = data.getData();
        }

        String tempCropImage = PreferenceUtils.getString("tempCropImage");
        // Deletes the previous crop output named by tempCropImage; this must run before cropImage,
        // which overwrites that key, or the old file could no longer be found.
        FileUtils.deletePathAndName(FileUtils.getPathPhoto(activity), tempCropImage);
        // Requests a 640 by 640 output tagged CROP_PICTURE, so the next onActivityResult delivers
        // the cropped image to that case.
        PhotoUtils.cropImage(activity, uri, 640, 640, CROP_PICTURE);
    }

    /*** 裁剪图片后从不拍照界面返回*/
    public static Uri cropPictureForResult(Activity activity, Intent data) {

        // 图片路径用content,在前面加:  content://........
        // 图片路径用file, 比file:// ,最终为: file:///storage/...
        Uri uri = null;
        // Same lookup as the CROP_PICTURE case of onFileResult, for a caller wanting a single Uri:
        // with no data Uri the cropped file is found through tempCropImage.
        if (data == null || data.getData() == null) {
            File cropFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
            uri = getUriForFile(activity, cropFile);
        } else {
            uri = data.getData();
        }
        return uri;
    }

    /*** 裁剪图片*/
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        // Each crop gets a fresh file named by the current milliseconds, saved under tempCropImage
        // for the CROP_PICTURE handlers to find.
        String tempCropImage = String.valueOf(System.currentTimeMillis()) + ".jpg";
        PreferenceUtils.putString("tempCropImage", tempCropImage);
        File tempFile = new File(FileUtils.getPathPhoto(activity), tempCropImage);
        FileUtils.setPathMkdir(tempFile);
        Uri outUri = getUriForFile(activity, tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 添加读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Data and type are set before the package query below because intent matching depends on
        // action, data, type and categories; the extras added afterwards do not affect which
        // activities match.
        intent.setDataAndType(uri, "image/*");
        // 构建用来接收intent的程序名称list
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data false the crop app is asked to write to EXTRA_OUTPUT instead of
        // returning a bitmap in the Intent, which is why the handlers fall back to the
        // tempCropImage file.
        intent.putExtra("return-data", false);
        // 授予访问URI的权限
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // The intent flags apply to its data Uri, not to the output passed as an extra, so
            // every package that may handle the crop is granted read and write access to both Uris
            // explicitly.
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        activity.startActivityForResult(intent, requestCode);

    }

    /*** 获取 Uri 完成 onActivityResult()里面调用*/
    public static List<Uri> onFileResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results give null, not an empty list.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<Uri> mUrls = new ArrayList<>();
        // 图片路径用content,在前面加:  content://........
        // 图片路径用file, 比file:// ,最终为: file:///storage/...
        switch (requestCode) {
            // Camera results ignore data and rebuild the Uri from the tempPhotoName that
            // openCameraPhoto saved.
            case PhotoUtils.TAKE_PICTURE:
                File tempFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName"));
                DebugUtils.d("上传路径：" + tempFile.getAbsolutePath());
                mUrls.add(getUriForFile(activity, tempFile));
                break;
            case PhotoUtils.TAKE_VIDEO:
                mUrls.add(getUriForFile(activity, new File(FileUtils.getPathVideo(activity), PreferenceUtils.getString("tempViedoName"))));

                break;
            case PhotoUtils.CHOOSE_PICTURE:
            case PhotoUtils.CHOOSE_VIDEO:
            case PhotoUtils.CHOOSE_FILE:
                // Pickers return one Uri in data; a missing one leaves the list empty and the
                // method returns null.
                if (data != null && data.getData() != null) {
                    mUrls.add(data.getData());
                }
                break;
            case PhotoUtils.CROP_PICTURE:
                // Without a data Uri the crop output is the file that cropImage named under
                // tempCropImage.
                if (data == null || data.getData() == null) {
                    File cropFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
                    mUrls.add(getUriForFile(activity, cropFile));
                } else {
                    mUrls.add(data.getData());
                }
                break;
            case PhotoUtils.CROP:
                // CROP only starts the second crop step and adds nothing, so this call returns
                // null; the cropped image arrives later under CROP_PICTURE.
                cropForResult(activity, data);
                break;
            case PhotoUtils.CHOOSE_PICTURE_MATISSE:
            case PhotoUtils.CHOOSE_VIDEO_MATISSE:
                // The list is replaced, not appended to, by Matisse's selected Uris.
                mUrls = Matisse.obtainResult(data);
                break;
        }
        // An empty list is reported as null, and only the first entry is logged.
        if (mUrls.size() > 0) {
            DebugUtils.d("上传路径：" + mUrls.get(0));
            return mUrls;
        } else {
            return null;
        }

    }

    /*** 获取图片路径 完成 onActivityResult()里面调用*/
    public static List<String> onFileResultPath(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // Same dispatch as onFileResult but yields file paths; picker content Uris are turned into
        // paths by FileUtils.getFilePathByUri.
        List<String> mPaths = new ArrayList<>();
        // 图片路径用file, 比file:// ,最终为: file:///storage/...
        switch (requestCode) {
            case PhotoUtils.TAKE_PICTURE:
                File tempFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempPhotoName"));
                mPaths.add(tempFile.getAbsolutePath());
                break;
            case PhotoUtils.TAKE_VIDEO:
                File tempVideoFile = new File(FileUtils.getPathVideo(activity), PreferenceUtils.getString("tempViedoName"));
                mPaths.add(tempVideoFile.getAbsolutePath());
                break;
            case PhotoUtils.CHOOSE_PICTURE:
            case PhotoUtils.CHOOSE_VIDEO:
            case PhotoUtils.CHOOSE_FILE:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    mPaths.add(FileUtils.getFilePathByUri(activity, uri));
                }
                break;
            case PhotoUtils.CROP_PICTURE:
                if (data == null || data.getData() == null) {
                    File cropFile = new File(FileUtils.getPathPhoto(activity), PreferenceUtils.getString("tempCropImage"));
                    mPaths.add(cropFile.getAbsolutePath());
                } else {
                    mPaths.add(FileUtils.getFilePathByUri(activity, data.getData()));
                }
                break;
            case CROP:
                // As in onFileResult, this only launches the crop and leaves the list empty, so
                // null is returned.
                cropForResult(activity, data);
                break;
            case PhotoUtils.CHOOSE_PICTURE_BGA:
                // BGA reports paths directly, appended in the picker's order.
                mPaths.addAll(BGAPhotoPickerActivity.getSelectedPhotos(data));
                break;
            case PhotoUtils.CHOOSE_PICTURE_MATISSE:
            case PhotoUtils.CHOOSE_VIDEO_MATISSE:
                mPaths = Matisse.obtainPathResult(data);
                break;
        }
        if (mPaths.size() > 0) {
            DebugUtils.d("上传路径：" + mPaths.get(0));
            return mPaths;
        } else {
            return null;
        }

    }

}
