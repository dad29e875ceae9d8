package com.fennetia.wall;

import android.content.DialogInterface;

/**
 * Refreshes the menu when a dialog is dismissed without a selection.
 */
class MenuDismissReloadListener implements DialogInterface.OnDismissListener {
    final SprayPainterMenu activity; // Host menu activity that keeps the selection marker

    /**
     * The activity is stored so that onDismiss can read its selection flag.
     */
    MenuDismissReloadListener(SprayPainterMenu menu) { this.activity = menu; } // Store the activity reference consulted during dismissal

    public void onDismiss(DialogInterface dialog) {
        // This behaves the same as MenuDismissRefreshListener.
        if (this.activity.selectionState == 0) { this.activity.setState(0); } // Refresh when the user cancelled instead of making a selection
    }
}
