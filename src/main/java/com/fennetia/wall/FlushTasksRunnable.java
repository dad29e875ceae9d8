package com.fennetia.wall;

/**
 * Releases every wall panel of the activity.
 */
class FlushTasksRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    FlushTasksRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    public void run() {
        // Every panel is released; the list itself is not cleared.
        for (WallPanel panel : activity.wallPanels) { panel.release(); }
    }
}
