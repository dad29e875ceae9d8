package com.fennetia.wall;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity	activity;

	ResetClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		// Clears the action count, then either shows an advert or reloads the level on the GL
		// thread.
		activity.actionCount = 0;
		activity.pauseDialog.dismiss();

		if (activity.advertAsync.shouldShow()) {
			activity.advertAsync.show();
			
			
		} else {
			activity.advertAsync.reset();
			activity.glView.queueEvent(new RefreshRunnable(this));
		}
		
		
	}



}
