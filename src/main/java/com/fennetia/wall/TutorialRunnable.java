package com.fennetia.wall;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sets game state 2 and shows the first-level dialog or the one-time free-hand tutorial.
 */
class TutorialRunnable implements Runnable {
    final SprayPainterActivity activity; // Host activity

    TutorialRunnable(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference
    public void run() {
        // gameState is set before hideLoading, so state 2 is set when the scene shows.
        activity.gameState = SprayPainterActivity.START_PENDING;
        activity.hideLoading();
        // Dialog 3 opens on every run at level 0 in level mode; nothing stores that it was shown.
        if (activity.selectedLevel == 0 && activity.playMode == 0) { activity.showDialog(SprayPainterActivity.DIALOG_TUTORIAL_1); } // First level in level mode
        if (activity.playMode == 1) { // Free-hand mode
            SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(activity.getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE); // Open the shared preferences store that persists tutorial flags
            // A missing key reads as false, so the tutorial shows the first time.
            if (preferences.getBoolean(activity.getString(R.string.FREE_HAND_TUTORIAL_SHOWED_PREFS), false) == false) { // Show the free-hand tutorial only once
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(activity.getString(R.string.FREE_HAND_TUTORIAL_SHOWED_PREFS), true); // Record that the tutorial has been shown
                // The flag is saved before the dialog opens, so the tutorial does not return even
                // if it is dismissed at once.
                editor.commit();
                activity.showDialog(SprayPainterActivity.DIALOG_FREE_HAND_TUTORIAL); // Present the free-hand instructions dialog
            }
        }
    }
}
