package com.fennetia.wall;

import android.view.View;
import android.widget.EditText;

/**
 * Stores the typed name and sets nameEntered before closing dialog 2.
 */
class SaveNameClickListener implements View.OnClickListener {
	SaveNameClickListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Reads from nameDialogView, which must already be inflated, or this throws.
		EditText field = (EditText) (activity.nameDialogView.findViewById(R.id.edFileName));
		activity.enteredName = field.getText().toString();
		activity.nameEntered = true;
		activity.dismissDialog(2);
	}

	final SprayPainterActivity activity;
}
