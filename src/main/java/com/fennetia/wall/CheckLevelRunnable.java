/*
 * Runs a level check for the owner's activity: once selectedLevel is past the last level XML it
 * hides the widgets and shows the final screen, otherwise it starts the level.
 */
package com.fennetia.wall;

class CheckLevelRunnable implements Runnable {
	final PlayLevelCallback	owner;

	CheckLevelRunnable(PlayLevelCallback owner_) {
		owner = owner_;
	}

	public void run() {
		if (owner.activity.selectedLevel >= WallResources.levelXmls.length) {

			owner.activity.setWidgetsVisible(false);
			owner.activity.showFinalScreen();
		} else {
			owner.activity.startLevel();
		}
	}

}
