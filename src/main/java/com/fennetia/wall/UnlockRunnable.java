package com.fennetia.wall;

class UnlockRunnable implements Runnable {
	final ScreenshotCallback	owner;

	UnlockRunnable(ScreenshotCallback owner_) {
		owner = owner_;
	}

	public void run() {
		owner.activity.startLevel();
		// The state transition runs under renderLock; level loading happens outside it.
		owner.activity.renderLock.lock();
		SprayPainterActivity.access$600(owner.activity, false);
		owner.activity.renderLock.unlock();
	}

}
