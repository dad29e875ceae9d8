package com.fennetia.wall;

/**
 * Dismisses the activity's progress dialog if there is one.
 */
class DismissProgressRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity whose dialog is dismissed

    DismissProgressRunnable(SprayPainterActivity activity) { this.activity = activity; } // Keep the activity reference
    public void run() {
        // progressDialog may still be null, so dismissing it without this check would throw.
        if (activity.progressDialog == null) return; // Nothing to dismiss
        activity.progressDialog.dismiss();
    }
}
