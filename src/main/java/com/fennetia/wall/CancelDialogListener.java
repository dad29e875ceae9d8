/*
 * Click handler that closes the ceiling dialog with no pick; selectionState is zeroed before
 * dismissing so the dismiss listener sees a cancel.
 */
package com.fennetia.wall;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final SprayPainterMenu	activity;

	CancelDialogListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Close
		activity.selectionState = 0;
		activity.dismissDialog(SprayPainterMenu.DIALOG_CEILINGS);
	}

}
