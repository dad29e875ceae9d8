package com.fennetia.wall;

/**
 * Defers SprayPainterActivity.showProgressDialog so that it can be posted on a Handler.
 */
class DelayedActivityRunnable implements Runnable {
    final SprayPainterActivity activity;

    DelayedActivityRunnable(SprayPainterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.showProgressDialog();
    }
}
