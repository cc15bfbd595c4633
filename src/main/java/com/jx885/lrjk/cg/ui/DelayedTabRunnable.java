/*
 * A Runnable that, when run, starts the main screen's WeChat binding check for the activity it was
 * built with.
 */
package com.jx885.lrjk.cg.ui;

class DelayedTabRunnable implements Runnable {
    
    private final MainActivity activity;

    DelayedTabRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.checkWeixinBinding(activity);
    }
}
