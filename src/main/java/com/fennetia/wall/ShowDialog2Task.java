/*
 * Runnable posted by MenuSwitchTask; when run, it opens the menu's walls dialog.
 */
package com.fennetia.wall;

class ShowDialog2Task implements Runnable {
	ShowDialog2Task(MenuSwitchTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.showDialog(SprayPainterMenu.DIALOG_WALLS);
	}

	final MenuSwitchTask owner;
}
