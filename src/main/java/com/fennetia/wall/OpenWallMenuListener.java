package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 3 and opens dialog 4.
 */
class OpenWallMenuListener implements View.OnClickListener {
    /**
     * It closes dialog 3 and then opens dialog 4 on this activity.
     */
    final SprayPainterActivity activity; // Host activity whose dialogs we open

    OpenWallMenuListener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used when showing the next dialog
    public void onClick(View v) {
        activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_1);
        activity.showDialog(SprayPainterActivity.DIALOG_TUTORIAL_2);
    }
}
