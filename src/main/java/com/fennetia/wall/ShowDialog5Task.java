/*
 * Runnable posted by MenuPlayTask; when run, it opens the menu's settings dialog.
 */
package com.fennetia.wall;

class ShowDialog5Task implements Runnable {
	ShowDialog5Task(MenuPlayTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.showDialog(SprayPainterMenu.DIALOG_SETTINGS);
	}

	final MenuPlayTask owner;
}
