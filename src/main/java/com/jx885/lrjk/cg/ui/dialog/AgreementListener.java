/*
 * Carries the agreement prompt's answer back to LastPhoneLoginDialog: agreeing ticks its checkbox
 * and starts the saved-account login, refusing closes it, and cancel does nothing.
 */
package com.jx885.lrjk.cg.ui.dialog;

import callback.AgreeCallback;

class AgreementListener implements AgreeCallback {
    final LastPhoneLoginDialog dialog;

    AgreementListener(LastPhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAgree(String data) {
        dialog.agreeCheckBox.setChecked(true);
        dialog.loginWithUserId();
    }

    @Override
    public void onRefuse() {
        dialog.dismiss();
    }

    @Override
    public void cancel() {
    }
}
