/*
 * Decodes a Base64-encoded image into a BitmapDrawable, scaled from a given source density to the
 * screen's density, and returns null on any failure.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import com.blankj.utilcode.util.EncodeUtils;

public class BitmapDecoder {

    public static Drawable decodeDrawable(String base64String, Context context) {
        // Treats the image as a 480 dpi source, so no scaling happens on a 480 dpi screen.
        return BitmapDecoder.decodeDrawable(base64String, context, 480);
    }

    public static Drawable decodeDrawable(String base64String, Context context, int density) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable noDrawable = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(EncodeUtils.base64Decode(base64String));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A non-positive source density falls back to 240 dpi
            if (density <= 0) {
                density = 240;
            }
            options.inDensity = density;
            // Setting both densities makes the decoder scale by target over source; for example, a
            // 100-pixel-wide image at 480 dpi decodes to 50 pixels on a 240 dpi screen.
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable ignored) {
            bitmapDrawable = noDrawable;
        }
        BitmapDecoder.closeQuietly(byteArrayInputStream);
        return bitmapDrawable;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
