/*
 * Shows toasts through the application context. Plain toasts go through showText, which show and
 * showCenter call directly. Styled toasts go through showStyled, which inflates a custom layout
 * whose icon is chosen by a level code. Both paths pick the duration from the text length.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jx885.library.BaseApp;
import com.jx885.library.R;

public class ToastUtils2 {

    /**
     * Null or empty text, or a missing app context, shows nothing; text over 12 characters, e.g.
     * 13, uses LENGTH_LONG, and 12 or fewer use LENGTH_SHORT.
     */
    public static void showText(String text) {
        if (!TextUtils.isEmpty(text) && BaseApp.getContext() != null) {
            if (text.length() > 12) {
                Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * show and showCenter both pass the text straight to showText.
     */
    public static void show(String text) {
        showText(text);
    }

    public static void showCenter(String text) {
        showText(text);
    }

    public static void showWarning(String text) {
        showStyled(3, text);
    }

    public static void showError(String text) {
        showStyled(4, text);
    }

    public static void showInfo(String text) {
        showStyled(2, text);
    }

    public static void showSuccess(String text) {
        showStyled(1, text);
    }

    /**
     * @param i    1，success 2，info 3，warning 4，error
     */
    private static void showStyled(int i, String text) {
        // Empty text returns before any view is inflated.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = new Toast(BaseApp.getContext());
        LayoutInflater inflater = (LayoutInflater) BaseApp.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the toast takes the view; the text color is set to the
        // library's white.
        @SuppressLint("InflateParams") View view1 = inflater.inflate(R.layout.view_toast, null);
        TextView mTextView = view1.findViewById(R.id.toast_tv);
        mTextView.setText(text);
        mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.colorWhite));
        ImageView mImageView = (ImageView) view1.findViewById(R.id.toast_img);
        // Levels outside 1 to 4 set no icon, so toast_img keeps whatever the layout declares.
        if (i == 1)
            mImageView.setImageResource(R.mipmap.snackbar_right);
        else if (i == 2)
            mImageView.setImageResource(R.mipmap.snackbar_info);
        else if (i == 3)
            mImageView.setImageResource(R.mipmap.snackbar_alert);
        else if (i == 4)
            mImageView.setImageResource(R.mipmap.snackbar_err);

        toast.setView(view1);
        // Styled toasts are centered on screen with no offset, unlike those from showText.
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Same 12-character threshold as showText.
        if (text.length() > 12) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
