/*
 * Shows any message as a centered long toast, white-styled when the learn theme is 2 and black
 * otherwise. Gravity and style are static Toaster settings, reapplied on each call. Exceptions are
 * printed, not thrown.
 */
package app.track;

import android.view.Gravity;

import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.hjq.toast.style.WhiteToastStyle;
import com.jx885.module.learn.storage.LearnPreferences;

public class ToastUtil {
    public static void showToast(String msg) {
        try {
            Toaster.setGravity(Gravity.CENTER);
            if (LearnPreferences.getLearnTheme() == 2) {
                Toaster.setStyle(new WhiteToastStyle());
            } else {
                Toaster.setStyle(new BlackToastStyle());
            }
            Toaster.showLong(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
