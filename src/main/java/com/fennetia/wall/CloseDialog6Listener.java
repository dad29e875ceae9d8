package com.fennetia.wall;

import android.view.View;

/**
 * Closes dialog 6.
 */
class CloseDialog6Listener implements View.OnClickListener {
    final SprayPainterActivity activity; // Host activity whose dialogs we close

    CloseDialog6Listener(SprayPainterActivity activity) { this.activity = activity; } // Store the activity reference used to dismiss the dialog
    /**
     * Only dismisses dialog 6.
     */
    public void onClick(View view) { activity.dismissDialog(SprayPainterActivity.DIALOG_TUTORIAL_4); }
}
