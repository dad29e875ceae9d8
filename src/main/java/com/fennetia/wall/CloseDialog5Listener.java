package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 5.
 */
class CloseDialog5Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we close

    CloseDialog5Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used to dismiss the dialog
    /**
     * Only dismisses dialog 5.
     */
    public void onClick(View view) { activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_3); }
}
