package com.fennetia.wall;

import android.view.View;

/**
 * Closes the free-hand tutorial dialog (11).
 */
class CloseDialog11Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose free-hand tutorial dialog closes here

    CloseDialog11Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used to dismiss the dialog
    /**
     * Closes the dialog; the shown flag was already saved in TutorialRunnable.
     */
    public void onClick(View view) { activity.dismissDialog(SprayPainterActivity.DIALOG_FREE_HAND_TUTORIAL); } // Close the free-hand instructions dialog
}
