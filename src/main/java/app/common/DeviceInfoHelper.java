/*
 * Builds a JSON text of the device's brand, model, maker and Android version, plus screen size and
 * density when a context is given.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;

/** The device description sent with the static-parameter query. */
public class DeviceInfoHelper {

    public static String getDeviceInfo(Context context) {
        JsonObject info = new JsonObject();
        info.addProperty("brand", Build.BRAND);
        info.addProperty("model", Build.MODEL);
        info.addProperty("manufacturer", Build.MANUFACTURER);
        info.addProperty("sdkInt", Build.VERSION.SDK_INT);
        info.addProperty("release", Build.VERSION.RELEASE);
        // With a null context only the Build fields are sent; the three screen keys are left out
        // rather than set to zero.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            info.addProperty("screenWidth", dm.widthPixels);
            info.addProperty("screenHeight", dm.heightPixels);
            info.addProperty("density", dm.density);
        }
        return info.toString();
    }
}
