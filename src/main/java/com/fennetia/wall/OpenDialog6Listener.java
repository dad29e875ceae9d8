package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 5 and opens dialog 6.
 */
class OpenDialog6Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we open

    /**
     * It closes dialog 5 and then opens dialog 6 on this activity.
     */
    OpenDialog6Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used when showing the next dialog
    public void onClick(View v) {
        activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_3);
        activity.showDialog(SprayPainterActivity.DIALOG_TUTORIAL_4);
    }
}
