package com.fennetia.wall;

import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed name and sets screenshotPending before closing dialog 2.
 */
class SaveNameClickListener implements View.OnClickListener {
	SaveNameClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Reads from screenshotDialog, which must already be inflated, or this throws.
		EditText field = activity.screenshotDialog.findViewById(R.id.edFileName);
		activity.screenshotPath = field.getText().toString();
		activity.screenshotPending = true;
		activity.dismissDialog(SprayPainterActivity.DIALOG_SAVE_SCREENSHOT);
	}

	final SprayPainterActivity activity;
}
