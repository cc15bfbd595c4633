/*
 * Launches the camera, the video recorder, the gallery pickers and the system crop screen, then
 * turns their results back into Uris in parseResult. Request codes link the two halves: 1 is a
 * taken photo, 2 a recorded video, 3 and 4 a picked image or video, 5 an image still to be
 * cropped, 6 a crop result, and 9 and 10 a Matisse multi-select. Each launcher that writes a file
 * first stores its timestamped name in Prefs (tempPhotoName, tempViedoName, tempCropImage), so
 * parseResult can rebuild the path after the other app returns.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import listener.ItemClickListener;

import com.selvivik.R;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {



    /**
     * The crop output goes to a new timestamped JPEG in the image directory. Its name is saved as
     * tempCropImage so that result code 6 can find it when the crop app returns no data. The crop
     * ratio is fixed at 1:1, and cropWidth and cropHeight set the output size.
     */
    public static  void startCrop(Activity context, Uri uri, int cropWidth, int cropHeight, int resultCode) {
        int outputX = cropWidth;
        int outputY = cropHeight;
        String storageName = String.valueOf(System.currentTimeMillis())+ ".jpg";
        Prefs.putString("tempCropImage", storageName);
        // 保存文件的地址
        File file = new File(FileUtil.getImageDir(context), storageName);
        FileUtil.createFile(file);

        Uri outUri = getUriForFile(context, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The query runs after setDataAndType, so it finds the crop apps that take this image.
        intent.setDataAndType(uri, "image/*");
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        intent.putExtra("crop", "true"); // 设置可裁剪
        intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", outputX);// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputY", outputY);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data off, the crop app writes the image to EXTRA_OUTPUT instead of putting a
        // bitmap into the result intent.
        intent.putExtra("return-data", false);
        // 给能处理裁剪的应用授予读写权限
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Each app that can handle the intent gets read and write access to both the source
            // Uri and the output Uri, since content Uris from FileProvider are private until
            // granted.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.grantUriPermission(packageName, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        // The parameter named resultCode is used as the request code; handlePickedImage passes 6,
        // which parseResult treats as a crop result.
        context.startActivityForResult(intent, resultCode);
    }

    private static Uri getUriForFile(Activity context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //检测到7.0及以上系统，这里需要做构建方法返回fileUri
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }



    /**
     * Returns null when the result was not OK or when no Uri was collected; otherwise it returns a
     * list that is never empty.
     */
    public static List<Uri> parseResult(Activity context,int requestCode, int resultCode, Intent data){
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        List<Uri> uri = new ArrayList<>();

        switch (requestCode) {
            case 1:
                // Rebuilds the camera file from the name that takePhoto stored; the camera writes
                // to that file and returns no Uri of its own.
                File imgFile = new File(FileUtil.getImageDir(context), Prefs.getString2("tempPhotoName"));
                DebugUtil.log("上传路径：" + imgFile.getAbsolutePath());

                Uri filePhotoUri = getUriForFile(context, imgFile);

                uri.add(filePhotoUri);
                break;
            case 2:
                File videoFile = new File(FileUtil.getVideoDir(context), Prefs.getString2("tempViedoName"));

                Uri fileUri = getUriForFile(context, videoFile);
                uri.add(fileUri);

                break;
            case 3:
            case 4:
            case 7:
                // Gallery picks (3, 4, 7) carry their Uri in the intent; if it is missing the list
                // stays empty and the method returns null.
                if (data != null && data.getData() != null) {
                    uri.add(data.getData());
                }
                break;
            case 5:
                // 拍照或选图后进行裁剪
                handlePickedImage(context, data);
                break;
            case 6:
                // 裁剪返回
                Uri cropUri = null;
                // Some crop apps return a Uri; otherwise the file that startCrop named under
                // tempCropImage is used.
                if (data != null && data.getData() != null) {
                    cropUri = data.getData();
                } else {
                    // 裁剪图片的存储地址
                    File cropImgFile = new File(FileUtil.getImageDir(context), Prefs.getString2("tempCropImage"));
                    cropUri = getUriForFile(context, cropImgFile);
                }
                uri.add(cropUri);
                break;
            case 9:
            case 10:
                // 相册多选返回
                uri = Matisse.obtainResult(data);
                break;

            default:
                break;
        }

        if (uri.size() > 0) {
            DebugUtil.log("上传路径：" + uri.get(0));
            return uri;
        }

        return null;
    }

    /**
     * 拍照
     */
    public static void takePhoto(Activity context,boolean isCamera){
        // 需要裁剪时返回后进入裁剪流程
        int requestCode = isCamera ? 5 : 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String storageName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        // The name is stored before the camera starts, because parseResult and handlePickedImage
        // read it only after the camera activity returns.
        Prefs.putString("tempPhotoName", storageName);

        File file = new File(FileUtil.getImageDir(context), storageName);
        FileUtil.createFile(file);

        Uri fileUri = getUriForFile(context, file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 录制视频
     */
    public static void recordVideo(Activity context){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks for the highest recording quality; 0 would be the lowest.
        int videoQuality = 1;

        // 设置录制视频质量,0:最低质量,1:最高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
        // 设置录制视频保存的路径
        String tempViedoName = String.valueOf(System.currentTimeMillis()) + ".mp4";
        // 摄像头朝向，0为后置
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);

        Prefs.putString("tempViedoName",tempViedoName);

        File file = new File(FileUtil.getVideoDir(context), tempViedoName);
        FileUtil.createFile(file);

        Uri fileUri = getUriForFile(context, file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 2 makes parseResult rebuild the video path from tempViedoName.
        context.startActivityForResult(intent, 2);
    }

    public static void pickImage(Activity context,boolean isCamera){
        // With isCamera true, the picked image goes through the crop flow (5); with false it
        // returns as a plain pick (3).
        int requestCode = isCamera ? 5 : 3;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, requestCode);
    }


    public static void pickVideo(Activity context){
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The content URI points at the video collection, matching the MIME type.
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        context.startActivityForResult(intent, 4);
    }


    /**
     * Uses the gallery Uri if the result carries one, and otherwise the last camera file. The old
     * crop file is deleted before startCrop runs, because startCrop overwrites tempCropImage with
     * a new name and the old file could no longer be found. The crop is 640x640 and returns with
     * code 6.
     */
    public static void handlePickedImage(Activity context, Intent data) {
        Uri uri = null;
        // 选择图片库
        if (data != null && data.getData() != null) {
            uri = data.getData();
        } else {
            // 拍照得到的图片
            File imgFile = new File(FileUtil.getImageDir(context), Prefs.getString2("tempPhotoName"));
            uri = getUriForFile(context, imgFile);
        }
        // 删除上次的裁剪图片
        FileUtil.deleteFile(FileUtil.getImageDir(context), Prefs.getString2("tempCropImage"));
        startCrop(context, uri, 640, 640, 6);
    }

    public static Dialog showImageSourceDialog(Activity context, boolean isCamera) {

        return DialogUtils.showListDialog(context, context.getResources().getString(R.string.ang_select_photo),
                new String[]{context.getResources().getString(R.string.ang_take_photo), context.getResources().getString(R.string.ang_local_photo)}, new ItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, View view) {
                        // Item 0 starts the camera and item 1 opens the gallery; isCamera is
                        // passed through to decide whether to crop.
                        switch (view.getId()) {
                            case 0:
                                takePhoto(context,isCamera);
                                break;
                            case 1:
                                pickImage(context,isCamera);
                                break;
                        }
                    }
                });
    }

    public static Dialog showVideoSourceDialog(Activity context) {

        return DialogUtils.showListDialog(context, context.getResources().getString(R.string.ang_select_video),
                new String[]{context.getResources().getString(R.string.ang_take_video), context.getResources().getString(R.string.ang_local_video)}, new ItemClickListener() {
                    @Override
                    public void onItemClick(Dialog dialog, View view) {
                        // Item 0 records a new video and item 1 picks an existing one, returning
                        // with request codes 2 and 4.
                        switch (view.getId()) {
                            case 0:
                                recordVideo(context);
                                break;
                            case 1:
                                pickVideo(context);
                                break;
                        }
                    }
                });
    }



}
