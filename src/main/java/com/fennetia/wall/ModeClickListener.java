package com.fennetia.wall;

import android.view.View;

class ModeClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity activity;

	ModeClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Sets the game state to PLAYING and shows the widgets before dismissing the pause dialog.
		activity.gameState = SprayPainterActivity.PLAYING;
		activity.setWidgetsVisible(true);
		activity.pauseDialog.dismiss();
	}

}
