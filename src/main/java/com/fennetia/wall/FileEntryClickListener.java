package com.fennetia.wall;

import android.view.View;

class FileEntryClickListener implements android.view.View.OnClickListener { // Open subdirectories when a folder row is tapped
    final FileBrowserAdapter adapter; // Shared adapter state that owns the visible entry list

    FileEntryClickListener(FileBrowserAdapter adapter) { this.adapter = adapter; } // Keep the adapter reference so navigation updates the correct list

    public void onClick(View view) { // Handle tap events on folder rows
        // getView sets each row's id to its position, so the id is used as the index into entries.
        int position = view.getId(); // Resolve the visible row position from the stored view id
        String fileName = ((FileEntry)adapter.entries.get(position)).fileName; // Copy the tapped entry name before navigating away from the current list
        // The parent directory label must send users back one level instead of descending into a folder literally called "..".
        if (position == 0 && fileName.equals("..")) adapter.navigateUp();
        else adapter.navigateTo(fileName); // Navigate into the tapped directory name
    }
}
