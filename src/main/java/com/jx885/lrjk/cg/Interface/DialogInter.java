package com.jx885.lrjk.cg.Interface;

/** Result of a dialog: a confirm with a value, or a cancel. */
public interface DialogInter {

    /**
     * Called on confirm; what msg holds depends on the dialog.
     */
    void callback(String msg);

    void cancel();
}
