package app.ad;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Size an express ad is accepted at: the screen, in dp. */
public class AdSizeUtils {

    /**
     * System resources describe the whole display, not a window. For example, 1080 px at density
     * 3.0 gives 360 dp.
     */
    public static float width() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static float height() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
