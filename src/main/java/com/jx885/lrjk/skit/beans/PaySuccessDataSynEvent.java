/*
 * Carries a payment-result flag and an int position, both set in the constructor and changeable
 * later through the setters.
 */
package com.jx885.lrjk.skit.beans;

public class PaySuccessDataSynEvent {

    private boolean isPaySuccess;
    private int position;

    public PaySuccessDataSynEvent(boolean isPaySuccess, int position) {
        this.isPaySuccess = isPaySuccess;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    /**
     * Assigns the field without this because the parameter name differs from the field name.
     */
    public void setPaySuccess(boolean paySuccess) {
        isPaySuccess = paySuccess;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
