package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 3.
 */
class CloseDialog3Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we close

    CloseDialog3Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used to dismiss the dialog
    /**
     * Only dismisses; it does not touch selectionState.
     */
    public void onClick(View v) { activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_1); }
}
