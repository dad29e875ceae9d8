package com.fennetia.wall;

class PostSaveRunnable implements Runnable {
	final SprayPainterActivity	activity;

	PostSaveRunnable(SprayPainterActivity activity_) {
		activity = activity_;
	}

	public void run() {
		activity.showLoading();
		// The redraw flag is cleared only after showLoading has run.
		if (activity.needsRedraw) activity.needsRedraw = false;
	}
}
