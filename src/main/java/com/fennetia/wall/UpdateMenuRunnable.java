package com.fennetia.wall;

/**
 * Starts the level again when run.
 */
class UpdateMenuRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    UpdateMenuRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    /**
     * Queued on the GL thread, where startLevel runs.
     */
    public void run() { activity.startLevel(); }
}
