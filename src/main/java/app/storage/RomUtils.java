/*
 * Checks whether the device runs MIUI or Flyme. The first isRom call works out a ROM name and
 * caches it in a static field. Later calls only compare against that cached name.
 */
package app.storage;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Null until the first check; afterwards it holds "MIUI", "FLYME" or the upper-cased
     * manufacturer name.
     */
    private static String cachedRom = null;

    private static boolean isRom(String rom) {
        if (cachedRom != null) {
            return cachedRom.equals(rom);
        }
        // MIUI is tested first through a system property, so a device that matches both is treated
        // as MIUI; otherwise the display build string is searched for Flyme, and anything else
        // falls back to the manufacturer.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            cachedRom = "MIUI";
        } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
            cachedRom = "FLYME";
        } else {
            cachedRom = Build.MANUFACTURER.toUpperCase();
        }
        return cachedRom.equals(rom);
    }

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and keeps only the first line of output; an
            // IOException gives null, and so does empty output, since readLine returns null at end
            // of stream.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }


    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }
}
