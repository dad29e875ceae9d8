package com.fennetia.wall;

import android.view.View;

/**
 * Shows the HUD widgets again, then closes dialog 9 without saving.
 */
class CancelLevelClickListener implements View.OnClickListener {
	CancelLevelClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setWidgetsVisible(true);
		activity.dismissDialog(SprayPainterActivity.DIALOG_SAVE_STW);
	}

	final SprayPainterActivity activity;
}
