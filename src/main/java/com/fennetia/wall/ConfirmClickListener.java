package com.fennetia.wall;

import android.view.View;

/**
 * Updates the dialog state with true, then closes dialog 2.
 */
class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SprayPainterActivity.access$600(activity, true);
		activity.dismissDialog(2);
	}

	final SprayPainterActivity activity;
}
