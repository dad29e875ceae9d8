package com.fennetia.wall;

/**
 * Shows dialog 1 of the menu held by the delay task.
 */
class DeferredDialogRunnable implements Runnable {
    final MenuDelayTask target; // Task that holds the menu activity

    DeferredDialogRunnable(MenuDelayTask delay) { target = delay; } // Store the task reference
    /**
     * Dialog 1 is the dialog that StartLevelClickListener dismisses.
     */
    public void run() { target.menu.showDialog(SprayPainterMenu.DIALOG_LEVELS); }
}
