package com.fennetia.wall;

class PostSaveRunnable implements Runnable {
	final SprayPainterActivity	activity;

	PostSaveRunnable(SprayPainterActivity activity_) {
		activity = activity_;
	}

	public void run() {
		activity.afterSave();
		// The saving flag is cleared only after afterSave has run.
		if (activity.saving) activity.saving = false;
	}
}
