package app.storage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** A drawable drawn in place of a piece of text, aligned to the baseline. */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        // ALIGN_BASELINE puts the drawable's bottom on the text baseline.
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }

    public DrawableSpan(Context context, int drawableRes) {
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
    }
}
