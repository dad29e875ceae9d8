package com.fennetia.wall;

/**
 * Shows dialog 8 when run.
 */
class ShowInfoDialogRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity whose dialog is shown

    ShowInfoDialogRunnable(SprayPainterActivity activity) { this.activity = activity; } // Keep the activity reference
    /**
     * Only shows the dialog, so it must run on the UI thread.
     */
    public void run() { activity.showDialog(SprayPainterActivity.DIALOG_LOAD_STW_FAILED); }
}
