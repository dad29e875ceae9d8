package com.fennetia.wall;

import android.content.DialogInterface;

/**
 * Refreshes the menu when a dialog is dismissed without a selection.
 */
class MenuDismissRefreshListener implements DialogInterface.OnDismissListener {
    final SprayPainterMenu activity; // Host menu activity

    MenuDismissRefreshListener(SprayPainterMenu activity) { this.activity = activity; } // Attach this listener to the menu activity

    public void onDismiss(DialogInterface dialog) { // Handle dialog dismissal
        // selectionState is 0 only when no selection was made, so a completed choice skips the
        // refresh.
        if (this.activity.selectionState == 0) this.activity.setState(0); // Refresh when the dialog was dismissed without selecting.
    }
}
