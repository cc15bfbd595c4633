/*
 * Shows toasts with custom inflated layouts, using the app context that AngHelper supplies. The
 * text overloads funnel into makeToast(String, boolean, int), which inflates a text layout and
 * sets it as the toast's view. That method places the toast at the given gravity, 80 dp from that
 * edge. The convenience overloads always use a long duration at the bottom. makeCustomToast adds
 * an image view to the layout and uses no offset.
 */
package com.selvivik.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivik.AngHelper;
import com.selvivik.R;

public class ToastUtils {
    public static Context getContext() {
        return AngHelper.getContext();
    }

    public static void makeToast(final String content) {
        // Null or empty text shows nothing. The resource overload below has no such check.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        makeToast(content, true, Gravity.BOTTOM);
    }

    public static void makeToast(final int resId) {
        final String string = getContext().getResources().getString(resId);
        makeToast(string, true, Gravity.BOTTOM);
    }

    public static void makeToast(final String content, final boolean isLong, int location) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.ang_view_toast_text, null);
        TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
        tvToast.setText(content);
        // The isLong mapping: true gives LENGTH_LONG.
        Toast toast = Toast.makeText(context, content, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The vertical offset is 80 dp converted to pixels: 160 px at a density of 2.0.
        toast.setGravity(location, 0, dp2px(context, 80));
        toast.show();
    }

    /**
     * 自定义视图吐司
     */
    public static void makeCustomToast(final int imgId, final String content, final boolean isLong,
                                       int location) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.ang_view_toast_custom, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_toast);
        img.setImageResource(imgId);
        TextView msg = (TextView) view.findViewById(R.id.tv_toast);
        msg.setText(content);
        Toast toast = Toast.makeText(context, content, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(location, 0, 0);
        toast.show();
    }

    /**
     * Converts dp to pixels with the display metrics, and the cast truncates the result. 80 dp at
     * a density of 2.75 gives 220.
     */
    private static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
