package app.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders for photos and videos it takes or picks, and file create/delete in them.
 */
public class FileUtil {

    public static File getImageDir(Context context) {
        return dir(context, "image");
    }

    public static File getVideoDir(Context context) {
        return dir(context, "video");
    }

    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the file, and its folders, when it does not exist yet.
     */
    public static void createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) {
            file.delete();
        }
    }
}
