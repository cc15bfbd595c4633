package com.jx885.library.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 从底部弹出的弹窗
 */
public class PLDialogChoice extends BottomSheetDialog {

    /**
     * The dialog is built with the context a subclass passes, and the constructor is protected,
     * so it cannot be created directly.
     */
    protected PLDialogChoice(Context context) {
        super(context);
    }
}
