/*
 * Handles a pick from the file browser by closing the browse dialog and building the full path
 * from the adapter's current directory plus the name.
 */
package com.fennetia.wall;

class FileSelectHandler implements FileSelectCallback {

	final SprayPainterActivity activity;

	FileSelectHandler(SprayPainterActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onFileSelected(int position, String fileName, boolean flag) {
		activity.dismissDialog(SprayPainterActivity.DIALOG_BROWSE_FILES);
		String final_path = activity.fileSelectAdapter.getCurrentPath() + "/" + fileName;
		// Loading is queued on glView rather than run here, for example "/dir" and "a.png" give
		// "/dir/a.png".
		activity.glView.queueEvent(new ShowFileRunnable(this, final_path));
	}

}
