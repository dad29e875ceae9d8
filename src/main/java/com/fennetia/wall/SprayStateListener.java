package com.fennetia.wall;

import app.caption.OptionBar;
import app.caption.OptionListener;
import app.caption.OptionState;

/**
 * Copies each option-bar update into the activity's colorIndex, replacing the previous value.
 */
class SprayStateListener implements OptionListener {
	SprayStateListener(SprayPainterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate(OptionBar source, OptionState state) {
		activity.colorIndex = state.value;
	}

	final SprayPainterActivity activity;
}
