/*
 * Drawable and number helpers: converting a Drawable to a Bitmap at a requested pixel size,
 * rescaling it into a new BitmapDrawable, converting dp to pixels, clamping, linear range mapping,
 * and building the default on/off icon list. scaleDrawable calls toBitmap, which picks one of two
 * private vector renderers by the drawable's runtime type.
 */
package app.like;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.TypedValue;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jx885.lrjk.R;
import com.jx885.lrjk.model.Icon;

import java.util.ArrayList;
import java.util.List;

public class DrawableUtils {

    /**
     * Caps from below first and then from above, so when min exceeds max the result is always max;
     * e.g. clamp(1.5, 0, 1) gives 1.
     */
    public static double clamp(double number, double min, double max) {
        return Math.min(Math.max(number, min), max);
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the device's display density, e.g. 10 dp on a density-3 screen returns 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * x and y are the target width and height in pixels; a BitmapDrawable returns its existing
     * bitmap and ignores both, while vector drawables are drawn fresh at that size. Any other
     * Drawable type throws.
     */
    public static Bitmap toBitmap(Drawable drawable, int x, int y) {
        if (drawable instanceof  BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof VectorDrawableCompat) {
            return compatVectorToBitmap((VectorDrawableCompat) drawable, x, y);
        }
        if (drawable instanceof VectorDrawable) {
            return vectorToBitmap((VectorDrawable) drawable, x, y);
        }

        throw new IllegalArgumentException("Unsupported drawable type");
    }

    /**
     * Needs API 21, where the platform VectorDrawable exists; bounds cover the whole new ARGB_8888
     * canvas, so the vector is stretched to fill x by y.
     */
    @TargetApi(21)
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap( x, y , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Same steps as vectorToBitmap, for the support-library vector type, which has no API-level
     * annotation.
     */
    private static Bitmap compatVectorToBitmap(VectorDrawableCompat vectorDrawable, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap( x, y , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a new list on each call with three entries in the order heart, star, thumb, each
     * pairing an on and an off drawable with its IconType.
     */
    public static List<Icon> getDefaultIcons(){
        List<Icon> iconList = new ArrayList<>();
        iconList.add(new Icon(R.drawable.heart_on, R.drawable.heart_off, IconType.Heart));
        iconList.add(new Icon(R.drawable.star_on, R.drawable.star_off, IconType.Star));
        iconList.add(new Icon(R.drawable.thumb_on, R.drawable.thumb_off, IconType.Thumb));
        return iconList;
    }

    /**
     * Applies the value's fraction of the input range to the output range, e.g. 5 in 0..10 mapped
     * to 0..100 gives 50; values outside the input range extrapolate, and equal in_start and
     * in_end divide by zero, giving infinity or NaN.
     */
    public static double mapRange(double value,double in_start,double in_end,double out_start,double out_end) {
        return out_start + (out_end-out_start) * ((value-in_start) / (in_end-in_start));
    }

    /**
     * A BitmapDrawable keeps its own bitmap size until the resize to w by h here; vector drawables
     * are already drawn at w by h by toBitmap.
     */
    public static Drawable scaleDrawable(Context context,Drawable drawable,int w,int h){
        Bitmap b = toBitmap(drawable,w,h);
       //w,h是你要的大小
       Bitmap scaledb = Bitmap.createScaledBitmap(b, w, h, true);
       return new BitmapDrawable(context.getResources(),scaledb);
    }

}
