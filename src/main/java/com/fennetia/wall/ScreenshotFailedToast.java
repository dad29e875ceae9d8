/*
 * Runnable that shows a long toast on the activity reporting that saving the screenshot failed.
 */
package com.fennetia.wall;

import android.widget.Toast;

class ScreenshotFailedToast implements Runnable {
	final SprayPainterActivity	activity;

	ScreenshotFailedToast(SprayPainterActivity activity_) {
		activity = activity_;
	}

	public void run() {
		Toast.makeText(activity, "Failed to save screenshot", Toast.LENGTH_LONG).show();
	}

}
