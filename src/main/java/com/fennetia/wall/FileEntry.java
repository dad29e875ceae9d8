package com.fennetia.wall;

/**
 * One row of the file browser.
 */
public class FileEntry {
    /**
     * This is the name only, without a path; ".." marks the parent row.
     */
    public String fileName;  // Name of the file/folder
    public boolean directory; // Whether this entry is a directory

    /**
     * Constructor
     * @param adapter Owning browser adapter
     * @param fileName Entry name shown in the browser
     * @param directory Whether the entry represents a folder
     */
    public FileEntry(FileBrowserAdapter adapter, String fileName, boolean directory) {
        // The adapter argument is not stored.
        this.fileName = fileName;
        this.directory = directory;
    }
}
