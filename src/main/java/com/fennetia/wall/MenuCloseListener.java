/*
 * Dismiss listener that returns the menu to state 0 only when selectionState is 0, meaning the
 * dialog closed without any pick.
 */
package com.fennetia.wall;

import android.content.DialogInterface;

class MenuCloseListener implements DialogInterface.OnDismissListener {
	final SprayPainterMenu	activity;

	MenuCloseListener(SprayPainterMenu activity_) {
		activity = activity_;
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		if (activity.selectionState == 0) activity.setState(0);
	}

}
