package com.fennetia.wall;

import android.view.View;

/**
 * Clears the selection flag and closes dialog 2.
 */
class CancelWallMenuListener implements View.OnClickListener {
    final SprayPainterMenu activity; // Host menu activity

    CancelWallMenuListener(SprayPainterMenu menu) { this.activity = menu; } // Store the activity reference used to cancel the current selection

    public void onClick(View view) {
        // With the flag at 0, the dismiss listeners refresh the menu.
        this.activity.selectionState = 0; // Clear the selection flag
        activity.dismissDialog(SprayPainterMenu.DIALOG_WALLS);
    }
}
