package com.fennetia.wall;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity	activity;

	ResetClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		// Stops the game (NOGAME), then either shows an advert or reloads the level on the GL
		// thread.
		activity.gameState = SprayPainterActivity.NOGAME;
		activity.pauseDialog.dismiss();

		if (activity.adMgr.isAdLoaded()) {
			activity.adMgr.showAd();
			
			
		} else {
			activity.adMgr.loadAd();
			activity.glView.queueEvent(new RefreshRunnable(this));
		}
		
		
	}



}
