package g9;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's entry class under the obfuscated name the app calls (g9.a_2, builder a_3:
 * b = dismissOnBackPressed, c = dismissOnTouchOutside, a = asCustom). Delegates to the XPopup
 * replacement in stubs/com/lxj/xpopup.
 */
public class a_2 {
    public static class a_3 {
        private final XPopup.Builder builder;

        public a_3(Context context) {
            builder = new XPopup.Builder(context);
        }

        public a_3 b(boolean dismissOnBackPressed) {
            builder.dismissOnBackPressed(dismissOnBackPressed);
            return this;
        }

        public a_3 c(boolean dismissOnTouchOutside) {
            builder.dismissOnTouchOutside(dismissOnTouchOutside);
            return this;
        }

        public BasePopupView a(BasePopupView popupView) {
            return builder.asCustom(popupView);
        }
    }
}
