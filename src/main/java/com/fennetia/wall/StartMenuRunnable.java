/*
 * Runnable that opens SprayPainterMenu from the start loader and finishes the loader so it leaves
 * the back stack.
 */
package com.fennetia.wall;

import android.content.Intent;

class StartMenuRunnable implements Runnable {
	StartMenuRunnable(StartLoaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, SprayPainterMenu.class);
		activity.startActivity(intent);
		activity.finish();
	}

	final StartLoaderActivity activity;
}
