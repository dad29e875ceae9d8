/*
 * Click handler that closes the settings dialog without saving anything and returns the menu to
 * state 0.
 */
package com.fennetia.wall;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final SprayPainterMenu	activity;

	DialogCancelListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog(SprayPainterMenu.DIALOG_SETTINGS);

		activity.setState(0);
	}

}
