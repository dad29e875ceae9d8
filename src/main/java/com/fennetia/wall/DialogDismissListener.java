package com.fennetia.wall;

import android.content.DialogInterface;

/**
 * Only dialog 1 updates the state on dismiss. The lock keeps dialogType from changing during the
 * check.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	DialogDismissListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.renderLock.lock();
		if (activity.dialogType == 1) {
			activity.setWidgetsVisible(true);
		}
		activity.renderLock.unlock();
	}

	final SprayPainterActivity activity;
}
