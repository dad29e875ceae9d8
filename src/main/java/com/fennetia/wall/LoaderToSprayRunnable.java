/*
 * Runnable that switches from the loader screen to SprayPainterActivity and finishes the loader,
 * so back navigation skips it.
 */
package com.fennetia.wall;

import android.content.Intent;

class LoaderToSprayRunnable implements Runnable {
	LoaderToSprayRunnable(GameLoaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SprayPainterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final GameLoaderActivity activity;
}
