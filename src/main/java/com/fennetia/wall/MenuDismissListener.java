package com.fennetia.wall;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final SprayPainterMenu	activity;

	MenuDismissListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		// selectionState 0 means the dialog was closed without a choice, so the main menu returns.
		if (activity.selectionState == 0) activity.setState(0);
	}

}
