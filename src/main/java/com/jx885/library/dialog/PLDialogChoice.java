package com.jx885.library.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 从底部弹出的弹窗
 */
public class PLDialogChoice extends BottomSheetDialog {

    /**
     * The dialog is built with a null context and the constructor is protected, so it cannot be
     * created directly.
     */
    protected PLDialogChoice() {
        super(null);
    }
}
