package com.fennetia.wall;

/**
 * Calls the activity's menu update when run.
 */
class UpdateMenuRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    UpdateMenuRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    /**
     * Must run where updateMenu is allowed, usually the UI thread.
     */
    public void run() { activity.updateMenu(); }
}
