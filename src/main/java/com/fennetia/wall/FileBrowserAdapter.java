package com.fennetia.wall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * List adapter for browsing directories and picking a file.
 */
public class FileBrowserAdapter extends BaseAdapter { // Item source for the file browser rows
    private Context context; // Android context used to inflate list item views
    private LayoutInflater inflater; // Inflater that creates one row layout per visible entry
    /**
     * The path is kept without a trailing "/", except for the root "/".
     */
    private String currentPath; // Active directory path rendered by the browser
    private String extensionFilter; // Optional filename suffix filter applied to visible files
    /**
     * These are FileEntry objects; the listeners index into this list by row position.
     */
    ArrayList entries; // Directory and file entries shown in the ListView
    String selectedName; // Most recently selected file name
    FileSelectCallback callback; // Callback invoked when a file row is tapped

    /**
     * Constructor
     * @param context Activity context used for inflation
     * @param path Initial directory path used by the browser
     * @param filter Optional filename suffix filter
     */
    public FileBrowserAdapter(Context context, String path, String filter) {
        this.entries = new ArrayList(); // Build the list that holds both directory and file entries
        this.context = context; // Save the provided Android context for inflating row layouts
        this.inflater = LayoutInflater.from(this.context); // Cache the inflater used to create browser rows
        this.currentPath = path; // Store the directory path that will back the adapter data
        this.extensionFilter = filter; // Remember the optional suffix filter applied to file entries
        // This fills the list in the constructor, so no notifyDataSetChanged call is needed yet.
        this.loadEntries(); // Populate the entry list for the initially selected directory
    }

    /**
     * Descends into the named subdirectory.
     * @param name Subdirectory name
     */
    void navigateTo(String name) {
        // This avoids a double slash at the root, for example "/" plus "sdcard" gives "/sdcard".
        if (!this.currentPath.endsWith("/")) {
            this.currentPath = this.currentPath + "/";
        }

        // The name is not checked, so it must be a real subfolder.
        this.currentPath = this.currentPath + name;
        this.loadEntries();
        this.notifyDataSetChanged();
    }

    /**
     * Lists the current directory: ".." first except at the root, then sorted folders, then sorted matching files.
     */
    private void loadEntries() {
        // listFiles returns null for an unreadable or missing directory.
        File[] files = (new File(this.currentPath)).listFiles();
        // The list is cleared before ".." is added, so ".." is always at index 0.
        this.entries.clear();
        if (!"/".equals(this.currentPath)) {
            this.entries.add(new FileEntry(this, "..", true));
        }

        if (files == null) {
            // If the directory cannot be read, only ".." is shown, so the user can still go back.
            return;
        }

        ArrayList dirs = new ArrayList();
        ArrayList regularFiles = new ArrayList(); // Collect non-directory entries that pass the current filter

        // Sort entries into directories and matching files
        for (File file : files) {
            String name = file.getName(); // Read the file name before deciding how it should be grouped
            if (file.isDirectory()) {
                dirs.add(name); // Collect directory names separately so they can be displayed first
            } else if (this.extensionFilter == null || name.endsWith(this.extensionFilter)) {
                regularFiles.add(name); // Keep only files that satisfy the active suffix filter
            }
        }

        // Sort names alphabetically
        Collections.sort(dirs);
        // The sort uses natural String order, so it is case sensitive and upper case comes first.
        Collections.sort(regularFiles);

        // Add directories first, then files
        for (Object obj : dirs) {
            String name = (String) obj; // Cast the grouped name back to a string before building an entry
            entries.add(new FileEntry(this, name, true));
        }
        for (Object obj : regularFiles) {
            String filename = (String) obj; // Cast the grouped name back to a string before building an entry
            entries.add(new FileEntry(this, filename, false));
        }
    }

    /**
     * Moves to the parent directory.
     */
    final void navigateUp() {
        // For "/sdcard/Music", idx points to the last slash and the result is "/sdcard".
        int idx = this.currentPath.lastIndexOf('/');
        // For "/sdcard", idx is 0, so the result is the root "/" and not an empty string.
        this.currentPath = (idx == 0) ? "/" : this.currentPath.substring(0, idx);
        this.loadEntries();
        this.notifyDataSetChanged();
    }

    /**
     * @return The directory currently shown
     */
    public String getCurrentPath() {
        return this.currentPath;
    }

    /**
     * Sets the callback notified when a file is selected.
     * @param callback Selection callback
     */
    public void setSelectionCallback(FileSelectCallback callback) {
        this.callback = callback;
    }

    public int getCount() { return this.entries.size(); } // Number of directory and file rows

    public Object getItem(int position) { return this.entries.get(position); } // Entry stored for the requested row

    public long getItemId(int position) { return position; } // Use the row index as the item id

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time, so convertView is never reused.
        convertView = this.inflater.inflate(R.layout.file_dialog_list_item, parent, false);
        // The id holds the position because the click listeners read it as an index.
        convertView.setId(position);
        FileEntry entry = (FileEntry)this.entries.get(position);
        ((TextView)convertView.findViewById(R.id.edItemText)).setText(entry.fileName);
        ImageView icon = convertView.findViewById(R.id.imgItemImage);
        View.OnClickListener listener;
        // Folders navigate when tapped, and files notify the callback.
        if (entry.directory) {
            icon.setImageResource(R.drawable.ic_folder);
            listener = new FileEntryClickListener(this);
        } else {
            icon.setImageResource(R.drawable.ic_stw_file);
            listener = new FileSelectClickListener(this);
        }

        convertView.setOnClickListener(listener);
        return convertView;
    }
}
