/*
 * Shows a toast with a custom text layout, using the context from ContextHolder, positioned by
 * gravity with a fixed 80 dp offset.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.base.ContextHolder;

import com.selvivik.R;

@SuppressLint("ShowToast")
public class ToastUtils2 {
    /**
     * 在底部显示短时间吐司
     * @param msg 吐司文本
     */
    public static void showShort(String msg) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            show(msg, true, Gravity.BOTTOM);
        }
    }

    public static void show(String msg, boolean isShort, int gravity) {
        Context context = getContext();
        View view = View.inflate(context, R.layout.ang_view_toast_text, null);
        TextView tvToast = view.findViewById(R.id.tv_toast);

        tvToast.setText(msg);

        int duration = isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, msg, duration);
        // The inflated layout replaces Toast's default view; the text shown is the one set on
        // tv_toast.
        toast.setView(view);
        // 持续时长
        toast.setDuration(duration);
        // 对齐方式，显示的位置,偏移位置
        toast.setGravity(gravity, 0, dpToPx(context,80));
        toast.show();
    }

    private static int dpToPx(Context context, float dpValue) {
        // applyDimension returns a float, and the cast drops the fraction, so 80 dp at density 1.5
        // gives exactly 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
