package com.fennetia.wall;

/**
 * Refreshes the activity, sets game state 7 and resumes the renderer.
 */
class ResumeGameRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    ResumeGameRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    public void run() {
        // refreshState runs before gameState changes and before the renderer resumes.
        activity.refreshState();
        activity.gameState = 7;
        activity.renderer.resume();
    }
}
