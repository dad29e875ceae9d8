package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 4 and opens dialog 5.
 */
class OpenDialog5Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we open

    /**
     * It closes dialog 4 and then opens dialog 5 on this activity.
     */
    OpenDialog5Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used when showing the next dialog
    public void onClick(View v) {
        activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_2);
        activity.showDialog(SprayPainterActivity.DIALOG_TUTORIAL_3);
    }
}
