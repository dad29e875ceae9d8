package com.fennetia.wall;

import app.caption.ModeCheckListener;
import app.caption.ToggleButton;

/**
 * Checked sets toggleState 1 and drawMode 5; unchecked sets 0 and 8. Every call sets both fields.
 */
class ModeChangeListener implements ModeCheckListener {
	ModeChangeListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModeCheck(ToggleButton view) {
		if (view.isChecked()) {
			activity.toggleState = 1;
			activity.drawMode = 5;
		} else {
			activity.toggleState = 0;
			activity.drawMode = 8;
		}
	}

	final SprayPainterActivity activity;
}
