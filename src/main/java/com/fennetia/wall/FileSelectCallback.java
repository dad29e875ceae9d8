package com.fennetia.wall;

/**
 * FileSelectClickListener calls this after it sets the adapter's selectedName.
 */
public interface FileSelectCallback {
	/**
	 * Called when a file row is selected.
	 * @param position Row position
	 * @param fileName Selected file name
	 * @param image Flag passed by the caller
	 */
	void onFileSelected(int position, String fileName, boolean image);
}
