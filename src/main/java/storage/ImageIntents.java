/*
 * Builds the intents that the avatar flow starts for a result: the camera writes into a given
 * file, the gallery returns a picked image, and the crop cuts a square out of a URI into an output
 * file. File paths become URIs through UriUtils. Read and write grants are added so the other app
 * can open those URIs.
 */
package storage;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * The system intents the avatar picker starts for a result: camera into a file, gallery pick, and
 * the square crop of a picked or taken picture into an output file.
 */
public class ImageIntents {

    public static Intent takePhoto(Context context, File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into this file, so the camera's result intent carries no image data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(outFile));
        // Without the write grant, the camera app could not write to the file URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the pick to images in external storage, so any image type is accepted.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static Intent cropFromUri(Uri source, File outFile) {
        // An implicit intent that only works if an installed app handles this crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect 1 by 1 keeps the crop frame square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The result is scaled to 300 by 300 pixels.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // false writes the result to the output URI instead of returning a bitmap in the intent.
        intent.putExtra("return-data", false);
        Uri output = UriUtils.file2Uri(outFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grant flags cover the data and ClipData URIs but not extras, so the output URI is also
        // placed in ClipData for the write grant to reach it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent cropFromFile(Context context, File source, File outFile) {
        // The file is first turned into a URI, then cropped the same way as a picked image.
        return cropFromUri(UriUtils.file2Uri(source), outFile);
    }
}
