package com.fennetia.wall;

/**
 * Hides the loading view, sets game state 7 and starts the final screen.
 */
class ResumeGameRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    ResumeGameRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    public void run() {
        // hideLoading runs before gameState changes and before the final screen starts.
        activity.hideLoading();
        activity.gameState = SprayPainterActivity.FINAL_SCREEN;
        activity.finalScreen.start();
    }
}
