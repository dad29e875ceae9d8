package com.fennetia.wall;

/**
 * Calls the activity's view update when run.
 */
class UpdateViewRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    UpdateViewRunnable(SprayPainterActivity activity) { this.activity = activity; } // Keep the activity reference
    /**
     * Must run where showLoading is allowed, usually the UI thread.
     */
    public void run() { activity.showLoading(); }
}
