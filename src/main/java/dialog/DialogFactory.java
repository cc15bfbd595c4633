/*
 * Extends XPopup.Builder so screens can chain familiar setter names; each setter records the
 * choice and passes it to the matching XPopup option. show() prefers a BasePopupView given through
 * setCustomView or its aliases and shows it with asCustom; otherwise it copies the recorded flags
 * onto a plain Dialog and shows that; with neither set it does nothing.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The popup builder (XPopup.Builder) under the names the screens use, plus show() on the builder
 * for a popup or a plain Dialog set as its content.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static class DialogBuilder extends XPopup.Builder {

        private BasePopupView popup;
        private Dialog dialog;
        /**
         * Both default to true and are read only when a plain Dialog is shown.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            super(context);
        }

        public DialogBuilder setCancelable(boolean value) {
            cancelable = value;
            dismissOnBackPressed(value);
            return this;
        }

        public DialogBuilder setDismissOnBack(boolean value) {
            return setCancelable(value);
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean value) {
            canceledOnTouchOutside = value;
            dismissOnTouchOutside(value);
            return this;
        }

        public DialogBuilder setDismissOnTouchOutside(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public DialogBuilder setShadowEnabled(boolean value) {
            hasShadowBg(value);
            return this;
        }

        /** The popup's own layout decides how much of the window it fills. */
        public DialogBuilder setFullScreen(boolean value) {
            // Ignores its argument and returns the builder unchanged.
            return this;
        }

        public DialogBuilder setCustomView(BasePopupView view) {
            popup = view;
            return this;
        }

        public DialogBuilder setContentView(BasePopupView view) {
            return setCustomView(view);
        }

        public DialogBuilder setContent(BasePopupView view) {
            return setCustomView(view);
        }

        public DialogBuilder setContent(Dialog content) {
            dialog = content;
            return this;
        }

        public void show() {
            // If both a popup and a Dialog were set, the popup wins and the Dialog is never shown.
            if (popup != null) {
                asCustom(popup).show();
            } else if (dialog != null) {
                // The builder's XPopup options do not reach a plain Dialog, so the recorded flags
                // are applied here.
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.show();
            }
        }
    }

    /**
     * Adds nothing; a second name for DialogBuilder.
     */
    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }
    }
}
