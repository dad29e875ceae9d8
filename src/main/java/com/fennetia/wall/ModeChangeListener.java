package com.fennetia.wall;

import app.caption.ModeCheckListener;
import app.caption.ToggleButton;

/**
 * Checked sets sizeIndex 1 and spriteOffset 5; unchecked sets 0 and 8. Every call sets both fields.
 */
class ModeChangeListener implements ModeCheckListener {
	ModeChangeListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModeCheck(ToggleButton view) {
		if (view.isChecked()) {
			activity.sizeIndex = 1;
			activity.spriteOffset = 5;
		} else {
			activity.sizeIndex = 0;
			activity.spriteOffset = 8;
		}
	}

	final SprayPainterActivity activity;
}
