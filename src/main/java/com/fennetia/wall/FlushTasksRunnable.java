package com.fennetia.wall;

/**
 * Uploads every wall panel's canvas to its texture; queued on the GL thread after beginPlay
 * reset the canvases.
 */
class FlushTasksRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    FlushTasksRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    public void run() {
        // Every panel is uploaded; the list itself is not changed.
        for (WallPanel panel : activity.wallPanels) { panel.uploadTexture(); }
    }
}
