/*
 * Click handler tied to one SprayPainterActivity; it reads no input from the dialog and stores
 * nothing before closing it.
 */
package com.fennetia.wall;

import android.view.View;

/**
 * Shows the HUD widgets again, then closes dialog 2.
 */
class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setWidgetsVisible(true);
		activity.dismissDialog(SprayPainterActivity.DIALOG_SAVE_SCREENSHOT);
	}

	final SprayPainterActivity activity;
}
