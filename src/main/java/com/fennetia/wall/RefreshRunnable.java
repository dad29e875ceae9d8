/*
 * Task that reloads the level through the reset listener's activity.
 */
package com.fennetia.wall;

class RefreshRunnable implements Runnable {
	final ResetClickListener task;

	RefreshRunnable(ResetClickListener task_) {
		task = task_;
	}

	public void run() {
		task.activity.startLevel();
	}

}
