/*
 * Click handler that leaves play from the pause dialog: it dismisses the dialog, launches
 * StartLoaderActivity and finishes this activity so it drops off the back stack.
 */
package com.fennetia.wall;

import android.content.Intent;
import android.view.View;

class StartLoaderClickListener implements android.view.View.OnClickListener {

	final SprayPainterActivity	activity;

	StartLoaderClickListener(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		activity.pauseDialog.dismiss();
		
		Intent loader_intent = new Intent(activity,StartLoaderActivity.class);
		activity.startActivity(loader_intent);
		activity.finish();
		
	}
}
