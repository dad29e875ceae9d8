package com.fennetia.wall;

import android.view.View;

class ModeClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity activity;

	ModeClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Sets the next state to 3 and transitions before dismissing the pause dialog.
		activity.nextState = 3;
		activity.stateTransition(true);
		activity.pauseDialog.dismiss();
	}

}
