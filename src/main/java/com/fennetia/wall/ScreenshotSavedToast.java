/*
 * Runnable that shows a long toast on the activity confirming that the screenshot was saved.
 */
package com.fennetia.wall;

import android.widget.Toast;

class ScreenshotSavedToast implements Runnable {
	final SprayPainterActivity	activity;

	ScreenshotSavedToast(SprayPainterActivity activity_) {
		activity = activity_;
	}

	public void run() {
		Toast.makeText(activity, "Screenshot saved", Toast.LENGTH_LONG).show();
	}

}
