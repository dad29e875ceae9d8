package com.fennetia.wall;

class CheckLevelRunnable implements Runnable {
	final PlayLevelCallback	owner;

	CheckLevelRunnable(PlayLevelCallback owner_) {
		owner = owner_;
	}

	public void run() {
		// Past the last level, all levels are finished; otherwise the next one loads.
		if (owner.activity.levelIndex >= WallResources.levelXmls.length) {

			owner.activity.stateTransition(false);
			owner.activity.finishAllLevels();
		} else {
			owner.activity.loadLevel();
		}
	}

}
