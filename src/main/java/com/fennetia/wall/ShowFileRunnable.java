/*
 * Carries a complete file path and, when run, has the handler's activity load that file.
 */
package com.fennetia.wall;

class ShowFileRunnable implements Runnable {

	final FileSelectHandler	fileSelectHandler;
	final String			path;

	ShowFileRunnable(FileSelectHandler fileSelectHandler_, String path_) {
		fileSelectHandler = fileSelectHandler_;
		path = path_;
	}

	@Override
	public void run() {
		fileSelectHandler.activity.loadFile(path);
	}

}
