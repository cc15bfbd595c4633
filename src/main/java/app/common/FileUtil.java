package app.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/** Folders for photos and videos the app takes, and the files in them. */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getImageDir(Context context) {
        return dir(context, "image");
    }

    public static String getVideoDir(Context context) {
        return dir(context, "video");
    }

    /**
     * The external app folder when available, otherwise internal storage. An existing folder is
     * fine; the mkdirs result is not checked.
     */
    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Creates the file (and its folder) if it does not exist yet. */
    public static void createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // An existing file is left as it is, not overwritten.
            file.createNewFile();
        } catch (IOException e) {
            DebugUtil.log("createFile " + file + ": " + e.getMessage());
        }
    }

    public static void deleteFile(String dir, String name) {
        // A null or empty name deletes nothing, so the folder itself is never removed here.
        if (name != null && !name.isEmpty()) {
            new File(dir, name).delete();
        }
    }
}
