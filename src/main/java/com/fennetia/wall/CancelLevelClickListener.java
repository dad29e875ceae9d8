package com.fennetia.wall;

import android.view.View;

/**
 * Updates the dialog state with true, then closes dialog 9 without saving.
 */
class CancelLevelClickListener implements View.OnClickListener {
	CancelLevelClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SprayPainterActivity.access$600(activity, true);
		activity.dismissDialog(9);
	}

	final SprayPainterActivity activity;
}
