package com.fennetia.wall;

import android.view.View;

class ModeClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity activity;

	ModeClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Sets the game state to 3 and transitions before dismissing the pause dialog.
		activity.gameState = 3;
		SprayPainterActivity.access$600(activity, true);
		activity.pauseDialog.dismiss();
	}

}
