package app.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's own folders for pictures and videos taken or cropped for a page, and the few file
 * steps the picker needs.
 */
public class FileUtil {

    public static File getImageDir(Context context) {
        return getDir(context, "images");
    }

    public static File getVideoDir(Context context) {
        return getDir(context, "videos");
    }

    private static File getDir(Context context, String name) {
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
     * Creates the empty file (and its folder) if it is not there yet.
     */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File dir, String name) {
        if (name == null) {
            return false;
        }
        File file = new File(dir, name);
        return file.exists() && file.delete();
    }
}
