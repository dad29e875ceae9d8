package com.fennetia.wall;

import android.content.DialogInterface;

/**
 * Only dialog 1 updates the state on dismiss. The lock keeps dialogId from changing during the
 * check.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	DialogDismissListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dialogLock.lock();
		if (activity.dialogId == 1) {
			SprayPainterActivity.updateDialogState(activity, true);
		}
		activity.dialogLock.unlock();
	}

	final SprayPainterActivity activity;
}
