/*
 * Click handler that closes the save dialog, reads the typed file name and queues the save on the
 * activity's handler through SaveFileRunnable.
 */
package com.fennetia.wall;

import android.view.View;
import android.widget.EditText;

class SaveClickListener implements View.OnClickListener {
	SaveClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissDialog(SprayPainterActivity.DIALOG_SAVE_STW);

		EditText field = activity.filenameDialog.findViewById(R.id.edFileName);
		String fileName = field.getText().toString();
		// The name is captured now as a String, so the queued save uses this value even if the
		// field changes later.
		SaveFileRunnable saveRunnable = new SaveFileRunnable(this, fileName);
		activity.handler.post(saveRunnable);
	}

	final SprayPainterActivity activity;
}
