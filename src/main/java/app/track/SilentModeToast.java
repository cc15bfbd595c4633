/*
 * Detects when the music stream is muted and shows a centered long toast. The toast says there is
 * no sound and asks the user to check silent mode. Its style is white when the learn theme is 2
 * and black otherwise. Exceptions from the toast library are printed, not thrown.
 */
package app.track;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.VolumeUtils;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.hjq.toast.style.WhiteToastStyle;
import com.jx885.module.learn.storage.LearnPreferences;

public class SilentModeToast {
    /**
     * True when the music stream (3) volume is 0, i.e. the device plays no sound. The context is
     * unused.
     */
    public static boolean isSampled(Context context) {
        return VolumeUtils.getVolume(3) == 0;
    }

    public static void showNoSoundToast() {
        try {
            // Gravity and style are static Toaster settings, so each call sets them again for the
            // current theme.
            Toaster.setGravity(Gravity.CENTER);
            if (LearnPreferences.getLearnTheme() == 2) {
                Toaster.setStyle(new WhiteToastStyle());
            } else {
                Toaster.setStyle(new BlackToastStyle());
            }
            Toaster.showLong("没有声音，请检查手机是否开启了静音模式");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
