/*
 * Runnable from MenuStartTask that asks menuView to render once more.
 */
package com.fennetia.wall;

class ViewRefreshTask implements Runnable {
	ViewRefreshTask(MenuStartTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.menu.menuView.requestRender();
	}

	final MenuStartTask owner;
}
