/*
 * Saves images, videos and local files into the shared Movies or Pictures collections. Below
 * Android Q it writes a real file under the public directory, inserts that path into MediaStore
 * and broadcasts a media scan. On Q and above it inserts a MediaStore row with a RELATIVE_PATH and
 * streams the bytes into the Uri the resolver returns. The download methods fetch a URL
 * asynchronously with OkHttp and report through ICallBack: a File or Uri on success, no argument
 * on failure. The save overloads pass a Bitmap or File to save2Gallery, which runs the matching
 * writer on an IO thread and then shows a toast; small helpers derive the MIME type, format,
 * collection and folder name from the file name.
 */
package com.jx885.library.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.jx885.library.BaseApp;
import com.jx885.library.BuildConfig;
import com.jx885.library.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/*****************************************************************
 * 保存图片、视频到系统相册，兼容 Android Q 的存储策略
 * Android Q 及以上使用 ContentResolver 的 insert(Uri, ContentValues) 方法把文件写入媒体库
 ****************************************************************/
public class SaveFileToGallery {

    /**
     * 根据URL下载文件保存到自建目录
     * @param url
     * @param outFile 要保存的目标文件
     * @param callBack
     */
    public static void downloadVideo2SelfDirectory(String url, final File outFile, final ICallBack callBack){
        // A new OkHttpClient is built for each download. enqueue returns at once and the response
        // is handled on OkHttp's dispatcher thread, so callBack also runs off the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellation arrive here; the no-argument onCallBack is the
                // failure signal, as opposed to onCallBack(File) on success.
                e.printStackTrace();
                if(callBack!=null){
                    callBack.onCallBack();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports failure before anything is
                // created, so outFile is left untouched in that case.
                if (!response.isSuccessful()) {
                    response.close();
                    if(callBack!=null){
                        callBack.onCallBack();
                    }
                    return;
                }
                ResponseBody body = response.body();
                BufferedSource source = body.source();
                try{
                    // A failure from createNewFile is only printed. Okio.sink below still tries to
                    // open the file, and a throw there is reported as a failure.
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Okio.sink opens outFile through a file output stream, which truncates it, so
                    // an existing file is overwritten. readAll drains the whole body into it
                    // before the flush.
                    BufferedSink sink = Okio.buffer(Okio.sink(outFile));
                    source.readAll(sink);
                    sink.flush();
                    source.close();
                } catch (IOException e) {
                    // Any read or write error aborts before the MediaStore insert, so a partly
                    // written file stays on disk but is not registered.
                    e.printStackTrace();
                    response.close();
                    if(callBack!=null){
                        callBack.onCallBack();
                    }
                    return;
                }

                // The saved file is registered in the Video collection whatever its extension,
                // with the MIME type from getMimeType. The returned Uri then becomes the data of
                // the scan broadcast.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, outFile.getAbsolutePath()); // 文件的绝对路径，使后续扫描更快
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(outFile.getName()));
                Uri uri = BaseApp.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // 发送广播，通知图库更新
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                BaseApp.getContext().sendBroadcast(mediaScanIntent);
                // Success passes back the written File, whereas downloadVideo2Gallery on Q and
                // above passes a content Uri.
                if(callBack!=null){
                    callBack.onCallBack(outFile);
                }
            }
        });
    }

    /**
     * 根据URL下载文件保存到到系统目录
     * @param url
     * @param saveFileName
     * @param callBack
     */
    public static void downloadVideo2Gallery(String url, final String saveFileName, final ICallBack callBack){
        // The request setup is the same as in downloadVideo2SelfDirectory; only the destination
        // differs. Below Android Q it is a file in the public Movies folder; from Q it is a
        // MediaStore entry.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if(callBack!=null){
                    callBack.onCallBack();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body source is taken before the status check. On a non-2xx status the
                // response is closed and failure reported without touching storage.
                ResponseBody body = response.body();
                BufferedSource source = body.source();

                if (!response.isSuccessful()) {
                    response.close();
                    if(callBack!=null){
                        callBack.onCallBack();
                    }
                    return;
                }
                // Below Q the target is the path Movies/<subdirectory>/saveFileName, for example
                // Movies/<subdirectory>/a.mp4 for saveFileName "a.mp4".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    /**
                     * 保存到媒体库路径
                     * 视频存放到 MOVIES 路径下的 自建文件夹
                     */
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), getSubdirectory());
                    if (!mediaStorageDir.exists()) {
                        // mkdirs creates every missing level at once and its result is not
                        // checked. If it fails, Okio.sink below cannot open the file, and that
                        // IOException reports failure.
                        mediaStorageDir.mkdirs();
                    }
                    File storageDirFile = new File(mediaStorageDir, saveFileName);
                    try{
                        if (!storageDirFile.exists()) {
                            storageDirFile.createNewFile();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        BufferedSink sink = Okio.buffer(Okio.sink(storageDirFile));
                        source.readAll(sink);
                        sink.flush();
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        response.close();
                        if(callBack!=null){
                            callBack.onCallBack();
                        }
                        return;
                    }

                    // Only names whose extension is mp4 (any case) are inserted into the Video
                    // collection and scanned. Other names are written to disk without being
                    // registered, and success is still reported with the File.
                    if(isVideo(saveFileName)){
                        // 其次把文件插入到系统图库
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, storageDirFile.getAbsolutePath()); // 文件的绝对路径，使后续扫描更快
                        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
                        Uri uri = BaseApp.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // 发送广播，通知图库更新
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        BaseApp.getContext().sendBroadcast(mediaScanIntent);
                    }

                    if(callBack!=null){
                        callBack.onCallBack(storageDirFile);
                    }
                }else{
                    // From Q on, MediaStore decides placement: RELATIVE_PATH Movies/<subdirectory>
                    // together with DISPLAY_NAME saveFileName locates the item, and the bytes go
                    // through the Uri that insert returns.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DESCRIPTION, saveFileName);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
                    values.put(MediaStore.Images.Media.TITLE, saveFileName);
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + getSubdirectory());
                    Uri uriData = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                    ContentResolver resolver = BaseApp.getContext().getContentResolver();

                    //EXTERNAL_CONTENT_URI 这个参数代表保存在外部（外置）存储，文件就能直接被别的app访问得到

                    Uri url = resolver.insert(uriData, values);
                    OutputStream os = null;
                    // failed is set only by an IOException while opening or copying. This lets
                    // finally close the stream before the failure callback runs.
                    boolean failed = false;
                    try {
                        if (url != null) {
                            os = resolver.openOutputStream(url);
                        }

                        if (os != null) {
                            BufferedSink sink = Okio.buffer(Okio.sink(os));
                            source.readAll(sink);
                            sink.flush();
                            source.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        // Closing os completes the write to the MediaStore item. A close error is
                        // only printed and does not mark the save as failed.
                        if(os!=null){
                            try{
                                os.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                    }


                    if(failed){
                        if(callBack!=null){
                            callBack.onCallBack();
                        }
                        return;
                    }

                    // Success passes the content Uri of the new MediaStore item rather than a
                    // File.
                    if(callBack!=null){
                        callBack.onCallBack(url);
                    }

                }
            }
        });
    }

    /**
     * Returns at once; save2Gallery compresses and stores the bitmap on an IO thread.
     */
    public static void save(final String saveFileName, final Bitmap bitmap){
        save2Gallery(saveFileName, bitmap, null);
    }

    /**
     * Copies an existing local file into the gallery under saveFileName, also in the background.
     */
    public static void save(final String saveFileName, File file){
        save2Gallery(saveFileName, null, file);
    }

    /**
     * 在后台线程把图片或本地文件保存到相册
     */
    private static void save2Gallery(final String saveFileName, final Bitmap bitmap, final File localFile){
        // ThreadUtils.executeByIo runs doInBackground on an IO pool thread. onSuccess, onCancel or
        // onFail is then delivered on the main thread, where the toasts can be shown.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() {
                // A non-null bitmap takes precedence over localFile. With both null nothing is
                // written, but doInBackground still returns normally and onSuccess runs. The
                // writers catch their own IOExceptions, so those never reach onFail.
                if(bitmap!=null){
                    saveBitmap2Gallery(bitmap, saveFileName);
                }else if(localFile!=null){
                    saveFile2Gallery(localFile, saveFileName);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                UtilToast.showSucc("\u5df2\u4fdd\u5b58");
            }

            @Override
            public void onCancel() {
                UtilToast.show("\u4fdd\u5b58\u53d6\u6d88");
            }

            @Override
            public void onFail(Throwable t) {
                UtilToast.show("\u4fdd\u5b58\u5931\u8d25");
            }
        });
    }

    private static String getMimeType(String saveFileName) {
        String fileExtension = saveFileName.substring(saveFileName.lastIndexOf(".") + 1).toLowerCase(); // 如“gif”
        String mimeType;
        if (TextUtils.equals("jpg", fileExtension) || TextUtils.equals("jpeg", fileExtension)) {
            mimeType = "image/jpeg";
        } else if (TextUtils.equals("png", fileExtension)) {
            mimeType = "image/png";
        } else if (TextUtils.equals("gif", fileExtension)) {
            mimeType = "image/gif";
        } else if (TextUtils.equals("bmp", fileExtension)) {
            mimeType = "image/bmp";
        }
        else if(TextUtils.equals("mp4", fileExtension)){
            mimeType = "video/mp4";
        }
        else {
            mimeType = "*/*"; // 未知类型，采用通用的任意字节流的MimeType
        }
        NLog.d("info", "mimeType-->>>>>>>" + saveFileName+"----->"+mimeType);
        return mimeType;
    }

    /**
     * 判断是否是 png 图
     */
    private static boolean isPng(String saveFileName) {
        // Uses the same last-dot rule as getMimeType. Only "png" in any case matches, so callers
        // compress every other name as JPEG.
        String fileExtension = saveFileName.substring(saveFileName.lastIndexOf(".") + 1).toLowerCase(); // 如“png”
        return TextUtils.equals("png", fileExtension);
    }

    /**
     * 判断是否是 Video
     */
    private static boolean isVideo(String saveFileName) {
        // Only the mp4 extension counts as video. This picks Movies or Pictures in
        // saveFile2Gallery and decides registration in the pre-Q download path.
        String fileExtension = saveFileName.substring(saveFileName.lastIndexOf(".") + 1).toLowerCase();
        return TextUtils.equals("mp4", fileExtension);
    }

    /**
     * 自建子目录，把自己保存的文件放到自己的文件夹下，目录名取应用名称。
     *
     * @return 子目录名称
     */
    private static String getSubdirectory() {
        // The same folder name is used below and above Q, under Movies or Pictures; it is the
        // app_name string resource as returned by BaseApp.getStringReal.
        return BaseApp.getStringReal(R.string.app_name);
    }

    /**
     * 保存图片
     * @param saveFileName
     */
    private static void saveBitmap2Gallery(Bitmap bitmap, String saveFileName) {
        // Below Q the bitmap is compressed, written as a file under Pictures/<subdirectory>,
        // registered in the Images collection and announced with a scan broadcast. From Q a
        // MediaStore row is inserted first and the compressed bytes are streamed into it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            /**
             * 保存到媒体库路径
             * DIRECTORY_PICTURES ， 图片格式
             * 图片存放到 PICTURE 路径下的 自建文件夹
             */
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getSubdirectory();

            // 首先保存图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is passed for both formats: PNG is lossless and ignores it, JPEG uses
            // maximum quality. The whole encoded image is held in memory in baos before it is
            // written.
            bitmap.compress(isPng(saveFileName) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();

            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 这里保存到 PICTURES 文件夹的   getSubdirectory()  文件夹
            File storageDirFile = new File(targetPath, saveFileName);
            // Write errors here are only printed, so the MediaStore insert and scan broadcast
            // below still run for whatever is on disk.
            try{
                if (!storageDirFile.exists()) {
                    storageDirFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(storageDirFile);
                fos.write(bytes);
                fos.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            // 其次把文件插入到系统图库
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, storageDirFile.getAbsolutePath()); // 文件的绝对路径，使后续扫描更快
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
            Uri uri = BaseApp.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 发送广播，通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            BaseApp.getContext().sendBroadcast(mediaScanIntent);
        } else {
            // 首先保存图片
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION, saveFileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
            values.put(MediaStore.Images.Media.TITLE, saveFileName);
            // Images go to Pictures/<subdirectory>, the same folder used below Q.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getSubdirectory());
            Uri uriData = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            ContentResolver resolver = BaseApp.getContext().getContentResolver();

            //EXTERNAL_CONTENT_URI 这个参数代表保存在外部（外置）存储，文件就能直接被别的app访问得到

            Uri url = resolver.insert(uriData, values);
            OutputStream os = null;

            // The bitmap is compressed even when insert returned null; in that case the bytes are
            // simply never written.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(isPng(saveFileName) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
            InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            final BufferedInputStream bis = new BufferedInputStream(inputStream);
            try {
                if (url != null) {
                    os = resolver.openOutputStream(url);
                }
                if (os != null) {
                    // Copies the in-memory bytes through a 4096-byte buffer. read returns -1 once
                    // the byte array is exhausted, which ends the loop.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // os is closed before bis, so if os.close throws, bis.close is skipped. bis only
                // wraps a byte array.
                try {
                    if (os != null) {
                        os.close();
                    }
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存本地文件
     * @param saveFileName
     */
    private static void saveFile2Gallery(File localFile, String saveFileName) {
        // When the source is missing, the method returns without writing anything, showing a toast
        // only when BuildConfig.Dev is set. save2Gallery still takes its success path afterwards.
        if(!localFile.exists()){
            if(BuildConfig.Dev){
                UtilToast.show("\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            /**
             * 保存到媒体库路径
             * 视频存放到 MOVIES 路径下、图片存放到 PICTURES 路径下的 自建文件夹
             */
            String targetPath = "";
            // The folder is chosen by extension: mp4 goes under Movies/<subdirectory>, every other
            // name under Pictures/<subdirectory>.
            if(isVideo(saveFileName)){
                targetPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + getSubdirectory();
            }else{
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getSubdirectory();
            }

            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 这里保存到目标文件夹的   getSubdirectory()  文件夹
            File storageDirFile = new File(targetPath, saveFileName);

            // The streams are declared outside try so finally can close whichever ones were
            // opened. An existing target file with the same name is overwritten by
            // FileOutputStream.
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                if (!storageDirFile.exists()) {
                    storageDirFile.createNewFile();
                }
                inputStream = new FileInputStream(localFile);
                outputStream = new FileOutputStream(storageDirFile);
                int byteRead = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                byte[] buffer = new byte[1024];
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteRead);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 其次把文件插入到系统图库
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, storageDirFile.getAbsolutePath()); // 文件的绝对路径，使后续扫描更快
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
            Uri uri = BaseApp.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 发送广播，通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            BaseApp.getContext().sendBroadcast(mediaScanIntent);
        } else {
            Uri uriData = null;
            ContentValues values = new ContentValues();
            // On Q and above the item goes straight into Movies or Pictures, without the app
            // subdirectory that the bitmap and download paths add.
            if(isVideo(saveFileName)){
                values.put(MediaStore.Images.Media.DESCRIPTION, saveFileName);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
                values.put(MediaStore.Images.Media.TITLE, saveFileName);
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                uriData = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }else{
                values.put(MediaStore.Images.Media.DESCRIPTION, saveFileName);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(saveFileName));
                values.put(MediaStore.Images.Media.TITLE, saveFileName);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uriData = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            ContentResolver resolver = BaseApp.getContext().getContentResolver();

            //EXTERNAL_CONTENT_URI 这个参数代表保存在外部（外置）存储，文件就能直接被别的app访问得到

            Uri url = resolver.insert(uriData, values);
            OutputStream os = null;

            BufferedInputStream bis = null;
            try {
                if (url != null) {
                    os = resolver.openOutputStream(url);
                }
                bis = new BufferedInputStream(new FileInputStream(localFile));
                if (os != null) {
                    // Streams the file into the MediaStore item through a 4096-byte buffer until
                    // read returns -1.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // os is closed before bis, so a failure closing os leaves bis unclosed.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
