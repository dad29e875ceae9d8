package com.fennetia.wall;

/**
 * Calls the activity's view refresh through the listener that holds it.
 */
class DeferredRefreshRunnable implements Runnable {
    final ActivityPostListener target; // Listener that holds the activity reference

    DeferredRefreshRunnable(ActivityPostListener callback) { this.target = callback; } // Capture the listener
    /**
     * Reaches the activity through the listener's activity field.
     */
    public void run() { this.target.activity.showResult(); }
}
