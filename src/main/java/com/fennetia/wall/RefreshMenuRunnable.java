package com.fennetia.wall;

/**
 * Updates the level buttons and refreshes the menu.
 */
class RefreshMenuRunnable implements Runnable {
    final SprayPainterMenu activity; // Host menu activity

    RefreshMenuRunnable(SprayPainterMenu menu) { this.activity = menu; } // Capture the menu activity

    public void run() {
        // The level buttons are updated before the menu refresh.
        this.activity.updateLevelButtons();
        this.activity.setState(0);
    }
}
