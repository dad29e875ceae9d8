/*
 * Click handler that closes the floors dialog as a cancel, zeroing selectionState first so the
 * dismiss listener treats it as no pick.
 */
package com.fennetia.wall;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {

	final SprayPainterMenu	activity;

	DialogDismissClickListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	public void onClick(View v) {
		activity.selectionState = 0;
		activity.dismissDialog(SprayPainterMenu.DIALOG_FLOORS);
	}
}
