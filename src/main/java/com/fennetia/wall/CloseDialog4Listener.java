package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 4.
 */
class CloseDialog4Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we close

    CloseDialog4Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used to dismiss the dialog
    /**
     * Only dismisses dialog 4.
     */
    public void onClick(View view) { activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_2); }
}
