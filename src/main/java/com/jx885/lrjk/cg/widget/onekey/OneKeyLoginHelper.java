package com.jx885.lrjk.cg.widget.onekey;

import android.content.DialogInterface;

/**
 * The carrier one-key login and bind flow under the name the screens create it by
 * (new OneKeyLoginHelper().getLoginToken(context, type, timeOut, uiType)). The flow itself is
 * AliAuthUtil's: auth page, token to a server login or bind, LoginActivity when no token comes.
 */
public class OneKeyLoginHelper extends AliAuthUtil {

    /** The dismiss listener the login chooser was given; every caller passes null so far. */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Only stores the listener; passing null clears any earlier one.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
