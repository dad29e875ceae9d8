package com.fennetia.wall;

class UnlockRunnable implements Runnable {
	final ScreenshotCallback	owner;

	UnlockRunnable(ScreenshotCallback owner_) {
		owner = owner_;
	}

	public void run() {
		owner.activity.startLevel();
		// The widgets are hidden under renderLock; level loading happens outside it.
		owner.activity.renderLock.lock();
		owner.activity.setWidgetsVisible(false);
		owner.activity.renderLock.unlock();
	}

}
