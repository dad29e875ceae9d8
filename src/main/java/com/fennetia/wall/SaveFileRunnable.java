/*
 * Runnable carrying one file name; when run, it calls saveFile on its listener's activity.
 */
package com.fennetia.wall;

class SaveFileRunnable implements Runnable {
	SaveFileRunnable(SaveClickListener owner, String name) {
		this.owner = owner;
		fileName = name;
	}

	@Override
	public void run() {
		owner.activity.saveFile(fileName);
	}

	final SaveClickListener owner;
	final String fileName;
}
