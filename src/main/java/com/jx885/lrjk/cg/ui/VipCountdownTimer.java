/*
 * Writes the remaining coupon time into the float's countdown text on each tick and hides the
 * float when time runs out. The text view is read from the activity on every tick, so a rebound
 * float keeps receiving updates.
 */
package com.jx885.lrjk.cg.ui;

import android.os.CountDownTimer;

class VipCountdownTimer extends CountDownTimer {
    
    private final MainActivity activity;

    VipCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 90061000 ms gives 1 day, 1 h, 1 min and 1 s, shown as "倒计时 1天1:01:01";
        // below one day the day part is dropped.
        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
        long hours = (millisUntilFinished / (60 * 60 * 1000)) % 24;
        long minutes = (millisUntilFinished / (60 * 1000)) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;

        // Skipped while no float has been bound yet.
        if (MainActivity.getCountdownText(activity) != null) {
            if (days > 0) {
                MainActivity.getCountdownText(activity).setText(String.format("倒计时 %d天%d:%02d:%02d", days, hours, minutes, seconds));
            } else {
                MainActivity.getCountdownText(activity).setText(String.format("倒计时 %d:%02d:%02d", hours, minutes, seconds));
            }
        }
    }

    @Override
    public void onFinish() {
        MainActivity.getFloatingWindow(activity).hide();
    }
}
