/*
 * Builds a full-screen dialog holding one ImageView on black, loads the URL into it with Glide,
 * and closes when the image is tapped.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** An image shown full screen on black; a tap closes it. */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, String url) {
        // The platform's full-screen black theme removes the title bar and status bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(url).into(image);
    }
}
